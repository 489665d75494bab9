/*
 * Lists the app-wide dialogs as a sealed hierarchy, so an exhaustive `when` must handle StandBy
 * (no dialog shown) and every dialog variant with its data.
 */
package com.dranelia.method.mainActivity.model

import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData

sealed class AppDefinedDialogState {
    data object StandBy : AppDefinedDialogState()

    data class Logout(val message: String) : AppDefinedDialogState()

    data class MaintenanceAlert(val data: MaintenanceAlertUiData) : AppDefinedDialogState()

    /**
     * By default this dialog cannot be cancelled or dismissed with back press.
     */
    data class Information(
        val title: String,
        val message: String,
        val dismissOnBackPress: Boolean = false,
        val cancelable: Boolean = false,
        val positiveButton: String = "",
    ) : AppDefinedDialogState()

    data class LoadingAndMessage(val message: String, val messageResId: Int) :
        AppDefinedDialogState()
}
