/*
 * Gson fills one page of list_notification_v3 from its response: the list, each entry in it and
 * the paging block may all be null when the server leaves them out.
 */
package com.dranelia.method.model.notification

import com.google.gson.annotations.SerializedName

/**
 * One page of list_notification_v3: the items and the paging block.
 */
data class GetListNotificationResponse(
    @SerializedName("list_notifications")
    val listNotifications: List<NotificationResponse?>? = null,
    @SerializedName("page")
    val page: NotificationPage? = null,
) {
    /**
     * The page numbers are stored as the server sends them, and any of them is null if its key is
     * missing.
     */
    data class NotificationPage(
        @SerializedName("current_page")
        val currentPage: Int? = null,
        @SerializedName("next_page")
        val nextPage: Int? = null,
        @SerializedName("total_page")
        val totalPage: Int? = null,
    )
}
