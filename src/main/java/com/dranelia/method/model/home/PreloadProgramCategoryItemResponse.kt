/*
 * Gson model of a program category item, mapping category_id, name, description and cover to
 * nullable strings.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

/**
 * No defaults are declared, so Kotlin callers must pass all four values, even if only null.
 */
data class PreloadProgramCategoryItemResponse (
    @SerializedName(value = "category_id")
    val categoryId: String?,
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "description")
    val description: String?,
    @SerializedName(value = "cover")
    val cover: String?,
)
