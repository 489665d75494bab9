/*
 * Holds shared padding sizes, timing values and ratios for the intro screens; the delays are Long
 * values, while the step 1 image duration is an Int.
 */
package com.dranelia.method.ui.intro.helper

import androidx.compose.ui.unit.dp

object IntroConstant {
    val buttonPaddingDefault = 16.dp
    val buttonBottomPaddingDefault = 50.dp
    const val DIM_PERCENT = 0.3f
    const val STEP_1_BACKGROUND_IMAGE_DELAY_TIME = 2_000L
    const val STEP_1_BACKGROUND_IMAGE_DURATION_TIME = 1_000
    const val STEP_3_START_AUTOSCROLL_DELAY_TIME_MILLIS = 1_500L
    const val STEP_3_ITEM_RATIO = 0.7296137f
}
