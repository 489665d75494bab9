/*
 * Chat message record for Firebase Realtime Database, read into the class and written back out
 * through toMap.
 */
package com.dranelia.method.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Every field has a default, so a no-argument constructor exists for Firebase to fill; unknown
 * database keys are ignored.
 */
@IgnoreExtraProperties
data class ChatMessage(
    var comment:String?="",
    var user_id: String?="",
    var user_name: String?="",
    var user_avatar_url: String?="",
    var comment_time: Any?=null,
    var user_type: Any?=null,
    var system_event: String?="",
    var event: String?="",
    var dojo_user: Int?=0
) {
    // Exclude method from the object
    @Exclude
    fun toMap(): Map<String, Any?> {
        // Keys match the property names exactly, so written maps line up with fields on read.
        return mapOf(
            "comment" to comment,
            "user_id" to user_id,
            "user_name" to user_name,
            "user_avatar_url" to user_avatar_url,
            "comment_time" to comment_time,
            "user_type" to user_type,
            "system_event" to system_event,
            "event" to event,
            "dojo_user" to dojo_user
        )
    }
}
