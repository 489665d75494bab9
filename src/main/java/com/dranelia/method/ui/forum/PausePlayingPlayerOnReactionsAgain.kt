package com.dranelia.method.ui.forum

/**
 * Same single call as pausePlayingPlayerOnReactions, to forumExoPlayerPool.pausePlayingPlayer().
 */
fun ForumViewModel.pausePlayingPlayerOnReactionsAgain() {
    forumExoPlayerPool.pausePlayingPlayer()
}
