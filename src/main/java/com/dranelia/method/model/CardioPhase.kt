/*
 * Holds one cardio workout phase read from serialized data, and derives its duration, phase type
 * and timer visibility from the stored raw fields.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CardioPhase(
    @SerializedName("phase_label")
    var phaseLabel: String?,

    @SerializedName("cardio_phase")
    var cardioPhase: String,

    @SerializedName("phase_time")
    var phaseTime: String?,

    @SerializedName("completed_time")
    var completedTime: Long?,

    @Deprecated(message = "old property, use [isInProgress] instead. From 4.40.0, only use set() not get()")
    @SerializedName("killedStartAgain")
    var killedStartAgain: Boolean? = false,
    @SerializedName("isInProgress")
    val isInProgress: Boolean? = killedStartAgain == true
) {
    /**
     * A missing or non-numeric phaseTime gives 0: "90" yields 90, but "1:30" yields 0.
     */
    val totalDurationSeconds: Long
        get() = phaseTime?.toLongOrNull() ?: 0

    val cardioPhaseType: CardioPhaseType
        get() = CardioPhaseType.from(cardioPhase)

    /**
     * A null isInProgress counts as false here.
     */
    val isShowTimer: Boolean
        get() = isInProgress == true
}
