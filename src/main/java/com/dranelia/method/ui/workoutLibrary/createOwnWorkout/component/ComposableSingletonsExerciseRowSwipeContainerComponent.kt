/*
 * Keeps one shared composable lambda that draws ExerciseRowSwipeContainer for a squat row. It
 * passes index 0, then false and 0f as the next two arguments, and four empty callbacks.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData

object `ComposableSingletons$ExerciseRowSwipeContainerComponentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$166918100`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 166918100,
        tracked = false,
        block = @Composable {
            // The fourth ExerciseRowUiData argument is empty here, whereas the ExerciseRow samples
            // pass "1 sets of 1 reps".
            ExerciseRowSwipeContainer(
                ExerciseRowUiData("key1", "A1", "Squat", "", "3", "10", "2", "60", "", "sets",
                    0, false, true),
                0,
                false,
                0f,
                {},
                {},
                {},
                {},
            )
        },
    ) as Function2<Composer, Int, Unit>
}
