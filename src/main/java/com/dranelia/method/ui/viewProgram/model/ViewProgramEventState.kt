/*
 * Groups the flags and arguments for view-program events in one immutable value. These cover
 * navigation requests with program id, name and phase, a failure message as an Int or as text, a
 * loading flag, custom-program deletion, and create-own-program navigation with optional program
 * details.
 */
package com.dranelia.method.ui.viewProgram.model

import com.dranelia.method.model.ProgramDetails

data class ViewProgramEventState(
    // Navigation
    val moveBack: Boolean = false,
    val moveToProgramDetails: Boolean = false,
    val startNewProgram: Boolean = false,
    val programIdArgument: String = "",
    val programNameArgument: String = "",
    val phaseToStart: String = "",

    val failureMessage: Int = 0,
    val failureMessageString: String = "",
    val showLoading: Boolean = false,
    val isDeletedCustomProgramSuccessful: Boolean = false,

    // Create Own Program - First Step
    val navigateToCreateOwnProgramFirstStep: Boolean = false,
    val navigateToCreateOwnProgramFirstStepData: ProgramDetails? = null,
)
