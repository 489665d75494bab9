/*
 * Carries a completion flag as a nullable string, mapped by Gson to is_completed; the companion
 * holds its two text values.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MarkCompleteSet(
    @SerializedName("is_completed")
    var isCompleted: String?,
) {
    companion object {
        const val VALUE_COMPLETED = "true"
        const val VALUE_INCOMPLETE = "false"
    }
}
