/*
 * Holds one entry read through Gson, with id, image, name and text strings. Its has_subcategory
 * key holds a nested list of the same type, so entries can nest to any depth.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class LearnSubcategory(

    @SerializedName(value = "id")
    val id: String?,
    @SerializedName(value = "image")
    val image: String?,
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "text")
    val text: String?,
    @SerializedName(value = "has_subcategory")
    val has_subcategory: ArrayList<LearnSubcategory>?,
)
