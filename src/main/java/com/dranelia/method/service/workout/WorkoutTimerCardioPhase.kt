/*
 * Maps a cardio phase string onto a timer phase after trimming and lowercasing it, so " Warmup "
 * gives WARM_UP; null or any other text gives NONE.
 */
package com.dranelia.method.service.workout

enum class WorkoutTimerCardioPhase {
    NONE,
    REST,
    WARM_UP,
    HIGH_INTENSITY,
    COOL_DOWN;

    companion object {
        fun from(cardioPhase: String?): WorkoutTimerCardioPhase {
            return when (cardioPhase?.trim()?.lowercase()) {
                "rest" -> REST
                "warmup" -> WARM_UP
                "high_intensity" -> HIGH_INTENSITY
                "cooldown" -> COOL_DOWN
                else -> NONE
            }
        }
    }
}
