/*
 * Shows the paywall's exit-confirmation dialog from the view model's dialog state. PayWallDialog
 * collects the state flow and hands a visibility check to ExitConfirmationDialog, which composes
 * an AppDialog only while the state is ExitConfirmation. The dialog holds no state of its own, so
 * it hides only when the caller changes the flow, for example with resetStateDialog from
 * onDismiss. The "yes" action calls onExitBtnClicked, and leaving the screen is up to that
 * handler.
 */
package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.subscription.model.PayWallDialogState

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun PayWallDialog(
    dialogStateProvider: () -> StateFlow<PayWallDialogState>,
    onDismiss: () -> Unit,
    onExitBtnClicked: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Reading
    // value here recomposes this function on each new state.
    val dialogState = dialogStateProvider().collectAsStateWithLifecycle().value

    // The lambda captures the value read above, so visibility follows the latest collected state.
    ExitConfirmationDialog(
        isVisibleProvider = { dialogState == PayWallDialogState.ExitConfirmation },
        onDismiss = onDismiss,
        onExitBtnClicked = onExitBtnClicked,
    )
}

@Composable
private fun ExitConfirmationDialog(
    isVisibleProvider: () -> Boolean,
    onDismiss: () -> Unit,
    onExitBtnClicked: () -> Unit,
) {
    // When the state is anything else, nothing is composed and no dialog is shown.
    if (isVisibleProvider()) {
        // A weighted spacer pushes the two buttons to the end. "No" is transparent and calls
        // onDismiss, "yes" is green and calls onExitBtnClicked, and onDismissListener also maps to
        // onDismiss.
        AppDialog(
            dialogWeight = 0.8f,
            paddingValues = PaddingValues(24.dp),
            shape = RoundedCornerShape(28.dp),
            title = stringResource(R.string.alert),
            titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(
                color = colorResource(R.color.black),
                textAlign = TextAlign.Start
            ),
            message = stringResource(R.string.dialog_exit_confirmation_message),
            messageStyle = AppTypography.m3BodyMedium.copy(
                color = colorResource(R.color.black),
                textAlign = TextAlign.Start
            ),
            buttonDataList = listOf(
                AppUi.Space(weight = 1f),
                AppUi.Button(
                    data = TextUIData(
                        text = stringResource(R.string.no),
                        style = AppTypography.m3LabelLarge,
                        color = colorResource(R.color.black),
                        textAlign = TextAlign.Center
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = Color.Transparent,
                    shape = RoundedCornerShape(16.dp),
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = { onDismiss() }
                ),
                AppUi.Button(
                    data = TextUIData(
                        text = stringResource(R.string.yes),
                        style = AppTypography.m3LabelLarge,
                        color = colorResource(R.color.white),
                        textAlign = TextAlign.Center
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = colorResource(R.color.new_green_primary_view),
                    shape = RoundedCornerShape(16.dp),
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = { onExitBtnClicked() }
                )
            ),
            onDismissListener = { onDismiss() }
        )
    }
}
