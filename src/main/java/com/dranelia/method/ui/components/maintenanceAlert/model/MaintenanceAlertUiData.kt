/*
 * Display state for a maintenance alert, built from the nullable source data by replacing each
 * null with an empty value.
 */
package com.dranelia.method.ui.components.maintenanceAlert.model

import com.dranelia.method.model.firebase.MaintenanceAlertData

/**
 * The defaults describe a hidden, empty alert.
 */
data class MaintenanceAlertUiData(
    val title: String = "",
    val message: String = "",
    val replacementData: String = "",
    val buttons: List<String> = emptyList(),
    val visible: Boolean = false
)

/**
 * Drops null button labels and always marks the converted alert visible.
 */
fun MaintenanceAlertData.toUiData(replacementData: String): MaintenanceAlertUiData =
    MaintenanceAlertUiData(
        title = this.title ?: "",
        message = this.message ?: "",
        replacementData = replacementData,
        buttons = this.buttons?.filterNotNull() ?: emptyList(),
        visible = true
    )
