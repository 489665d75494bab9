/*
 * Describes which dialog the workout library screen shows: either an information dialog built from
 * string resource ids and click callbacks, or a stand-by state with no dialog.
 */
package com.dranelia.method.ui.workoutLibrary.model

import androidx.annotation.StringRes

sealed class WorkoutLibraryDialogState {

    /**
     * Every callback defaults to an empty lambda, so callers pass only the ones they handle.
     */
    data class Information(
        @param:StringRes val titleResId: Int,
        @param:StringRes val messageResId: Int,
        @param:StringRes val positiveTextResId: Int,
        @param:StringRes val negativeButtonResId: Int = 0,
        val onPositiveButtonClick: () -> Unit = {},
        val onNegativeButtonClick: () -> Unit = {},
        val onDismiss: () -> Unit = {},
    ) : WorkoutLibraryDialogState()

    data object StandBy : WorkoutLibraryDialogState()

}
