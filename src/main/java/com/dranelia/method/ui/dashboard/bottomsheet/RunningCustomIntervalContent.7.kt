package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.dranelia.method.common.compose.theme.CustomTimerColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData

// Helpers of the running custom interval content: they map the current interval phase to
// its label and colour, and read animated values out of state.

private fun CustomIntervalTimerUiData.phaseLabelText(): String = when (phase) {
    CustomIntervalPhase.COUNTDOWN -> "Countdown"
    CustomIntervalPhase.WARM_UP -> "Warm Up"
    CustomIntervalPhase.INTERVAL -> "Interval"
    CustomIntervalPhase.REST -> "Rest"
    CustomIntervalPhase.COOL_DOWN -> "Cool Down"
}

/**
 * No else branch, so a new CustomIntervalPhase fails compilation here and in phaseLabelText until
 * both map it.
 */
private fun CustomIntervalPhase.toColor(colorScheme: CustomTimerColorScheme): Color = when (this) {
    CustomIntervalPhase.COUNTDOWN -> colorScheme.countdownColor
    CustomIntervalPhase.WARM_UP -> colorScheme.warmUpColor
    CustomIntervalPhase.INTERVAL -> colorScheme.intervalColor
    CustomIntervalPhase.REST -> colorScheme.restColor
    CustomIntervalPhase.COOL_DOWN -> colorScheme.coolDownColor
}

/**
 * Reading state.value subscribes whichever scope calls it, so calling these inside a draw or
 * layout lambda keeps per-frame changes out of composition.
 */
private fun readExpandedProgress(state: State<Float>) = state.value

private fun readPulseProgress(state: State<Float>) = state.value

private fun readArcColorFirst(state: State<Color>) = state.value

private fun readArcColorSecond(state: State<Color>) = state.value

private fun readMinimizedProgress(state: State<Float>) = state.value
