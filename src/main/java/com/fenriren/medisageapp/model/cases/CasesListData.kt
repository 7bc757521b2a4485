package com.fenriren.medisageapp.model.cases

import com.google.gson.annotations.SerializedName
import com.fenriren.medisageapp.model.discusion_forum.post_reply.Member

/**
 * Keys follow CaseDetailsData. useful, totalUseful, isBookmark and isForumSubscribed are var
 * because the list screens flip them locally after a tap. createdMember is read only when there is
 * no expert image.
 */
data class CasesListData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("expert_id")
    val expertId: Int,
    @SerializedName("expert_name")
    val expertName: String,
    @SerializedName("expert_city")
    val expertCity: String,
    @SerializedName("expert_image")
    val expertImage: String,
    @SerializedName("expert_image_path")
    val expertImagePath: String,
    @SerializedName("cases_image_path")
    val casesImagePath: String,
    @SerializedName("cases_image_path_s3")
    val casesImagePathS3: String,
    @SerializedName("items")
    val casesSliderItem: List<CasesSliderItem>,
    @SerializedName("question_type")
    val questionType: String,
    @SerializedName("views")
    val views: Int,
    @SerializedName("response_count")
    val responseCount: Int,
    @SerializedName("forum_id")
    val forumId: Int,
    @SerializedName("useful")
    var useful: Int,
    @SerializedName("total_useful")
    var totalUseful: Int,
    @SerializedName("is_bookmark")
    var isBookmark: Int,
    @SerializedName("is_forum_subscribed")
    var isForumSubscribed: Boolean,
    @SerializedName("created_member")
    val createdMember: Member?
)
