package com.fenriren.medisageapp.ui.data.login

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds the member type list; MemberTypeResponse carries this as its response.
 */
data class MemberTypeData(@b_2("data") val  memberTypeModel:List<MemberTypeModel>)
