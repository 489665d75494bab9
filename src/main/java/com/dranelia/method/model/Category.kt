/*
 * Holds a category: a required id plus an optional name that defaults to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String? = null
)
