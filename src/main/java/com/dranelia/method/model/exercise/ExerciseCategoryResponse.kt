/*
 * Gson-parsed id and name pair; either field may be null.
 */
package com.dranelia.method.model.exercise

import com.google.gson.annotations.SerializedName

data class ExerciseCategoryResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
