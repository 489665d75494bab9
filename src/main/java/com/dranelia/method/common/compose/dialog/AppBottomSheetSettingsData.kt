package com.dranelia.method.common.compose.dialog

/**
 * Settings for controlling the behavior of the app bottom sheet.
 */
data class AppBottomSheetSettingsData(
    val initialHeightPercent: Float = 50f, // Initial height as a percentage
    val initialHeightPx: Float = 0f, // Initial height in pixels
    val isAllowToDragContent: Boolean = false, // Enable or disable content dragging
    val isAllowDragToDismiss: Boolean = true // Enable or disable dismiss on drag
)
