package com.dranelia.method.ui.forum

/**
 * ForumViewModel extension that delegates directly to forumExoPlayerPool.pausePlayingPlayer().
 */
fun ForumViewModel.pausePlayingPlayerOnReactions() {
    forumExoPlayerPool.pausePlayingPlayer()
}
