/*
 * Keeps one shared composable lambda that draws ManageOwnWorkoutTopBar in edit mode, with the
 * create_workout title and empty callbacks.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dranelia.method.R

object `ComposableSingletons$CreateEditCWTopBarComponentKt` {
    /**
     * The key repeats the number in the field name, and it lets the Composer identify this
     * lambda's group across recompositions.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$13875326`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 13875326,
        tracked = false,
        block = @Composable {
            ManageOwnWorkoutTopBar(
                titleRes = R.string.create_workout,
                isEditMode = true,
                onMoreOptions = {},
                onSave = {}
            )
        },
    ) as Function2<Composer, Int, Unit>
}
