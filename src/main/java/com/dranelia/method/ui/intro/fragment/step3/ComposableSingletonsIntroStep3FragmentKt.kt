/*
 * Builds the step 3 intro items directly with IntroHelper and renders them through ScreenContent,
 * with a fresh grid state and a Next action that does nothing.
 */
package com.dranelia.method.ui.intro.fragment.step3

import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dranelia.method.ui.intro.helper.IntroHelper

val introStep3Lambda: @Composable () -> Unit = {
    val items = IntroHelper.createIntroStep3UiData()
    val gridState = rememberLazyStaggeredGridState()
    val onExit = remember {
        {
        }
    }
    ScreenContent(items, gridState, onExit)
}
