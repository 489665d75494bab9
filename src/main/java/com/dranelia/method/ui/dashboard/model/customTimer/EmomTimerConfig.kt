/*
 * Holds the two EMOM durations in seconds, both defaulting to zero.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

data class EmomTimerConfig(
    val everyTotalSeconds: Int = 0,
    val forTotalSeconds: Int = 0
)
