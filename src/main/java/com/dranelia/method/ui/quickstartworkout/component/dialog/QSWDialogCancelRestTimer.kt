/*
 * Shows a full-width modal that asks the user whether to cancel a rest timer. It offers NO and YES
 * text buttons. Each button runs its own callback and then onDismiss, so the caller can close the
 * dialog in one place. A back press or a tap outside the dialog calls only onDismiss.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * The caller controls whether the dialog is shown, so it should hide the dialog in onDismiss.
 * onYes and onNo only need to carry out the choice.
 */
@Composable
fun QSWDialogCancelRestTimer(
    onYes: () -> Unit,
    onNo: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Turning off usePlatformDefaultWidth lets the Column span the whole window width, minus its
    // own outer padding, instead of the platform's narrower default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Modifier order matters here. The first padding sits outside the background and leaves a
        // margin around the rounded card. The second padding sits inside the background and spaces
        // the content from the card's edges.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_16))
                .fillMaxWidth()
                .background(
                    DraneliaTheme.colorScheme.background,
                    RoundedCornerShape(dimensionResource(R.dimen.radius_16))
                )
                .padding(dimensionResource(R.dimen.radius_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.dialog_cancel_rest_timer_title),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
            )
            Text(
                text = stringResource(R.string.dialog_cancel_rest_timer_message),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_16)),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize14LineHeight20FontWeight400
            )
            // SpaceBetween places NO at the start edge and YES at the end edge of the full-width
            // row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.no).uppercase(),
                    modifier = Modifier.singleClick {
                        // The choice callback runs before onDismiss, so it acts while the dialog
                        // is still shown.
                        onNo()
                        onDismiss()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
                Text(
                    text = stringResource(R.string.yes).uppercase(),
                    modifier = Modifier.singleClick {
                        onYes()
                        onDismiss()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
            }
        }
    }
}

/**
 * The trailing lambda binds to onDismiss, the last parameter, so all three callbacks are no-ops in
 * the preview.
 */
@Preview
@Composable
private fun PreviewDialogConfirmDeleteExercise() {
    QSWDialogCancelRestTimer(onYes = {}, onNo = {}) {}
}
