/*
 * Two-case enum naming whether a deletion covers all notifications or one.
 */
package com.dranelia.method.ui.notifications

enum class DeleteNotificationType {
    DELETE_ALL,
    DELETE_ONE_NOTIFICATION
}
