/*
 * Keeps one shared composable lambda that draws WorkoutNameField with the fixed name "Custom
 * Workout TH" and two empty callbacks.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$WorkoutNameComponentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-924053010`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -924053010,
        tracked = false,
        block = @Composable {
            // onNameChange ignores its input and workoutName is a literal, so edits are never fed
            // back into the name passed on the next composition.
            WorkoutNameField(
                workoutName = "Custom Workout TH",
                onNameChange = {},
                {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
