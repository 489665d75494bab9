/*
 * Tells image attachments apart from video attachments, the only two kinds.
 */
package com.dranelia.method.ui.forum.topic.model

enum class AttachmentMediaType {
    IMAGE,
    VIDEO
}
