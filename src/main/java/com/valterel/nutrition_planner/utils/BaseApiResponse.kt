/*
 * Generic typed reply envelope; out T lets a BaseApiResponse<Child> be passed where a
 * BaseApiResponse<Parent> is expected.
 */
package com.valterel.nutrition_planner.utils

import com.dranelia.method.common.dataHelper.models.data.User
import com.google.gson.annotations.SerializedName

data class BaseApiResponse<out T>(
    @SerializedName("success") val success: Int?,
    @SerializedName("error_code") val errCode: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?,
    @SerializedName("files") val files: T?,
    @SerializedName("meta") val meta: Meta?,
    @SerializedName("user") val user: User?
){
    /**
     * Prefers data, falls back to files, and is null when both are absent.
     */
    val responseData : T? get() = data ?: files
}
