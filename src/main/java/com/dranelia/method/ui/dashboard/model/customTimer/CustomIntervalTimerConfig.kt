/*
 * Holds an interval timer setup: four durations in seconds and a round count, all defaulting to
 * zero.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

data class CustomIntervalTimerConfig(
    val warmUpTotalSeconds: Int = 0,
    val rounds: Int = 0,
    val intervalTotalSeconds: Int = 0,
    val restTotalSeconds: Int = 0,
    val coolDownTotalSeconds: Int = 0
)
