/*
 * Holds a custom timer's saved state as one of six serializable cases: a setup case and a running
 * case for each of the interval, EMOM and countdown timers. Every field has a default, so
 * kotlinx.serialization can decode saved data that lacks a field.
 */
package com.dranelia.method.model

import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import kotlinx.serialization.Serializable

/**
 * A sealed serializable class is encoded polymorphically, tagged by each subclass's qualified
 * name, so renaming or moving a subclass stops older saved data from decoding.
 */
@Serializable
sealed class CustomTimerSavedState {
    @Serializable
    data class SetupCustomInterval(
        val warmUpTotalSeconds: Int = 0,
        val rounds: Int = 1,
        val intervalTotalSeconds: Int = 0,
        val restTotalSeconds: Int = 0,
        val coolDownTotalSeconds: Int = 0
    ) : CustomTimerSavedState()

    @Serializable
    data class RunningInterval(
        val warmUpTotalSeconds: Int = 0,
        val totalRounds: Int = 0,
        val currentRound: Int = 0,
        val intervalTotalSeconds: Int = 0,
        val restTotalSeconds: Int = 0,
        val coolDownTotalSeconds: Int = 0,
        val currentPhase: Int = 0,
        val elapsedSeconds: Int = 0
    ) : CustomTimerSavedState()

    @Serializable
    data class SetupEmom(
        val everyTotalSeconds: Int = 0,
        val forTotalSeconds: Int = 0
    ) : CustomTimerSavedState()

    @Serializable
    data class RunningEmom(
        val everyTotalSeconds: Int = 0,
        val forTotalSeconds: Int = 0,
        val currentRound: Int = 0,
        val remainingSeconds: Int = 0,
        val isInCountdown: Boolean = false
    ) : CustomTimerSavedState()

    @Serializable
    data class SetupCountdown(
        val totalSeconds: Int = 0
    ) : CustomTimerSavedState()

    /**
     * The phase is stored as the enum's Int value and starts at COUNTDOWN when absent.
     */
    @Serializable
    data class RunningCountdown(
        val phase: Int = CountdownPhase.COUNTDOWN.value,
        val totalSeconds: Int = 0,
        val remainingSeconds: Int = 0
    ) : CustomTimerSavedState()
}
