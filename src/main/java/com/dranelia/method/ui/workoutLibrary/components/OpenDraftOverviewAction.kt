/*
 * Opens the draft overview sheet for one draft, then sets the shared dismissal flag to true.
 */
package com.dranelia.method.ui.workoutLibrary.components

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft.OverviewDraftWorkoutFragment
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftOwnWorkoutItemData

internal class OpenDraftOverviewAction(
    private val item: DraftOwnWorkoutItemData,
    private val localContext: Context,
    private val isDismissed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        OverviewDraftWorkoutFragment()
            .apply {
                // The draft's draftIndex is passed under the "adapterPosition" argument key.
                arguments = Bundle()
                    .apply { putInt("adapterPosition", item.draftIndex) }
            }
            .apply { localContext.getActivityOrNull()?.supportFragmentManager?.let { show(it, "bottomNumberPickerFragment") } }

        // The flag is set even when no activity is found from the context, in which case no sheet
        // is shown.
        isDismissed.value = true
    }
}
