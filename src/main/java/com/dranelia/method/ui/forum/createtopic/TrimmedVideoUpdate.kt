/*
 * Recomputes a video's first keyframe from its path and stores it on each attachment in the view
 * model's list with that path.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData
import kotlinx.coroutines.flow.update

class TrimmedVideoUpdate(
    private val videoData: TopicAttachedMediaData,
    private val viewModel: CreateTopicViewModel,
) {
    suspend operator fun invoke() {
        // A blank path is skipped, leaving the list unchanged.
        if (videoData.pathOrUrl.isBlank()) return

        val keyframe = viewModel.getVideoKeyFrameFrom(videoData.pathOrUrl)

        viewModel._mediaAttachmentList.update { list ->
            list.map {
                // Matching is by path alone.
                if (it.pathOrUrl == videoData.pathOrUrl) it.copy(firstKeyFrame = keyframe)
                else it
            }
        }
    }
}
