/*
 * Gson fills this from a nested object that ties a campaign to its reward and a reward_generated
 * flag.
 */
package com.fenriren.medisageapp.old.model.flyy

import com.google.gson.annotations.SerializedName

data class AdditionalData(
    @SerializedName("campaign") val campaign: Campaign,
    @SerializedName("reward") val reward: Reward,
    @SerializedName("reward_generated") val rewardGenerated: Boolean
)
