/*
 * Waits 200 ms and then animates the pager to initialPage. Any exception, including cancellation
 * during the wait or the scroll, is only logged and is not rethrown.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToInitialPage(pagerState: PagerState, initialPage: Int) {
    try {
        // Short wait before scrolling to the initial page
        delay(timeMillis = 200)
        pagerState.animateScrollToPage(page = initialPage)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
}
