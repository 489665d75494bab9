/*
 * Pauses the forum player pool's playing player; the search error handler calls it.
 */
package com.dranelia.method.ui.forum

internal fun ForumViewModel.pausePlayingOnError() {
    forumExoPlayerPool.pausePlayingPlayer()
}
