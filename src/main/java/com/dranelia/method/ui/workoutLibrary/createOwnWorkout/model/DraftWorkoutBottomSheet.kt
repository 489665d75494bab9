/*
 * Describes which bottom sheet is shown: None, or a DraftList with an optional error, an animation
 * state and the draft items.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.common.compose.utils.ScreenAnim
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class DraftWorkoutBottomSheet {
    data object None : DraftWorkoutBottomSheet()

    /**
     * Every field has a default, so DraftList() is an empty list with no error.
     */
    data class DraftList(
        val error: String? = null,
        val animState: ScreenAnim = ScreenAnim.NONE,
        val items: ImmutableList<DraftOwnWorkoutItemData> = persistentListOf()
    ) : DraftWorkoutBottomSheet()
}
