/*
 * Picks attachable media from a share or pick result, and makes author initials. Both
 * filterAttachmentDataFrom overloads walk their URIs in order and ask the content resolver for
 * each MIME type. They keep images, allow at most one video and drop everything else. A null
 * context yields an empty list. getAuthorShortName stands apart and derives up to two uppercase
 * letters from a display name.
 */
package com.dranelia.method.ui.forum.utils

import android.content.ClipData
import android.content.Context
import android.net.Uri
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isImageMimeType
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isVideoMimeType

object TopicMediaUtils {
    fun filterAttachmentDataFrom(context: Context?, clipData: ClipData): List<Uri> {
        // Without a context the resolver cannot be queried, so nothing is returned.
        val context = context ?: return emptyList()
        val attachmentFileList = mutableListOf<Uri>()
        var videoPosition = -1
        (0 until clipData.itemCount).forEach { position ->
            val uri = clipData.getItemAt(position).uri ?: return@forEach
            val mimeType = context.contentResolver.getType(uri) ?: return@forEach
            when {
                mimeType.isVideoMimeType -> {
                    // Only one video is kept: a newer video replaces the earlier ones
                    if (videoPosition != -1) {
                        // Earlier videos are found by querying the resolver again for each kept
                        // URI, and an entry whose type now resolves to null stays. For image,
                        // video A, image, video B, the result is image, image, video B.
                        val iterator = attachmentFileList.iterator()
                        while (iterator.hasNext()) {
                            val tempUri = iterator.next()
                            val tempMimeType = context.contentResolver.getType(tempUri) ?: continue
                            if (tempMimeType.isVideoMimeType) {
                                iterator.remove()
                            }
                        }
                    }
                    videoPosition = position
                    attachmentFileList.add(uri)
                }

                mimeType.isImageMimeType -> {
                    attachmentFileList.add(uri)
                }
            }
        }
        return attachmentFileList
    }
    fun filterAttachmentDataFrom(context: Context?, uris: List<Uri>): List<Uri> {
        val context = context ?: return emptyList()
        val attachmentFileList = mutableListOf<Uri>()
        var videoPosition = -1
        uris.forEachIndexed { position, uri ->
            val mimeType = context.contentResolver.getType(uri)
            when {
                mimeType.isVideoMimeType -> {
                    // Only one video is kept: a newer video replaces the earlier ones
                    if (videoPosition != -1) {
                        val iterator = attachmentFileList.iterator()
                        while (iterator.hasNext()) {
                            val tempUri = iterator.next()
                            val tempMimeType = context.contentResolver.getType(tempUri) ?: continue
                            if (tempMimeType.isVideoMimeType) {
                                iterator.remove()
                            }
                        }
                    }
                    videoPosition = position
                    attachmentFileList.add(uri)
                }
                mimeType.isImageMimeType -> attachmentFileList.add(uri)
            }
        }
        return attachmentFileList
    }

    fun getAuthorShortName(name: String) = buildString {
        // Splitting on single spaces and dropping blank pieces lets repeated spaces act as one
        // separator.
        val components = name.trim().split(" ").filterNot { it.isBlank() }
        // A blank name yields N/A. One word gives its first letter, so "river" becomes "R".
        // Otherwise only the first two words count, so "blue river stone" gives "BR".
        if (components.isEmpty()) append("N/A")
        else if (components.size == 1) append(name.trim().first().uppercase())
        else {
            append(components[0].first().uppercase())
            append(components[1].first().uppercase())
        }
    }
}
