/*
 * Holds one user's profile record as Gson reads it from JSON, with each @SerializedName mapping a
 * snake_case key onto a camelCase property. Most yes/no-style fields such as isPrime, showPrime
 * and phoneNoVerified arrive as Int rather than Boolean, so callers compare numbers. The nested
 * lists are decoded into Country, InterestArea and SubSpeciality items.
 */
package com.fenriren.medisageapp.ui.data.home.userBasicDetails

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the constructor parameters directly. This class has no no-argument constructor, so a
 * key that is absent or null in the JSON can leave even a non-null Kotlin property holding null.
 * Properties typed Any (address, dob, pincode, points, yearsOfExperience) take whatever JSON value
 * comes, such as a String, a Double for any number, a map or null, so readers must check the
 * runtime type. Only eligibleWhatsappClinic is var and can be changed after parsing, and copy()
 * can also produce altered instances.
 */
data class NewUserBasicDetailsModel(
    @SerializedName("address")
    val address: Any,
    @SerializedName("cases_count")
    val casesCount: Int,
    @SerializedName("city")
    val city: String,
    @SerializedName("cme_points")
    val cmePoints: Int,
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("country_list")
    val countryList: List<Country>,
    @SerializedName("dob")
    val dob: Any,
    @SerializedName("document_uploaded")
    val documentUploaded: Int,
    @SerializedName("email")
    val email: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("interest_area")
    val interestArea: List<InterestArea>,
    @SerializedName("is_prime")
    val isPrime: Int,
    @SerializedName("is_verified_with_mci")
    val isVerifiedWithMci: Int,
    @SerializedName("jounaral_count")
    val jounaralCount: Int,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("member_ref_no")
    val memberRefNo: String,
    @SerializedName("member_type")
    val memberType: String,
    @SerializedName("mobile_number")
    val mobileNumber: String,
    @SerializedName("phone_no_verified")
    val phoneNoVerified: Int,
    @SerializedName("pincode")
    val pincode: Any,
    @SerializedName("points")
    val points: Any,
    @SerializedName("profile_image")
    val profileImage: String,
    @SerializedName("profile_percentage")
    val profilePercentage: Double,
    @SerializedName("qualification")
    val qualification: String,
    @SerializedName("registration_no")
    val registrationNo: String,
    @SerializedName("registration_year")
    val registrationYear: String,
    @SerializedName("rno")
    val rno: String,
    @SerializedName("show_prime")
    val showPrime: Int,
    @SerializedName("show_referral")
    val showReferral: Int,
    @SerializedName("speciality_id")
    val specialityId: Int,
    @SerializedName("speciality_name")
    val specialityName: String,
    @SerializedName("speciality_image")
    val specialityImage: String,
    @SerializedName("speciality_display_name")
    val specialityDisplayName: String,
    @SerializedName("community_display_name")
    val communityDisplayName: String,
    @SerializedName("show_message")
    val showMessage: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("state_council")
    val stateCouncil: String,
    @SerializedName("sub_speciality")
    val subSpeciality: List<SubSpeciality>,
    @SerializedName("video_count")
    val videoCount: Int,
    @SerializedName("years_of_experience")
    val yearsOfExperience: Any,
    @SerializedName("missed_activity")
    val missedActivity: String,
    @SerializedName("eligible_whatsapp_clinic")
    var eligibleWhatsappClinic: Boolean
)
