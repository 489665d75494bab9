/*
 * Models whether the notifications screen shows an error dialog or no dialog.
 */
package com.dranelia.method.ui.notifications.model

import androidx.annotation.StringRes

sealed class NotificationDialogState {
    /**
     * The message can be given as plain text or as a string resource id; unset fields default to
     * an empty string or 0.
     */
    data class Error(
        val message: String = "",
        @StringRes val messageResId: Int = 0,
        @StringRes val positiveButtonResId: Int = 0,
        @StringRes val negativeButtonResId: Int = 0
    ) : NotificationDialogState()

    data object StandBy : NotificationDialogState()
}
