package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName as b_2
import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel
import java.io.Serializable

/**
 * Each property is bound by its field annotation to the quoted key, not by its Kotlin name, so
 * properties can be renamed freely but the key strings must stay as spelled, including
 * "jounaral_count". Only dob, showPrime, memberRefNo, registrationYear, registrationNo and
 * stateCouncil are declared nullable. Java serialization of an instance fails unless Country,
 * Points, InterestArea and SubSpecialitiesModel are also Serializable. Equality compares every
 * property, including the lists.
 */
data class UserBasicDetails (

    @field:b_2("cases_count")
    val casesCount: Int,

    @field:b_2("city")
    val city: String,

    @field:b_2("cme_points")
    val cmePoints: Int,

    @field:b_2("country")
    val country: String,

    @field:b_2("pincode")
    val pincode: String,

    @field:b_2("address")
    val address: String,

    @field:b_2("country_code")
    val countryCode: String,

    @field:b_2("country_list")
    val countryList: List<Country>,

    @field:b_2("points")
    val points: Points,

    @field:b_2("dob")
    val dob: String?,

    @field:b_2("email")
    val email: String,

    @field:b_2("first_name")
    val firstName: String,

    @field:b_2("id")
    val id: Int,

    @field:b_2("interest_area")
    val interestArea: List<InterestArea>,

    @field:b_2("jounaral_count")
    val jounaralCount: Int,

    @field:b_2("last_name")
    val lastName: String,

    @field:b_2("member_type")
    val memberType: String,

    @field:b_2("mobile_number")
    val mobileNumber: String,

    @field:b_2("phone_no_verified")
    val phoneNoVerified: Int,

    @field:b_2("is_verified_with_mci")
    val isVerifiedWithMci: Int,

    @field:b_2("profile_image")
    val profileImage: String,

    @field:b_2("profile_percentage")
    val profilePercentage: Double,

    @field:b_2("qualification")
    val qualification: String,

    @field:b_2("rno")
    val rno: String,

    @field:b_2("speciality_id")
    val specialityId: Int,

    @field:b_2("speciality_name")
    val specialityName: String,

    @field:b_2("state")
    val state: String,

    @field:b_2("sub_speciality")
    val subSpeciality: List<SubSpecialitiesModel>,

    @field:b_2("video_count")
    val videoCount: Int,

    @field:b_2("content_points")
    val contentPoints: Int,

    @field:b_2("video_points")
    val videoPoints: Int,

    @field:b_2("community_points")
    val communityPoints: Int,

    @field:b_2("years_of_experience")
    val yearsOfExperience: Int,

    @field:b_2("case_points")
    val casePoints: Int,

    @field:b_2("is_prime")
    val isPrimeMember: Int,

    @field:b_2("show_prime")
    val showPrime: String?,

    @field:b_2("member_ref_no")
    val memberRefNo: String?,

    @field:b_2("registration_year")
    val registrationYear: String?,

    @field:b_2("registration_no")
    val registrationNo: String?,

    @field:b_2("state_council")
    val stateCouncil: String?,

    @field:b_2("show_referral")
    val showReferral: Int,

    @field:b_2("document_uploaded")
    val documentUploaded: Int
):Serializable
