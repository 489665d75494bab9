package com.dranelia.method.api

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.network.base.IApiResponse
import com.dranelia.method.network.impl.ApiConstants
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The PHP API's reply (ApiInterface, index.php): success 1 or 0, a message, the payload in data
 * (files for some actions) and, for auth/signup/subscription actions, the signed-in user.
 */
data class ApiResponse(
    @SerializedName("success")
    override val success: Int,

    @SerializedName("error_code")
    override val errCode: Int? = null,

    @SerializedName("is_free_user")
    val is_free_user: Int? = null,

    @SerializedName("is_website")
    val is_website: Int? = null,

    @SerializedName("message")
    override val message: String? = null,

    @SerializedName("data")
    override val data: JsonElement? = null,

    @SerializedName("files")
    val files: JsonElement? = null,

    @SerializedName("user")
    val user: User? = null
) : IApiResponse {
    override val isSuccess: Boolean get() = success == 1

    /** the server ended the session: ask the user to log in again */
    override val isErrorLogOut: Boolean
        get() = listOf(ApiConstants.LOGOUT_MESSAGE_1, ApiConstants.LOGOUT_MESSAGE_2, ApiConstants.LOGOUT_MESSAGE_3)
            .any { message?.contains(it, ignoreCase = true) == true }

    override val isErrorUpgradingServer: Boolean get() = errCode == ApiConstants.ERROR_API_CODE_UPGRADING_SERVER

    override val failedCode: Int? get() = errCode ?: success.takeIf { !isSuccess }
}
