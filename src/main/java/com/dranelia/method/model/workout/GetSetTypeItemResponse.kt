package com.dranelia.method.model.workout

import com.google.gson.annotations.SerializedName

/**
 * Model class for the json response defining the `GET Set Types` api
 */
data class GetSetTypeItemResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("color")
    val colorTheme: SetTypeColorResponse?,
    @SerializedName("dark_color")
    val darkColor: String?
)
