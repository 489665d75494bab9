/*
 * Renders the app-wide dialog chosen by the current AppDialogState, which is read from a StateFlow
 * that respects the lifecycle. Each handled subtype maps to one dialog composable, and StandBy or
 * any other state draws nothing. Dialogs that can close report it through the single onDismiss
 * callback, so the caller is the one that resets the state.
 */
package com.dranelia.method.mainActivity.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.AppDialogV3
import com.dranelia.method.common.compose.dialog.AppLoadingDialog
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.mainActivity.model.AppDialogState
import com.dranelia.method.ui.components.maintenanceAlert.MaintenanceAlertDialog
import kotlinx.coroutines.flow.StateFlow
import unnamed.contactSupport

@Composable
fun MainScreenDialog(
    stateProvider: () -> StateFlow<AppDialogState>,
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background show up on return.
    val dialogState by stateProvider().collectAsStateWithLifecycle()

    // Copying the delegated value into a local val lets the when branches smart-cast it to each
    // subtype.
    when (val appDialogState = dialogState) {
        is AppDialogState.LoadingAndMessage -> {
            AppLoadingDialog(
                message = appDialogState.message,
                messageResId = appDialogState.messageResId,
                isDarkMode = isDarkMode,
            )
        }

        is AppDialogState.Information -> {
            AppDialogV3(
                appIconResId = R.drawable.ic_dranelia_logo,
                iconSize = DpSize(18.5.dp, 20.dp),
                title = appDialogState.title,
                message = appDialogState.message,
                dismissOnBackPress = appDialogState.dismissOnBackPress,
                cancelable = appDialogState.cancelable,
                isDarkMode = isDarkMode,
                onDismissListener = onDismiss,
            )
        }

        is AppDialogState.MaintenanceAlert -> {
            // An invisible MaintenanceAlert renders nothing, but the state stays set until the
            // caller replaces it.
            if (appDialogState.data.visible) {
                MaintenanceAlertDialog(
                    isDarkMode = isDarkMode,
                    title = appDialogState.data.title,
                    message = appDialogState.data.message,
                    replacementData = appDialogState.data.replacementData,
                    buttons = appDialogState.data.buttons,
                    onDismiss = onDismiss,
                )
            }
        }

        is AppDialogState.Logout -> {
            // Logout gets no dismiss path and stays on screen until the state moves away from
            // Logout.
            AppLoadingDialog(
                message = appDialogState.message,
                isDarkMode = isDarkMode,
            )
        }

        is AppDialogState.RollingProgramError -> {
            RollingProgramErrorDialog(
                dialogState = appDialogState,
                onDismiss = onDismiss,
            )
        }

        else -> {}
    }
}

@Composable
private fun RollingProgramErrorDialog(
    dialogState: AppDialogState.RollingProgramError,
    onDismiss: () -> Unit,
) {
    // The positive button opens contact support, while both the negative button and a dismissal go
    // to onDismiss.
    InformationDialog(
        titleResId = R.string.error,
        message = dialogState.message,
        messageResId = dialogState.messageResId,
        messageFontSize = 16f,
        positiveBtnTextResId = R.string.contact_support,
        negativeBtnTextResId = R.string.cancel,
        onPositiveBtnPressed = {
            contactSupport()
        },
        onDismiss = onDismiss,
        onNegativeBtnPressed = onDismiss,
    )
}
