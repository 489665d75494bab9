package com.dranelia.method.model.forum

/**
 * Constants for Post Reply API requests.
 */
object PostReplyConstants {
    // API action for reply creation
    const val ACTION_CREATE_UPDATE_REPLY_V3 = "create_update_reply_v3"

    // Reply type for new replies
    const val CREATE_TYPE_REPLY = "reply"

    // Default attachment key for API
    const val DEFAULT_ATTACHMENT_KEY = "attachs"

    // Default video duration
    const val DEFAULT_VIDEO_TIME = "45"

    // Default photo extension
    const val DEFAULT_PHOTO_EXTENSION = "jpg"
}
