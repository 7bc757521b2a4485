/*
 * Gson model of one case's full details: its text, view count, expert fields, image paths,
 * questions, comments, question response data, slider images and creating member. Each property is
 * filled from the JSON key in its SerializedName, so the Kotlin name can change safely only while
 * that key stays the same.
 */
package com.fenriren.medisageapp.model.cases.case_details

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.cases.CasesSliderItem
import com.fenriren.medisageapp.model.discusion_forum.post_reply.Member

/**
 * useful is the only var, so only it can change after parsing. The slider list comes from the JSON
 * key items.
 */
data class CaseDetailsData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("link_id")
    val linkId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("views")
    val views: Int,
    @SerializedName("expert_id")
    val expertId: Int,
    @SerializedName("expert_name")
    val expertName: String,
    @SerializedName("expert_city")
    val expertCity: String,
    @SerializedName("expert_image")
    val expertImage: String,
    @SerializedName("question_type")
    val questionType: String,
    @SerializedName("expert_image_path")
    val expertImagePath: String,
    @SerializedName("cases_image_path")
    val casesImagePath: String,
    @SerializedName("cases_image_path_s3")
    val casesImagePathS3: String,
    @SerializedName("useful")
    var useful: String,
    @SerializedName("questions")
    val questions: List<Question>,
    @SerializedName("comments")
    val comments: List<Comments>,
    @SerializedName("questions_response_data")
    val questionsResponseData: QuestionsResponseData,
    @SerializedName("items")
    val casesSliderItem: ArrayList<CasesSliderItem>,
    @SerializedName("created_member")
    val createdMember : Member
)
