/*
 * Keeps a single composable lambda that draws BottomActionsSection with submit enabled, the draft
 * button hidden and empty callbacks. Because it sits in a Kotlin object, the lambda is built once
 * on first access and then shared.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$BottomActionsComponentKt` {
    /**
     * The cast exposes the (Composer, changed-flags Int) form of the lambda. That generic cast is
     * unchecked, so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-131897831`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -131897831,
        tracked = false,
        block = @Composable {
            BottomActionsSection(
                isSaveSubmitEnabled = true,
                isSaveDraftButtonVisible = false,
                onAddExercise = {},
                onSaveWorkout = {},
                onSaveDraft = {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
