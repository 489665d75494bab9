/*
 * One switch row: its label, checked and enabled flags, and loading indicator.
 */
package com.dranelia.method.ui.settings.notification

data class NotificationSettingsItemData(
    val name: String = "",
    val isChecked: Boolean = false,
    val enabled: Boolean = true,
    val isLoading: Boolean = false,
)
