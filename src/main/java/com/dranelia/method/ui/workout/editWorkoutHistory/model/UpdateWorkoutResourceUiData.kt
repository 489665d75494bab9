package com.dranelia.method.ui.workout.editWorkoutHistory.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Data class representing the state of updating workout resources (e.g., video uploads) while editing workout history.
 *
 * @property uploadVideoStateList A list of [UploadVideoProgress] objects representing the state of each video upload.
 * @property isNoUpdate Indicates whether there are no updates to process.
 * @property isSubmitting Indicates whether the submission process is currently active.
 * @property errorMessage An optional error message to display if the update process fails.
 * @property isSuccess Indicates whether the resource update was successfully completed.
 */
data class UpdateWorkoutResourceUiData(
    val uploadVideoStateList: ImmutableList<UploadVideoProgress> = persistentListOf(),
    val isNoUpdate: Boolean = false,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val isSuccess: Boolean = false
) {
    /**
     * Indicates whether the resource update process is complete.
     *
     * This is true if the process has resulted in a success, no update, or an error message.
     *
     * @return `true` if the process is complete, `false` otherwise.
     */
    val isComplete: Boolean get() {
        // A null or whitespace-only errorMessage does not count as an outcome, so a default
        // instance reports false. isSubmitting is never read here: copy(isSubmitting = true,
        // errorMessage = "timeout") already counts as complete. Any single outcome is enough.
        return isSuccess || isNoUpdate || (!errorMessage.isNullOrBlank())
    }
}
