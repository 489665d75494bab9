/*
 * Holds the sizes and offsets of an animated scrollbar; the dimension fields use Dp, while the
 * track height and scroll values are plain numbers.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ScrollBarAnimData(
    val widthDp: Dp = 6.dp,
    val heightDp: Dp = 0.dp,
    val startPaddingDp: Dp = 36.dp,
    val endPaddingDp: Dp = 8.dp,
    val trackHeight: Int = 0,
    val totalScrollHeight: Float = 0f,
    val maxScrollOffset: Float = 0f,
    val diffYOffsetWithAlphabetBubble: Int = 0,
    val maxYOffset: Float = 0f,
)
