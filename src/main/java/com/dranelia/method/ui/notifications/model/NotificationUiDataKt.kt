package com.dranelia.method.ui.notifications.model

import android.text.Html
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.dranelia.method.model.notification.NotificationResponse
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.ui.notifications.utils.NotificationsUtil
import java.util.Locale
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * A null name or avatar becomes an empty string. A missing isRead counts as read, and only 0 marks
 * a row unread. The category is trimmed and lowercased with Locale.ROOT before lookup.
 */
private fun NotificationResponse.toDomainData(newItemId: () -> Int): NotificationUiData {
    return NotificationUiData(
        itemId = newItemId(),
        notificationId = this.id?.toString(),
        authorName = this.displayName ?: "",
        authorShortName = TopicMediaUtils.getAuthorShortName(this.displayName ?: ""),
        avatar = this.avatar ?: "",
        isRead = this.isRead == null || this.isRead != 0,
        title = Html.fromHtml(this.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
        message = getNotificationMessage(this.message ?: ""),
        date = NotificationsUtil.getElapsedTime(this.timestamp.orZero()),
        commentId = this.commentId?.toString(),
        replyId = this.replyId?.toString(),
        topicId = this.topicId?.toString(),
        phaseId = this.phaseId,
        programId = this.programId,
        category = NotificationCategory.from(this.category?.trim()?.toString()?.lowercase(Locale.ROOT))
    )
}

// Multi-line messages show only their first line followed by an ellipsis.
private fun getNotificationMessage(message: String): String {
    // Blank input, including only spaces, gives an empty string; for example "Hi <b>you</b>\nmore"
    // becomes "Hi you...".
    return if (message.isNotBlank()) {
        if (message.contains("\n")) {
            Html.fromHtml(
                message.substringBefore("\n"),
                Html.FROM_HTML_MODE_LEGACY
            )
                .toString() + "..."
        } else {
            Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT).toString()
        }
    } else {
        ""
    }
}

fun GetListNotificationResponse.toForumUiData(newItemId: () -> Int): NotificationContentData {
    // Null entries are dropped before mapping, so newItemId is called once per kept entry, in list
    // order.
    val items = this.listNotifications?.mapNotNull { it?.toDomainData(newItemId) }
        ?.toImmutableList() ?: persistentListOf()
    // Missing page info defaults to currentPage 1, nextPage -1 and totalPages 1.
    return NotificationContentData(
        uiItems = items,
        currentPage = this.page?.currentPage ?: 1,
        nextPage = this.page?.nextPage ?: -1,
        totalPages = this.page?.totalPage ?: 1
    )
}

fun NotificationCacheData.toUiData(): NotificationContentData {
    return NotificationContentData(
        uiItems = this.items.toImmutableList(),
        currentPage = this.currentPage,
        nextPage = this.nextPage,
        totalPages = this.totalPages
    )
}

fun NotificationContentData.toCacheData(): NotificationCacheData {
    // Only NotificationUiData items are kept, so any other NotificationItemData in uiItems is lost
    // on the way back through toUiData.
    return NotificationCacheData(
        items = this.uiItems.filterIsInstance<NotificationUiData>(),
        currentPage = this.currentPage,
        nextPage = this.nextPage,
        totalPages = this.totalPages
    )
}
