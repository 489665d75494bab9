package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Asks before an exercise is deleted from the quick start workout. "Delete" calls onDeletePressed
 * and then onDismissPressed; "Cancel", back and outside taps only dismiss.
 */
@Composable
fun QSWDialogConfirmDeleteExercise(
    onDeletePressed: () -> Unit,
    onDismissPressed: () -> Unit,
) {
    QSWCommonDialog(
        title = stringResource(R.string.delete_exercise),
        message = stringResource(R.string.qsw_dialog_delete_exercise_message),
        positiveText = stringResource(R.string.delete),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = onDeletePressed,
        onDismiss = onDismissPressed
    )
}
