/*
 * Tracks the workout-resource update, with per-video upload progress and submit, no-change, error
 * and success outcomes.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

internal data class UpdateWorkoutResourceUiData(
    val uploadVideoStateList: ImmutableList<UploadVideoProgress> = persistentListOf(),
    val isNoUpdate: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val isSuccess: Boolean = false
) {
    /**
     * The update is done once it succeeds, has nothing to update, or holds a non-blank error; a
     * blank message counts as no error.
     */
    val isComplete: Boolean
        get() = isSuccess || isNoUpdate || errorMessage.isNullOrBlank().not()
}
