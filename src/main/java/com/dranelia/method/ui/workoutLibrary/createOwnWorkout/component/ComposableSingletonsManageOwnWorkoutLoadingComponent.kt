/*
 * Keeps one shared composable lambda that calls ManageOwnWorkoutLoading, created once and then
 * reused.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ManageOwnWorkoutLoadingComponentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1478776066`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1478776066,
        tracked = false,
        block = @Composable {
            // No arguments are passed, so what is drawn depends only on ManageOwnWorkoutLoading's
            // own defaults.
            ManageOwnWorkoutLoading()
        },
    ) as Function2<Composer, Int, Unit>
}
