/*
 * Holds flags and values for actions on a program details screen as one immutable data class.
 */
package com.dranelia.method.ui.programOverview

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ProgramDetailsActionState(
    val backClick: Boolean = false,
    val startVideoPlayer: Boolean = false,
    val videoUrl: String = "",
    val showDialogTryToStartPhase: Int = -1,
    val failureMessage: Int = 0,
    val failureMessageString: String = "",
    val startPhase: Boolean = false,
    val programName: String = "",
)
