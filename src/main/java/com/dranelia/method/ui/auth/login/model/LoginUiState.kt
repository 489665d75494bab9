/*
 * Immutable UI state holding maintenance alert data, defaulting to a default-constructed
 * MaintenanceAlertUiData.
 */
package com.dranelia.method.ui.auth.login.model

import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData

data class LoginUiState(
    val maintenanceAlertData: MaintenanceAlertUiData = MaintenanceAlertUiData()
)
