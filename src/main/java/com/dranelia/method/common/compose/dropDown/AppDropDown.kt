/*
 * Shows a generic drop-down list inside a Popup anchored to the top start of a wrapping Box,
 * sliding and fading it in or out as the expanded flag changes. Items and the selected index come
 * from a DropDownData supplier read inside the popup's content. A change of the selected index
 * scrolls the list to it. Each row gets a dismiss callback that routes to onDismiss.
 */
package com.dranelia.method.common.compose.dropDown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.launch

/**
 * Items and the expanded flag arrive as lambdas and are invoked only inside the popup content, so
 * their reads happen there rather than in this function's own body.
 */
@Composable
fun <T> PopUpDropDown(
    modifier: Modifier = Modifier,
    popupWidth: Dp? = null,
    itemsProvider: () -> DropDownData<T>,
    backgroundColor : Color = MaterialTheme.colorScheme.background,
    shape: Shape = RoundedCornerShape(10.dp),
    insidePadding: Dp = 5.dp,
    maxHeight: Dp = 200.dp,
    expandedProvider: () -> Boolean,
    onDismiss: () -> Unit,
    itemComposable: @Composable (index: Int, item: T, dismiss: () -> Unit) -> Unit
) {
    // This scope belongs to the whole composable, so a scroll started from it is not cancelled
    // when the LaunchedEffect below restarts.
    val scope = rememberCoroutineScope()

    Box(modifier = modifier) {

        // The Popup stays composed even when collapsed; only the list inside is hidden. Outside
        // taps or back call onDismiss.
        Popup(
            alignment = Alignment.TopStart,
            onDismissRequest = { onDismiss() },
            properties = PopupProperties(excludeFromSystemGesture = true)
        ) {
            // Top padding is applied here and again on AnimatedVisibility, so the default 5.dp
            // yields a 10.dp gap.
            Box(
                modifier = Modifier
                    .then(
                        if (popupWidth != null) Modifier.width(popupWidth)
                        else Modifier.fillMaxWidth()
                    )
                    .padding(top = insidePadding)
                    .clip(shape)
            ) {
                // Held outside AnimatedVisibility so the scroll position survives hiding and
                // reshowing the list.
                val state = rememberLazyListState()
                val expanded = expandedProvider()
                // Both transitions offset by the full height (-it), so the list drops down from
                // above over 200 ms. On exit it slides back up and fades only to 0.4 alpha.
                val enterTransition =
                    fadeIn(animationSpec = tween(200)) +
                            slideInVertically(animationSpec = tween(200)) { -it }
                val exitTransition =
                    fadeOut(animationSpec = tween(200), targetAlpha = 0.4f) +
                            slideOutVertically(animationSpec = tween(200)) { -it }

                AnimatedVisibility(
                    visible = expanded,
                    label = "fade_dropdown_list",
                    modifier = Modifier.padding(top = insidePadding),
                    enter = enterTransition,
                    exit = exitTransition
                ) {
                    // Scroll the list to the selected item whenever the selection changes
                    LaunchedEffect(itemsProvider().selectedIndex) {
                        val selectedIndex = itemsProvider().selectedIndex
                        // Skips indices such as -1 or 5 with three items, which
                        // animateScrollToItem would not reach.
                        if (selectedIndex in itemsProvider().items.indices) {
                            scope.launch { state.animateScrollToItem(selectedIndex) }
                        }
                    }

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = maxHeight)
                            .clip(shape)
                            .background(
                                shape = shape,
                                color = backgroundColor
                            ),
                        state = state
                    ) {
                        // Every row's dismiss lambda just forwards to onDismiss; the caller
                        // decides whether expandedProvider turns false.
                        itemsIndexed(itemsProvider().items) { index, item ->
                            itemComposable(index, item) { onDismiss() }
                        }
                    }
                }
            }
        }
    }
}
