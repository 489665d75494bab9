/*
 * Deletes one draft row: the click forwards the item's draftIndex to the supplied callback, then
 * sets the shared dismissal flag to true.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.runtime.MutableState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftOwnWorkoutItemData

internal class DeleteDraftItemAction(
    private val onDeleteBtnClicked: (Int) -> Unit,
    private val item: DraftOwnWorkoutItemData,
    private val isDismissed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onDeleteBtnClicked(item.draftIndex)
        isDismissed.value = true
    }
}
