/*
 * Holds gender, age, height and weight. Each is nullable and defaults to null, age is kept as a
 * String, and only gender is read-only.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PersonalInfo(
    @SerializedName("gender")
    val gender:String? = null,
    @SerializedName("age")
    var age:String? = null,
    @SerializedName("height")
    var height:Height? = null,
    @SerializedName("weight")
    var weight:Weight? = null,
) : Serializable
