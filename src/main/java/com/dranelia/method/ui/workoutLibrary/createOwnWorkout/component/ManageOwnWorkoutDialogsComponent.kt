/*
 * Shows the confirmation and error dialogs of the own-workout screen, driven entirely by a
 * ManageOwnWorkoutActionState. ManageOwnWorkoutDialogs tests each flag or nullable field
 * separately, so several dialogs can be composed at once if the state sets more than one. The
 * dialogs keep no state of their own. Every button and outside dismissal reports back through
 * onAction, so a dialog stays up until the handler clears the matching field. DialogTitle and
 * DialogTextButton give all dialogs the same title and button styling.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ValidationError

@Composable
fun ManageOwnWorkoutDialogs(
    actionState: ManageOwnWorkoutActionState,
    isEditMode: Boolean,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    // These checks are independent ifs, not an else chain, so their order is only the order in
    // which the dialogs are composed.
    if (actionState.confirmBackFirst) {
        ConfirmBackFirstDialog(
            isEditMode = isEditMode,
            onAction = onAction,
        )
    }
    if (actionState.confirmBackSecond) {
        ConfirmBackSecondDialog(onAction = onAction)
    }
    // The non-null workout is passed into the dialog, so a later confirmation can name which
    // workout to add without reading the state again.
    actionState.confirmAddToCurrentProgram?.let { workout ->
        ConfirmAddToProgramDialog(workout = workout, onAction = onAction)
    }
    actionState.showValidationError?.let { error ->
        ValidationErrorDialog(error = error, onAction = onAction)
    }
    actionState.subscriptionError?.let { message ->
        SubscriptionErrorDialog(message = message, onAction = onAction)
    }
    actionState.normalError?.let { message ->
        NormalErrorDialog(message = message, onAction = onAction)
    }
}

@Composable
private fun ConfirmBackFirstDialog(
    isEditMode: Boolean,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    // isEditMode picks both the prompt text and, below, the second button. Editing asks about
    // leaving unsaved changes, while creating offers to keep a draft.
    val message = if (isEditMode) {
        stringResource(R.string.do_you_want_exit_without_saving_workout_data)
    } else {
        stringResource(R.string.save_your_changes_as_draft_question)
    }
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.ConfirmBackFirstConsumed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.confirmation)) },
        text = {
            Text(text = message)
        },
        confirmButton = {
            DialogTextButton(stringResource(R.string.discard)) {
                // Discard is the confirm button in both modes. What follows it, such as the second
                // warning, is decided by the action handler.
                onAction(ManageOwnWorkoutAction.ConfirmBackDiscard)
            }
        },
        dismissButton = {
            if (!isEditMode) {
                // Only when creating does the dismiss slot offer Save as draft. Tapping outside
                // still sends ConfirmBackFirstConsumed rather than saving.
                DialogTextButton(stringResource(R.string.save_as_draft)) {
                    onAction(ManageOwnWorkoutAction.ConfirmBackSaveDraft)
                }
            } else {
                // In edit mode Cancel sends the same action as an outside tap, so it only closes
                // this first prompt.
                DialogTextButton(stringResource(R.string.cancel)) {
                    onAction(ManageOwnWorkoutAction.ConfirmBackFirstConsumed)
                }
            }
        }
    )
}

@Composable
private fun ConfirmBackSecondDialog(onAction: (ManageOwnWorkoutAction) -> Unit) {
    // This is a second warning before discarding. OK sends ConfirmBackSecondOk, while Cancel and
    // an outside tap both only consume the prompt.
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.ConfirmBackSecondConsumed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.confirmation)) },
        text = { Text(text = stringResource(R.string.discard_workout_warning_message)) },
        confirmButton = {
            DialogTextButton(stringResource(R.string.ok)) {
                onAction(ManageOwnWorkoutAction.ConfirmBackSecondOk)
            }
        },
        dismissButton = {
            DialogTextButton(stringResource(R.string.cancel)) {
                onAction(ManageOwnWorkoutAction.ConfirmBackSecondConsumed)
            }
        }
    )
}

@Composable
private fun ConfirmAddToProgramDialog(
    workout: GeneralWorkout,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.AddToCurrentProgramDismissed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.add_to_current_program)) },
        text = { Text(text = stringResource(R.string.add_to_current_program_message)) },
        confirmButton = {
            DialogTextButton(stringResource(R.string.ok)) {
                // The workout captured from the state travels inside the confirm action.
                onAction(ManageOwnWorkoutAction.AddToCurrentProgramConfirmed(workout))
            }
        },
        dismissButton = {
            DialogTextButton(stringResource(R.string.later)) {
                // Later and an outside tap send the same AddToCurrentProgramDismissed, so the
                // handler cannot tell them apart.
                onAction(ManageOwnWorkoutAction.AddToCurrentProgramDismissed)
            }
        }
    )
}

@Composable
private fun ValidationErrorDialog(
    error: ValidationError,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    // This when is used as an expression, so it must cover every ValidationError subtype. The four
    // placeholder messages take error.code as their format argument.
    val message = when (error) {
        is ValidationError.MissingTitle -> stringResource(R.string.missing_workout_title_message)
        is ValidationError.MissingExercise -> stringResource(R.string.missing_exercise_message)
        is ValidationError.MissingSet -> stringResource(R.string.placeholder_missing_set_message, error.code)
        is ValidationError.MissingRep -> stringResource(R.string.placeholder_missing_rep_message, error.code)
        is ValidationError.MissingTime -> stringResource(R.string.placeholder_missing_time_message, error.code)
        is ValidationError.MissingExerciseTitle -> stringResource(R.string.placeholder_missing_title_message, error.code)
    }
    // Only a confirm button is given, so OK and an outside tap both end in
    // ValidationErrorConsumed.
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.ValidationErrorConsumed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.error)) },
        text = {
            Text(text = message)
        },
        confirmButton = {
            DialogTextButton(stringResource(R.string.ok)) {
                onAction(ManageOwnWorkoutAction.ValidationErrorConsumed)
            }
        }
    )
}

@Composable
private fun SubscriptionErrorDialog(
    message: String,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.SubscriptionErrorConsumed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.upgrade_required)) },
        text = { Text(text = message) },
        confirmButton = {
            DialogTextButton(stringResource(R.string.upgrade)) {
                // The error is consumed before NavigateToPaywall is sent, so the dialog state is
                // cleared before the navigation action is handled.
                onAction(ManageOwnWorkoutAction.SubscriptionErrorConsumed)
                onAction(ManageOwnWorkoutAction.NavigateToPaywall)
            }
        },
        dismissButton = {
            DialogTextButton(stringResource(R.string.cancel)) {
                // Cancel and an outside tap both only clear the subscription error, with no
                // navigation.
                onAction(ManageOwnWorkoutAction.SubscriptionErrorConsumed)
            }
        }
    )
}

@Composable
private fun NormalErrorDialog(
    message: String,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    AlertDialog(
        onDismissRequest = { onAction(ManageOwnWorkoutAction.NormalErrorConsumed) },
        modifier = Modifier.fillMaxWidth(),
        title = { DialogTitle(stringResource(R.string.error)) },
        text = { Text(text = message) },
        confirmButton = {
            DialogTextButton(stringResource(R.string.ok)) {
                // OK and an outside tap send the same NormalErrorConsumed.
                onAction(ManageOwnWorkoutAction.NormalErrorConsumed)
            }
        }
    )
}


@Composable
private fun DialogTextButton(
    text: String,
    onClick: () -> Unit
) {
    // The button is styled Text, not a Material button. Padding comes after animateSingleClick in
    // the modifier chain, so it sits inside the element that modifier wraps.
    Text(
        text = text,
        modifier = Modifier
            .animateSingleClick(onClick = { onClick() })
            .padding(horizontal = AppDimension.padding8, vertical = AppDimension.padding4),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun DialogTitle(text: String) {
    // Titles use onBackground in bold, while buttons use the primary color, which keeps the two
    // visually distinct.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold,
    )
}

@PreviewLightDark
@Composable
private fun ConfirmBackFirstDialogPreview() {
    AppTheme {
        // isEditMode = false previews the create-mode variant, whose dismiss button is Save as
        // draft instead of Cancel.
        ConfirmBackFirstDialog(isEditMode = false, onAction = {})
    }
}

@PreviewLightDark
@Composable
private fun ValidationErrorDialogPreview() {
    AppTheme {
        // MissingTitle carries no code, so this preview needs no format argument.
        ValidationErrorDialog(error = ValidationError.MissingTitle, onAction = {})
    }
}
