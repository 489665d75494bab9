/*
 * Groups the photo Uris and one optional video Uri attached to a topic.
 */
package com.dranelia.method.ui.forum.topic.model

import android.net.Uri

data class TopicAttachmentData(
    val photoUris: List<Uri> = emptyList(),
    val videoUri: Uri? = null,
)
