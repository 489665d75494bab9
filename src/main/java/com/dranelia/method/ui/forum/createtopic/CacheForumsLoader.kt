/*
 * After a one-second delay, flags the forums state so that cached forums should be loaded.
 */
package com.dranelia.method.ui.forum.createtopic

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

internal class CacheForumsLoader(
    private val viewModel: CreateTopicViewModel
) {
    suspend operator fun invoke() {
        delay(1000)
        // yield lets other coroutines run, and it stops here if the job was cancelled during the
        // delay.
        yield()

        // Only shouldLoadCacheForums changes; the rest of the screen state is copied as it is.
        viewModel._screenUiData.update { state ->
            state.copy(forumsState = state.forumsState.copy(shouldLoadCacheForums = true))
        }
    }
}
