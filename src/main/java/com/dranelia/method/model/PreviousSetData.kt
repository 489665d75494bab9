/*
 * Holds one earlier set's code, number, reps and weights as nullable strings read from snake_case
 * JSON keys.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PreviousSetData(
    @SerializedName("set_code")
    val setCode: String? = null,

    @SerializedName("set_no")
    val setNo: String? = null,

    @SerializedName("total_reps")
    val totalReps: String? = null,

    @SerializedName("total_weights")
    val totalWeights: String? = null
) {
    /**
     * A null set code, a blank one, or NORMAL_SET_CODE with surrounding whitespace all count as a
     * normal set.
     */
    fun isNormalSet(): Boolean = setCode == null || setCode.isBlank() || setCode.trim() == NORMAL_SET_CODE
}
