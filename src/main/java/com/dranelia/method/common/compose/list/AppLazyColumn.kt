/*
 * Draws a lazy column with a scroll bar on its right edge whose length and position come from item
 * count and a fixed item height, not from measured items. The outer measure wrapper passes the
 * viewport size to a callback that sets the bar height, and a snapshot flow over the list state
 * turns the scroll position into a progress value. That value is animated into the bar's top
 * offset, and a draw modifier paints the bar over the list content.
 */
package com.dranelia.method.common.compose.list

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.measure.PxSizeMeasure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

import java.util.concurrent.CancellationException

/**
 * Lazy column that draws a scroll bar indicator along its right edge.
 */
@Composable
fun AppLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    itemHeightDp: Int,
    itemsCount: Int,
    scrollBarColor: Color = Color.Gray,
    scrollBarRadius: Dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit
) {
    val density = LocalDensity.current

    // Converted once, on first composition, and used to turn the first visible index into a pixel
    // distance.
    val itemHeightPx = remember {
        with(density) {
            (itemHeightDp).dp.toPx()
        }
    }

    // The full list height assumes every item is exactly itemHeightDp tall; for example, 80 items
    // at 50dp give 4000dp, converted to pixels.
    val completedListSizePx = remember(itemsCount, itemHeightDp, density) {
        with(density) {
            (itemsCount * itemHeightDp).dp.toPx()
        }
    }

    // Held in state so the draw block reads the new height and redraws when the callback changes
    // it; the width stays 6dp.
    var scrollBarSize by remember {
        mutableStateOf(
            with(density) {
                Size(
                    width = 6.dp.toPx(),
                    height = 0f
                )
            }
        )
    }

    // Last measured size, used to skip scroll bar updates when nothing changed
    var lastSize = remember { IntSize.Zero }

    /*
     Updates the scroll bar height, only when the measured size changes.
    */
    val updateToNoIntermediateMeasurement: (IntSize) -> Unit = {
        if (it != lastSize) {
            // Stored so the progress target below can use the viewport height.
            lastSize = it

            val heightPx = it.height
            // The bar length is the visible fraction times the viewport height; for example, a
            // 1000px viewport over a 4000px list gives 0.25 × 1000 = 250px.
            val valueDeterminingSize = (heightPx.toFloat() / completedListSizePx)

            scrollBarSize = scrollBarSize.copy(
                height = when {
                    // When the whole list fits, the height is 0, and the draw block then skips the
                    // bar.
                    heightPx >= completedListSizePx -> 0f
                    else -> valueDeterminingSize * heightPx
                }
            )
        }
    }

    // The callback receives an IntSize each time a size is measured; the same modifier is applied
    // both to the measured Spacer and to the wrapper.
    PxSizeMeasure(
        modifier = modifier,
        onSizeMeasured = updateToNoIntermediateMeasurement,
        measuredComposable = { Spacer(modifier = modifier) }) {

        // The scroll tracking, the offset animation and the bar drawing all sit in one composed
        // modifier, so they share that modifier's remembered state.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .composed {
                    // Scroll progress of the list
                    var scrollProgressPct by remember { mutableFloatStateOf(0f) }

                    // Declare transformation coordinate
                    val animateFloatAsState by animateFloatAsState(
                        targetValue = scrollProgressPct * (lastSize.height - scrollBarSize.height),
                        animationSpec = tween(66),
                        label = "transform"
                    )

                    // The collector restarts when the full list height changes; snapshotFlow
                    // emits again whenever the scroll state it reads changes.
                    LaunchedEffect(key1 = completedListSizePx) {
                        // Scrolled pixels are divided by the scrollable range. For example, with
                        // 50px items, index 10, offset 20 and a 4000px list whose viewport ends at
                        // 1000, this is 520 / 3000 ≈ 0.17. With a 250px bar, the animated top then
                        // targets about 0.17 × 750 ≈ 130px.
                        snapshotFlow {
                            when {
                                // Guards the division when the list has no items.
                                completedListSizePx == 0f -> 0f
                                else -> ((state.firstVisibleItemIndex * itemHeightPx) + state.firstVisibleItemScrollOffset) / (completedListSizePx - state.layoutInfo.viewportEndOffset)
                            }.coerceIn(0f, 100f)
                        }
                            .catch { exception -> if (exception !is CancellationException) emit(0f) }
                            .flowOn(context = Dispatchers.Default)
                            .collect { percent ->
                                if (percent != scrollProgressPct) {
                                    // Writing only when the value changes avoids state writes that
                                    // would restart the 66ms animation to the same target.
                                    scrollProgressPct = percent
                                }
                            }
                    }

                    // Render drawer
                    drawWithContent {
                        // Content is drawn first so the bar is painted on top of the items.
                        drawContent()

                        if (scrollBarSize.height > 0f) {
                            // The bar is right-aligned at width minus bar width, and its top
                            // follows the animated offset.
                            drawRoundRect(
                                cornerRadius = CornerRadius(
                                    x = scrollBarRadius.toPx(),
                                    y = scrollBarRadius.toPx()
                                ),
                                color = scrollBarColor,
                                topLeft = Offset(
                                    x = (size.width - scrollBarSize.width),
                                    y = animateFloatAsState
                                ),
                                size = scrollBarSize
                            )
                        }
                    }
                },
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = { content() }
        )
    }
}
