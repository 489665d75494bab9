/*
 * Gson-mapped, Serializable pair of an optional description and image string.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ViewDetails(
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("image")
    var image: String? = null
) : Serializable
