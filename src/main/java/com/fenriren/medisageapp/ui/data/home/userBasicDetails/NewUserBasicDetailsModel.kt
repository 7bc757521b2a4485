package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each key string must stay exactly as written, including "jounaral_count", while property names
 * can change freely. The Any fields carry no fixed type, so callers must check it before use. Most
 * flags are Int, but eligibleWhatsappClinic is a Boolean and the only var. Changing it after
 * construction alters equals and hashCode, and toString includes email and mobileNumber.
 */
data class NewUserBasicDetailsModel(
    @b_2("address")
    val address: Any,
    @b_2("cases_count")
    val casesCount: Int,
    @b_2("city")
    val city: String,
    @b_2("cme_points")
    val cmePoints: Int,
    @b_2("country")
    val country: String,
    @b_2("country_code")
    val countryCode: String,
    @b_2("country_list")
    val countryList: List<Country>,
    @b_2("dob")
    val dob: Any,
    @b_2("document_uploaded")
    val documentUploaded: Int,
    @b_2("email")
    val email: String,
    @b_2("first_name")
    val firstName: String,
    @b_2("id")
    val id: Int,
    @b_2("interest_area")
    val interestArea: List<InterestArea>,
    @b_2("is_prime")
    val isPrime: Int,
    @b_2("is_verified_with_mci")
    val isVerifiedWithMci: Int,
    @b_2("jounaral_count")
    val jounaralCount: Int,
    @b_2("last_name")
    val lastName: String,
    @b_2("member_ref_no")
    val memberRefNo: String,
    @b_2("member_type")
    val memberType: String,
    @b_2("mobile_number")
    val mobileNumber: String,
    @b_2("phone_no_verified")
    val phoneNoVerified: Int,
    @b_2("pincode")
    val pincode: Any,
    @b_2("points")
    val points: Any,
    @b_2("profile_image")
    val profileImage: String,
    @b_2("profile_percentage")
    val profilePercentage: Double,
    @b_2("qualification")
    val qualification: String,
    @b_2("registration_no")
    val registrationNo: String,
    @b_2("registration_year")
    val registrationYear: String,
    @b_2("rno")
    val rno: String,
    @b_2("show_prime")
    val showPrime: Int,
    @b_2("show_referral")
    val showReferral: Int,
    @b_2("speciality_id")
    val specialityId: Int,
    @b_2("speciality_name")
    val specialityName: String,
    @b_2("speciality_image")
    val specialityImage: String,
    @b_2("speciality_display_name")
    val specialityDisplayName: String,
    @b_2("community_display_name")
    val communityDisplayName: String,
    @b_2("show_message")
    val showMessage: String,
    @b_2("state")
    val state: String,
    @b_2("state_council")
    val stateCouncil: String,
    @b_2("sub_speciality")
    val subSpeciality: List<SubSpeciality>,
    @b_2("video_count")
    val videoCount: Int,
    @b_2("years_of_experience")
    val yearsOfExperience: Any,
    @b_2("missed_activity")
    val missedActivity: String,
    @b_2("eligible_whatsapp_clinic")
    var eligibleWhatsappClinic: Boolean
)
