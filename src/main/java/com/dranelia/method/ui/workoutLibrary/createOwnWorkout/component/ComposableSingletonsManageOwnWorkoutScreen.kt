/*
 * Keeps one shared composable lambda that draws ManageOwnWorkoutScreen. It uses a template model
 * in edit mode named "My Workout", a default ManageOwnWorkoutActionState and a handler that
 * ignores every event.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import kotlinx.collections.immutable.persistentListOf

object `ComposableSingletons$ManageOwnWorkoutScreenKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-517088431`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -517088431,
        tracked = false,
        block = @Composable {
            // The exercise list is an empty persistentListOf, so the screen is given no exercise
            // rows. The immutable list type matches what ManageOwnWorkoutUiModel takes.
            ManageOwnWorkoutScreen(
                UiState = ManageOwnWorkoutUiModel(isTemplate = true, editMode = true, workoutName = "My Workout", exercises = persistentListOf()),
                actionState = ManageOwnWorkoutActionState(),
                handler = {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
