package com.dranelia.method.ui.forum

/**
 * Only pauses the playing player; dialog state stays unchanged.
 */
internal fun ForumViewModel.pausePlayingOnError() { forumExoPlayerPool.pausePlayingPlayer() }
