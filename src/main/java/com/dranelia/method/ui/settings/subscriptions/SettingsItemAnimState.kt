/*
 * Lists the animation styles a settings item can use, including none.
 */
package com.dranelia.method.ui.settings.subscriptions

enum class SettingsItemAnimState {
    NONE,
    SLIDE_RIGHT_TO_LEFT_AND_ALPHA,
    SLIDE_UP_AND_ALPHA,
}
