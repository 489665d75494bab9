/*
 * Sealed set of dialog states for the main screen: StandBy means no dialog, and each other subtype
 * carries the text or data its dialog needs.
 */
package com.dranelia.method.mainActivity.model

import androidx.annotation.StringRes
import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData

sealed class AppDialogState {
    data object StandBy : AppDialogState()
    data class Information(
        val title: String,
        val message: String,
        val dismissOnBackPress: Boolean = false,
        val cancelable: Boolean = false,
        val positiveButton: String = "",
    ) : AppDialogState()
    data class LoadingAndMessage(
        val message: String,
        @StringRes val messageResId: Int,
    ) : AppDialogState()
    data class Logout(
        val message: String,
    ) : AppDialogState()
    data class MaintenanceAlert(
        val data: MaintenanceAlertUiData,
    ) : AppDialogState()
    /**
     * Both fields have defaults, so a caller can supply either a raw message or a string resource
     * on its own.
     */
    data class RollingProgramError(
        val message: String = "",
        @StringRes val messageResId: Int = 0,
    ) : AppDialogState()
}
