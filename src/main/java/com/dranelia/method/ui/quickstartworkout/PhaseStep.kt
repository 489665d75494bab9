/*
 * Pairs a custom interval phase with its round number and a totalSeconds count, with data-class
 * equality.
 */
package com.dranelia.method.ui.quickstartworkout

import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase

data class PhaseStep(val phase: CustomIntervalPhase, val round: Int, val totalSeconds: Int)
