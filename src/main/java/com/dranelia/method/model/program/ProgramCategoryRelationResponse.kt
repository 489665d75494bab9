/*
 * Holds a nullable id and name pair for a program category.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class ProgramCategoryRelationResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?
)
