package com.dranelia.method.ui.settings.profile

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Data shown by the dialog on the profile settings screen.
 *
 * @property titleResId
 * @property message
 * @property state
 */
@Stable
@Immutable
data class ProfileSettingsDialogData(
    val titleResId: Int = 0,
    val message: String = "",
    val state: ProfileSettingsDialogState = ProfileSettingsDialogState.DISMISS,
)
