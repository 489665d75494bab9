/*
 * Carries the dark-theme flag, the screen size in dp and in pixels, and the pager size in dp;
 * every default is zero or false.
 */
package com.dranelia.method.ui.subscription.model

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

data class PayWallScreenConfiguration(
    val isDarkTheme: Boolean = false,
    val screenDpSize: DpSize = DpSize(0.dp, 0.dp),
    val screenPxSize: IntSize = IntSize(0, 0),
    val pagerDpSize: DpSize = DpSize(0.dp, 0.dp)
)
