/*
 * Keeps one shared composable lambda that draws WorkoutCoverSection with an empty cover URL and an
 * empty onImagePicked callback.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$WorkoutCoverComponentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1521770687`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1521770687,
        tracked = false,
        block = @Composable {
            // Picking an image calls the empty lambda, so nothing is stored and coverImageUrl
            // stays "".
            WorkoutCoverSection(
                coverImageUrl = "",
                onImagePicked = {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
