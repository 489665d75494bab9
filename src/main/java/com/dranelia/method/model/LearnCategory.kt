/*
 * Holds one named category read through Gson, with a nullable list of LearnSubcategory entries
 * taken from the subcategory key.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class LearnCategory(

    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "subcategory")
    val subcategory: ArrayList<LearnSubcategory>?,
)
