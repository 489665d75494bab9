/*
 * Keeps two shared composable lambdas, each drawing ExerciseRow with a literal ExerciseRowUiData,
 * a row index and four empty callbacks. The first passes index 0 with a "sets" entry whose fields
 * are all filled in. The second passes index 1 with a "timed" entry whose sixth and seventh fields
 * are empty strings, so both kinds of row data are drawn.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData

object `ComposableSingletons$ExerciseRowComponentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1152748922`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1152748922,
        tracked = false,
        block = @Composable {
            ExerciseRow(
                ExerciseRowUiData("key1", "A1", "Squat", "1 sets of 1 reps", "3", "10", "2",
                    "60", "", "sets", 0, false, true),
                0,
                {},
                {},
                {},
                {}
            )
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * This lambda has its own key, distinct from the first one, so the Composer keeps the two
     * rows' groups apart.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-509875359`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -509875359,
        tracked = false,
        block = @Composable {
            ExerciseRow(
                ExerciseRowUiData("key2", "B1", "Plank", "1 sets of 1 reps", "3", "", "", "30",
                    "1", "timed", 0, false, true),
                1,
                {},
                {},
                {},
                {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
