/*
 * Immutable holder of screen action flags and their payloads, such as video URL, failure message
 * and program name; change it through the generated copy.
 */
package com.dranelia.method.ui.viewProgram.programDetails

data class ProgramDetailsActionState(
    val backClick: Boolean = false,
    val backToDashboard: Boolean = false,
    val startVideoPlayer: Boolean = false,
    val videoUrl: String = "",
    val showDialogTryToStartPhase: Int = -1,
    val failureMessage: Int = 0,
    val failureMessageString: String = "",
    val startPhase: Boolean = false,
    val programName:String=""
)
