package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Asks before a running custom timer is stopped, with the workout timer's own stop text: "Yes"
 * confirms, "No", back and a tap outside only close the dialog.
 */
@Composable
fun StopExerciseConfirmDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text = stringResource(R.string.timer_stop_alert_text)) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(text = stringResource(R.string.yes)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.no)) }
        },
    )
}
