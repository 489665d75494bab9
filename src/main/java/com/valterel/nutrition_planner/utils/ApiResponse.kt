/*
 * Untyped reply envelope parsed by Gson, whose code getter picks a numeric result from the
 * payload.
 */
package com.valterel.nutrition_planner.utils

import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ApiResponse(
    @SerializedName("success") val success: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: JsonElement,
    @SerializedName("files") val files: JsonElement?
) {
    // The "id" of an object payload when present, otherwise the success flag
    val code: Int?
        get() {
            // A non-numeric or JSON-null "id" makes asInt throw; the exception goes to
            // printDebugStackTrace and success is returned instead, e.g. {"id":"abc"} yields
            // success.
            try {
                return when {
                    data?.isJsonObject == true && data.asJsonObject.has("id") -> data.asJsonObject.get("id").asInt
                    else -> success
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
            return success
        }
}
