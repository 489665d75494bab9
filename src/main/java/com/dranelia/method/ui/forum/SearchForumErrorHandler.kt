/*
 * Handles a failed forum search by pausing forum playback, with the player call switched onto the
 * main dispatcher.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ForumViewModel.handleSearchForumError(searchText: String, error: ApiState.Error) {
    withContext(Dispatchers.Main) {
        pausePlayingOnError()
    }
}
