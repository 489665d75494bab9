/*
 * Sealed hierarchy of dialog states, so a when over it must cover each one: idle, adding a
 * workout, a configurable message dialog, or one of two retry prompts.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model

import com.dranelia.method.model.GeneralWorkout

sealed class CreateEditProgramDialogState {
    data object StandBy: CreateEditProgramDialogState()
    data class AddNewWorkout(val newWorkout: GeneralWorkout): CreateEditProgramDialogState()
    /**
     * Only type, title, message and positiveBtn must be given; the other fields have defaults.
     */
    data class NormalDialog(
        val type: String,
        val cancelable: Boolean = false,
        val title: String,
        val message: String,
        val positiveBtn: String,
        val negativeBtn: String = "",
        val data: GeneralWorkout? = null,
        val programId: String? = null,
    ): CreateEditProgramDialogState()
    data class RetryCreate(val message: String): CreateEditProgramDialogState()
    data class RetryStartNewProgram(val message: String): CreateEditProgramDialogState()
}
