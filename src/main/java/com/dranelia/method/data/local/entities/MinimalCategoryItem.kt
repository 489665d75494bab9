/*
 * Category id and name read from JSON; category_id maps to id.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class MinimalCategoryItem(
    @SerializedName("category_id")
    val id: String,
    @SerializedName("name")
    val name: String?,
)
