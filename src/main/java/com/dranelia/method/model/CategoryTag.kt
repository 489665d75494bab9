/*
 * Gson maps this category tag with a nullable name and id. Its subcategory field nests further
 * CategoryTag lists to any depth.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class CategoryTag(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("subcategory")
    var subcategory: List<CategoryTag>? = null
)
