/*
 * Pairs a day number with a list of note strings, both nullable and Gson-mapped.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MealNotes(
    @SerializedName("day")
    var day: Int? = null,
    @SerializedName("notes")
    var notes: java.util.ArrayList<String>? = null
) : Serializable
