package com.fenriren.medisageapp.model.discusion_forum.get_reference_que

import com.google.gson.annotations.SerializedName

/**
 * Paging counts from the "meta" object; lastPage is the number of the last page.
 */
data class Meta(
	@field:SerializedName("total")
	val total: Int,
	@field:SerializedName("last_page")
	val lastPage: Int
)
