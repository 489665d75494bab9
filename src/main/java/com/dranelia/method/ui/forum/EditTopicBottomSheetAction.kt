/*
 * Invoking it pauses whatever forum video player is currently playing.
 */
package com.dranelia.method.ui.forum

internal class EditTopicBottomSheetAction(
    private val viewModel: ForumViewModel,
) {

    suspend operator fun invoke() {
        viewModel.forumExoPlayerPool.pausePlayingPlayer()
    }
}
