/*
 * Holds a program category as Gson reads it from snake_case JSON keys, with the ids of its member
 * programs.
 */
package com.dranelia.method.data.entities

import com.google.gson.annotations.SerializedName

data class ProgramCategoryEntity(
    @SerializedName("id")
    val id: String,
    
    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("cover")
    val cover: String? = null,

    @SerializedName("program_ids")
    val programIds: List<String>? = null
)
