/*
 * Describes an api reply: status, message, error codes, json payload and flags for specific
 * failure cases.
 */
package com.dranelia.method.network.base

import com.google.gson.JsonElement

interface IApiResponse {

    val success: Int?

    val message: String?

    val errCode: Int?

    val data: JsonElement?

    val isSuccess: Boolean

    val isErrorLogOut: Boolean

    val isErrorUpgradingServer: Boolean

    val failedCode : Int?

}
