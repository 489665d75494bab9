package com.dranelia.method.common.compose.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Helper function which prefers the given text, with a fallback to the specified default
 * resource id if the text is blank.
 *
 * @param text will try to use this first if it's not blank.
 * @return either the text or the string of the default resource id if the text is blank. Empty if
 *   the text is blank and no resource id is given.
 */
@Composable
fun stringOrResourceSafe(text: String = "", @StringRes defaultResId: Int = 0): String {
    // Whitespace-only text counts as blank and also falls back.
    return if (text.isNotBlank()) {
        text
    } else if (defaultResId != 0) {
        stringResource(defaultResId)
    } else {
        ""
    }
}
