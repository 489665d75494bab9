/*
 * Turns the picked document URIs into attachment data and hands it to the provider, inside
 * repeatOnLifecycle so that the work is cancelled once the controller's view lifecycle is
 * destroyed.
 */
package com.dranelia.method.ui.forum.createtopic

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dranelia.method.ui.forum.utils.TopicMediaUtils

internal suspend fun handlePickedDocuments(
    provider: CreateTopicProvider,
    uris: List<Uri>,
) = provider.controller.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
    val mediaData = TopicMediaUtils.filterAttachmentDataFrom(provider.controller.context, uris)

    provider.handleAttachmentData(mediaData)
}
