/*
 * Holds a user's profile as parsed from a JSON response by Gson, with each property bound to its
 * JSON key by the SerializedName annotation on its backing field. Nested lists and the points
 * object are parsed into their own model types in the same pass. The class is Serializable, so a
 * parsed instance can be written out with Java serialization and read back whole.
 */
package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel
import java.io.Serializable

/**
 * Gson matches keys only by the annotation strings, so a property can be renamed freely, but a key
 * string such as "jounaral_count" must stay exactly as the JSON spells it. Gson sets fields by
 * reflection, so a key missing from the JSON can leave a non-null Kotlin property holding null or
 * zero. Flags like isPrimeMember and showReferral stay Int as sent. Java serialization of an
 * instance succeeds only if Country, Points, InterestArea and SubSpecialitiesModel are
 * serializable too.
 */
data class UserBasicDetails (

    @field:SerializedName("cases_count")
    val casesCount: Int,

    @field:SerializedName("city")
    val city: String,

    @field:SerializedName("cme_points")
    val cmePoints: Int,

    @field:SerializedName("country")
    val country: String,

    @field:SerializedName("pincode")
    val pincode: String,

    @field:SerializedName("address")
    val address: String,

    @field:SerializedName("country_code")
    val countryCode: String,

    @field:SerializedName("country_list")
    val countryList: List<Country>,

    @field:SerializedName("points")
    val points: Points,

    @field:SerializedName("dob")
    val dob: String?,

    @field:SerializedName("email")
    val email: String,

    @field:SerializedName("first_name")
    val firstName: String,

    @field:SerializedName("id")
    val id: Int,

    @field:SerializedName("interest_area")
    val interestArea: List<InterestArea>,

    @field:SerializedName("jounaral_count")
    val jounaralCount: Int,

    @field:SerializedName("last_name")
    val lastName: String,

    @field:SerializedName("member_type")
    val memberType: String,

    @field:SerializedName("mobile_number")
    val mobileNumber: String,

    @field:SerializedName("phone_no_verified")
    val phoneNoVerified: Int,

    @field:SerializedName("is_verified_with_mci")
    val isVerifiedWithMci: Int,

    @field:SerializedName("profile_image")
    val profileImage: String,

    @field:SerializedName("profile_percentage")
    val profilePercentage: Double,

    @field:SerializedName("qualification")
    val qualification: String,

    @field:SerializedName("rno")
    val rno: String,

    @field:SerializedName("speciality_id")
    val specialityId: Int,

    @field:SerializedName("speciality_name")
    val specialityName: String,

    @field:SerializedName("state")
    val state: String,

    @field:SerializedName("sub_speciality")
    val subSpeciality: List<SubSpecialitiesModel>,

    @field:SerializedName("video_count")
    val videoCount: Int,

    @field:SerializedName("content_points")
    val contentPoints: Int,

    @field:SerializedName("video_points")
    val videoPoints: Int,

    @field:SerializedName("community_points")
    val communityPoints: Int,

    @field:SerializedName("years_of_experience")
    val yearsOfExperience: Int,

    @field:SerializedName("case_points")
    val casePoints: Int,

    @field:SerializedName("is_prime")
    val isPrimeMember: Int,

    @field:SerializedName("show_prime")
    val showPrime: String?,

    @field:SerializedName("member_ref_no")
    val memberRefNo: String?,

    @field:SerializedName("registration_year")
    val registrationYear: String?,

    @field:SerializedName("registration_no")
    val registrationNo: String?,

    @field:SerializedName("state_council")
    val stateCouncil: String?,

    @field:SerializedName("show_referral")
    val showReferral: Int,

    @field:SerializedName("document_uploaded")
    val documentUploaded: Int
):Serializable
