/*
 * Scrolls a lazy list with animation to the first active program, but only after a successful
 * load; scroll exceptions go to printDebugStackTrace rather than propagating.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workoutsHome.uiModel.UserProgramUiData

suspend fun scrollToActiveProgram(
    lazyListState: LazyListState,
    uiData: State<UserProgramUiData>
) {
    if (uiData.value.loadState != LoadStateV2.SUCCESS) return

    // isActive == true treats null as inactive; with no match this is -1, and scrolling is
    // skipped.
    val activePosition = uiData.value.programs.indexOfFirst { it.isActive == true }
    if (activePosition >= 0) {
        try {
            lazyListState.animateScrollToItem(activePosition)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }
}
