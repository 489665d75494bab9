/*
 * Gson-mapped title and URL pair, each null when absent from JSON.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class AdditionalVideo(
	@SerializedName("title")
	val title: String?,

	@SerializedName("url")
	val url: String?
)
