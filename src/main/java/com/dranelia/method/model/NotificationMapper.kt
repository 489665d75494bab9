/*
 * Builds a Notification from push-message data or from Intent extras. Both sources read through
 * one key lookup, so the field mapping is written once.
 */
package com.dranelia.method.model

import android.os.Bundle
import javax.inject.Inject

class NotificationMapper @Inject constructor() {

    fun fromRemoteMessageData(data: Map<String, String>): Notification {
        return buildNotification { key -> data[key] }
    }

    fun fromBundle(extras: Bundle?): Notification {
        return buildNotification { key -> extras?.getString(key) }
    }

    /**
     * title is always null, date empty and isRead "0". Brackets are stripped from ids, so "[4,7]"
     * becomes "4,7". topicId reads the key "postId", while postId reads "post_id".
     */
    private fun buildNotification(getValue: (String) -> String?) = Notification(
        id = getValue("id"),
        title = null,
        message = getValue("body"),
        category = getValue("category"),
        date = "",
        webUrl = getValue("url"),
        imageUrl = getValue("image_url"),
        isRead = "0",
        postId = getValue("post_id"),
        ids = getValue("ids")?.replace("[", "")?.replace("]", ""),
        topicId = getValue("postId"),
        commentId = getValue("comment_id"),
        replyId = getValue("reply_id"),
        phaseId = getValue("phase_id"),
        programId = getValue("program_id"),
    )
}
