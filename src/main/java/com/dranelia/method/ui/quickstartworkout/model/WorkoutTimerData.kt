/*
 * Pairs a timer's seconds count with its display text, both zero by default.
 */
package com.dranelia.method.ui.quickstartworkout.model

data class WorkoutTimerData(
    val seconds: Int = 0,
    val text: String = "00:00"
)
