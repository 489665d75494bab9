/*
 * Gson model of a featured category: the JSON key id fills categoryId, and name fills name.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

data class FeaturedProgramCategoryResponse(
    @SerializedName(value = "id")
    val categoryId: String?,
    @SerializedName(value = "name")
    val name: String?,
)
