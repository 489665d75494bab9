package com.dranelia.method.ui.profile.accountSetting

// -----------------------------------------------------------------------
// Screen-scoped navigation state
// -----------------------------------------------------------------------

sealed class AccountSettingsNavigationState {
    /** Signals that this screen should close. */
    data object CloseScreen : AccountSettingsNavigationState()
}
