/*
 * Gson-mapped program category; id is required, while name, description, cover and the program_ids
 * list may be null.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramCategoryEntity(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("description")
    val description: String? = null,
    @field:SerializedName("cover")
    val cover: String? = null,
    @field:SerializedName("program_ids")
    val programIds: List<String>? = null
)
