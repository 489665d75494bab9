package com.dranelia.method.api

import com.dranelia.method.common.dataHelper.models.data.User
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The PHP API's reply (ApiInterface, index.php): success 1 or 0, a message, the payload in data
 * (files for some actions) and, for auth/signup/subscription actions, the signed-in user.
 */
data class ApiResponse(
    @SerializedName("success")
    val success: Int,

    @SerializedName("error_code")
    val errCode: Int? = null,

    @SerializedName("is_free_user")
    val is_free_user: Int? = null,

    @SerializedName("is_website")
    val is_website: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: JsonElement? = null,

    @SerializedName("files")
    val files: JsonElement? = null,

    @SerializedName("user")
    val user: User? = null
)
