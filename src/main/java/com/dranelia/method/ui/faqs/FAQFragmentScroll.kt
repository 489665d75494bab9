package com.dranelia.method.ui.faqs

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Animates scrolling the list down by 100dp over 300ms.
 * @param scrollState The [LazyListState] of the list to scroll.
 * @param density The [Density] used to convert the distance to pixels.
 */
suspend fun animateCollapsableScrollBy(scrollState: LazyListState, density: Density) {
    // Converted with the given density so the distance stays 100dp on every screen; density 2.0
    // gives 200 pixels.
    val currentScroll = with(density) { 100.dp.toPx() }
    scrollState.animateScrollBy(
        value = currentScroll,
        animationSpec = tween(300)
    )
}
