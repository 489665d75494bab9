package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlin.math.roundToInt

/**
 * Shows the reaction picker in a popup centred over the full-width box and shifted down by
 * liftTop. onDismiss runs both on an outside tap and after a reaction is picked.
 */
@Composable
fun ReactionsPopUp(
    liftTop: Dp = 0.dp,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit = {},
    onDismiss: () -> Unit
) {
    // Starts false so AnimatedVisibility sees a false-to-true change and plays scaleIn. Starting
    // true would show the row without the enter animation.
    var visible by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Vertical popup offset in pixels; falls back to -20 when the conversion fails
    val offsetY = remember {
        // Computed once, because remember has no keys. A later change to liftTop or density does
        // not move the popup. For example, 10.dp at density 2.5 gives 25 px, and a positive value
        // moves the popup down.
        try {
            with(density) { liftTop.toPx() }.roundToInt()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            -20
        }
    }
    // Show the reactions once the popup has entered the composition so they animate in
    LaunchedEffect(Unit) {
        visible = true
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        Popup(
            alignment = Alignment.Center,
            offset = IntOffset(0, offsetY),
            onDismissRequest = { onDismiss() }
        ) {
            // Passed as a lambda so the state is read inside the popup content rather than in the
            // caller.
            ReactionsComposable(
                visibilityState = { visible },
                isDarkMode = isDarkMode,
                onReacted = onReacted,
                onDismiss = onDismiss
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
private fun ReactionsComposable(
    visibilityState: () -> Boolean,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit = {},
    onDismiss: () -> Unit
) {
    AnimatedVisibility(
        visible = visibilityState(),
        enter = scaleIn(animationSpec = spring()),
        exit = scaleOut(animationSpec = spring()),
        content = {
            val iconTint = if (isDarkMode) Color.White else Color.Black
            FlowRow(
                modifier = Modifier
                    .background(
                        color = if (isDarkMode) Color.DarkGray else Color.LightGray,
                        shape = RoundedCornerShape(42.dp)
                    )
                    .height(64.dp)
                    .padding(all = 8.dp)
            ) {
                // One button per enum entry, in declaration order.
                TopicReactionEnum.entries.forEach { reactionItem ->
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .combinedClickable(
                                onClick = {
                                    onReacted(reactionItem)
                                    onDismiss()
                                }
                            )
                    ) {
                        Icon(tint = iconTint,
                            imageVector = reactionItem.icon,
                            contentDescription = reactionItem.name,
                            modifier = Modifier.fillMaxSize())
                    }
                }
            }
        })
}
