/*
 * Names three actions the notifications screen can be told to perform; the enum attaches no
 * behaviour to them.
 */
package com.dranelia.method.ui.notifications.model

enum class NotificationAction {
    DO_NOTHING,
    SHOW_LOADING,
    SWIPE_TO_RIGHT
}
