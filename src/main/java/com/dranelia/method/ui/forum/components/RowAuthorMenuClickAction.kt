/*
 * Clears focus and then calls onMoreOptionsClicked. invoke suspends, so it must run in a
 * coroutine, and it waits only when the keyboard was visible at construction.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

private class RowAuthorMenuClickAction(
    private val focusManager: FocusManager,
    private val isKeyboardVisible: Boolean,
    private val onMoreOptionsClicked: () -> Unit,
) {
    suspend operator fun invoke() {
        focusManager.clearFocus()
        // Give the keyboard time to close before opening the menu
        if (isKeyboardVisible) {
            delay(timeMillis = 350L)
        }
        onMoreOptionsClicked()
    }
}
