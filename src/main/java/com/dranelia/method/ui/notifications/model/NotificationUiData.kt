/*
 * Holds one notification row ready for display. Text fields default to empty strings, absent ids
 * stay null, and isDeleting carries a NotificationAction that starts at DO_NOTHING.
 */
package com.dranelia.method.ui.notifications.model

data class NotificationUiData(
    override val itemId: Int,
    val notificationId: String? = null,
    val authorName: String = "",
    val authorShortName: String = "",
    val avatar: String? = null,
    val isRead: Boolean,
    val title: String = "",
    val message: String = "",
    val date: String = "",
    val commentId: String? = null,
    val replyId: String? = null,
    val topicId: String? = null,
    val phaseId: Int? = null,
    val programId: Int? = null,
    val category: NotificationCategory? = null,
    val isDeleting: NotificationAction = NotificationAction.DO_NOTHING
) : NotificationItemData
