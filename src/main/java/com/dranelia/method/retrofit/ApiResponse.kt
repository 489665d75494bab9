/*
 * Holds the JSON reply envelope that Gson fills: an integer success flag, optional free-user and
 * website flags, texts, the user, and raw JsonElement payloads left for callers to parse into
 * their own shapes.
 */
package com.dranelia.method.retrofit

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import unnamed.User

data class ApiResponse(
    @SerializedName("success")
    val success: Int,

    @SerializedName("is_free_user")
    val is_free_user: Int?,

    @SerializedName("is_website")
    val is_website: Int?,


    @SerializedName("message")
    val message: String,

    @SerializedName("welcome_video")
    val welcome_video: String,

    @SerializedName("data")
    val data: JsonElement,

    @SerializedName("files")
    val files: JsonElement?,

    @SerializedName("user")
    val user: User
)
