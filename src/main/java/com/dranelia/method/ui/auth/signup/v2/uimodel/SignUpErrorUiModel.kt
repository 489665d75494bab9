/*
 * Pairs an error title resource with message text taken from a string or a resource.
 */
package com.dranelia.method.ui.auth.signup.v2.uimodel

import android.content.Context
import androidx.annotation.StringRes

data class SignUpErrorUiModel(
    @StringRes val titleRes: Int, @StringRes val messageRes: Int? = null, val messageString: String? = null
) {

    fun getMessage(context: Context): String {
        val s = messageString
        // A blank messageString falls through to messageRes; with neither set, fixed English text
        // is returned.
        return when {
            s != null && s.isNotBlank() -> s
            messageRes != null -> context.getString(messageRes)
            else -> "Unknown Error"
        }
    }
}
