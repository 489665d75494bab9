/*
 * Immutable state for the screen that creates or edits a user's own workout. Every field has a
 * default, so the no-argument instance is a loaded, empty create screen that shows the draft-list
 * and save-draft buttons. It also allows saving and has no bottom sheet open.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import androidx.annotation.StringRes
import com.dranelia.method.R
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Data-class equality and copy() cover all eleven fields, so each state change is a new instance.
 */
data class ManageOwnWorkoutUiModel(
    val loadState: LoadState = LoadState.SUCCESS,
    @StringRes val screenTitleResId: Int = R.string.create_workout,
    val isEditMode: Boolean = false,
    val isDraftListButtonVisible: Boolean = true,
    val isSaveDraftButtonVisible: Boolean = true,
    val isSaveSubmitEnabled: Boolean = true,
    val workoutName: String = "",
    val coverPath: String = "",
    val exercises: ImmutableList<ExerciseRowUiData> = persistentListOf(),
    val bottomSheet: DraftWorkoutBottomSheet = DraftWorkoutBottomSheet.None,
    val showEmptyState: Boolean = false,
)
