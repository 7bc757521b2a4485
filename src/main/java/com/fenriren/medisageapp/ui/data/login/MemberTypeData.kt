/*
 * Gson wrapper that reads the data array into a list of MemberTypeModel.
 */
package com.fenriren.medisageapp.ui.data.login

import com.google.gson.annotations.SerializedName

data class MemberTypeData(@SerializedName("data") val  memberTypeModel:List<MemberTypeModel>)
