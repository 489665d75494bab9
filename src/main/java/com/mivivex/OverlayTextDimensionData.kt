/*
 * Bundles the text offset, screen size in dp and pixels, target padding and a bottom-display flag;
 * defaults are zeros and true.
 */
package com.mivivex

import androidx.compose.ui.geometry.Offset

internal data class OverlayTextDimensionData(
    val offset: Offset = Offset.Zero,
    val screenWidthInDp: Float = 0f,
    val screenHeightInDp: Float = 0f,
    val screenWidthPx: Float = 0f,
    val screenHeightPx: Float = 0f,
    val paddingIntroTextWithTarget: Float = 0f,
    val isDisplayBottom: Boolean = true
)
