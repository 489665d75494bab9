/*
 * Holds one workout tile, where the JSON id key fills categoryId beside name and cover.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

data class PreloadWorkoutItemResponse(
    @SerializedName("id")
    val categoryId: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("cover")
    val cover: String?
)
