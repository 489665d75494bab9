package com.dranelia.method.ui.settings.profile

/**
 * State of the dialog on the profile settings screen.
 */
enum class ProfileSettingsDialogState {
    /**
     * The default for ProfileSettingsDialogData.state, so new instances start here.
     */
    DISMISS,
    SUBMIT_FAILURE,
}
