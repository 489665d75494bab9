/*
 * Carries one program category from JSON, reading category_id into id alongside name, description
 * and cover, all of them nullable.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class ProgramCategoryItemResponse(
    @SerializedName("category_id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("cover")
    val cover: String?
)
