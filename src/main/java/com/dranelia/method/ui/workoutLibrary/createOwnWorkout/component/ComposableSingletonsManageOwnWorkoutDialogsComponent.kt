/*
 * Keeps ten shared composable lambdas. Six draw a DialogTitle, two draw a body Text, and two draw
 * a whole dialog, ConfirmBackFirstDialog and ValidationErrorDialog, with fixed arguments and empty
 * callbacks. Each lambda looks up its text through stringResource when it composes, so the words
 * shown come from the current resources and are not stored here. Each instance is created once
 * when the object loads and is then reused by every caller.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ValidationError

object `ComposableSingletons$ManageOwnWorkoutDialogsComponentKt` {
    /**
     * Four lambdas draw the same warning title: this one and those keyed -1961335260, -1019556005
     * and 1267617601. Each has its own key, so each stays a distinct group to the Composer even
     * though their content is identical.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1681706946`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1681706946,
        tracked = false,
        block = @Composable {
            DialogTitle(stringResource(R.string.warning))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1961335260`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1961335260,
        tracked = false,
        block = @Composable {
            DialogTitle(stringResource(R.string.warning))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1582082883`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1582082883,
        tracked = false,
        block = @Composable {
            // This is body text, so it is drawn with plain Text instead of DialogTitle.
            Text(stringResource(R.string.all_changes_will_be_lost))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1804014654`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1804014654,
        tracked = false,
        block = @Composable {
            // This title and the body at key 107991295 both come from the confirm-add-workout
            // strings.
            DialogTitle(stringResource(R.string.confirm_add_workout_dialog_title))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$107991295`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 107991295,
        tracked = false,
        block = @Composable {
            // This is the body paired with the title above, again drawn with plain Text.
            Text(stringResource(R.string.confirm_add_workout_to_program))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1019556005`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1019556005,
        tracked = false,
        block = @Composable {
            DialogTitle(stringResource(R.string.warning))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-787721865`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -787721865,
        tracked = false,
        block = @Composable {
            // This is the only title that uses the dranelia_method string instead of warning.
            DialogTitle(stringResource(R.string.dranelia_method))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1267617601`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1267617601,
        tracked = false,
        block = @Composable {
            DialogTitle(stringResource(R.string.warning))
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-280630540`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -280630540,
        tracked = false,
        block = @Composable {
            // Passing addCurrentWorkoutFirst = false fixes this instance to the false case. The
            // trailing {} is the dialog's callback, so invoking it has no effect.
            ConfirmBackFirstDialog(addCurrentWorkoutFirst = false, {})
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1443464584`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1443464584,
        tracked = false,
        block = @Composable {
            // ValidationError.MissingSet is built with "A1" as exerciseName. The trailing {} is
            // the dialog's callback, so invoking it has no effect.
            ValidationErrorDialog(validationError = ValidationError.MissingSet(exerciseName = "A1"), {})
        },
    ) as Function2<Composer, Int, Unit>
}
