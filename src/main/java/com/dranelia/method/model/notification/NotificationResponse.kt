package com.dranelia.method.model.notification

import com.google.gson.annotations.SerializedName

/**
 * One item of list_notification_v3. Gson leaves a missing key null. isRead is 0 for unread;
 * timestamp is in seconds. The keys of the topic, comment, reply and program ids match the push
 * notification's (model/Notification).
 */
data class NotificationResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("is_read")
    val isRead: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("topic_id")
    val topicId: Int? = null,
    @SerializedName("comment_id")
    val commentId: Long? = null,
    @SerializedName("reply_id")
    val replyId: Long? = null,
    @SerializedName("phase_id")
    val phaseId: Int? = null,
    @SerializedName("program_id")
    val programId: Int? = null,
    @SerializedName("category")
    val category: String? = null,
)
