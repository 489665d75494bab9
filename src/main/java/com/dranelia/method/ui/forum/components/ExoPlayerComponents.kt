/*
 * Two Compose helpers: one remembers a fixed-size list of scroll states that are saved and
 * restored with the screen, the other keeps the screen on while a boolean flow emits true.
 */
package com.dranelia.method.ui.forum.components

import android.view.WindowManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun rememberLazyListStateList(count: Int): ImmutableList<LazyListState> {
    // Each state is stored as a two-item list [first visible index, scroll offset], so index 3
    // with offset 40 restores as LazyListState(3, 40).
    val saver = listSaver<ImmutableList<LazyListState>, List<Int>>(
        save = { lazyListStateList ->
            lazyListStateList.map {
                listOf(
                    it.firstVisibleItemIndex,
                    it.firstVisibleItemScrollOffset
                )
            }
        },
        restore = { listStates ->
            listStates.map { stateArray ->
                LazyListState(stateArray[0], stateArray[1])
            }.toImmutableList()
        }
    )

    // count is read only when the list is first created, so a later change to count does not
    // resize it.
    return rememberSaveable(
        saver = saver,
        init = {
            List(count) { LazyListState() }.toImmutableList()
        }
    )
}

@Composable
internal fun KeepScreenOn(
    hasVideoState: () -> StateFlow<Boolean>,
) {
    val state = hasVideoState().collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the flag, so each change first disposes the old effect, clearing the flag, then
    // adds it again only when true.
    DisposableEffect(state.value) {
        // With no activity the window is null and both flag calls do nothing.
        val window = context.getActivityOrNull()?.window

        if (state.value) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
