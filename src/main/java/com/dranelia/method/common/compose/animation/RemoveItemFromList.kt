/*
 * Compose modifier that slides an item off to the left by one screen width when isVisibleProvider
 * returns false, animating over animationTime milliseconds. While the item is visible it returns
 * the receiver modifier unchanged.
 */
package com.dranelia.method.common.compose.animation

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

fun Modifier.transitionRemoveItemFromList(
    isVisibleProvider: () -> Boolean,
    animationTime: Int
): Modifier = composed {
    val configuration = LocalConfiguration.current
    // Slide out to the left by a full screen width when hidden
    val targetValue = if (isVisibleProvider()) 0.dp else -configuration.screenWidthDp.dp
    // On a 360 dp wide screen, hiding sets the target to -360 dp, and x eases from 0 to there with
    // a tween.
    val x by animateDpAsState(
        targetValue = targetValue,
        animationSpec = tween(durationMillis = animationTime),
        label = "remove_item_set"
    )

    if (isVisibleProvider()) {
        this
    } else {
        offset(x = x)
    }
}
