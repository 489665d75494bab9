/*
 * Loads a page's video once, then sets playback from the pager position. The first call for a page
 * index loads the item's url, prepares it, seeks to the saved position and records the index in
 * initDataItems. Every call then plays if the page is current and pauses otherwise.
 */
package com.dranelia.method.common.compose.dialog

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.common.compose.video.ExoPlayerUtils

private suspend fun initPlayerOnPage(
    exoPlayer: ExoPlayer?,
    initDataItems: SnapshotStateList<Int>,
    pageIndex: Int,
    context: Context,
    itemData: PreviewUiItem,
    pagerState: PagerState
) {
    if (exoPlayer != null) {
        // Later calls for a recorded index skip the reload; removing the index from the list makes
        // the next call load the page again.
        if (!initDataItems.contains(pageIndex)) {
            initDataItems.add(pageIndex)
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            ExoPlayerUtils.setNewMediaSourceFor(
                exoPlayer,
                context,
                itemData.url
            )
            exoPlayer.prepare()
            exoPlayer.seekTo(itemData.seekToPosition)
        }
    }
    if (pagerState.currentPage == pageIndex) {
        exoPlayer?.play()
    } else {
        exoPlayer?.pause()
    }
}
