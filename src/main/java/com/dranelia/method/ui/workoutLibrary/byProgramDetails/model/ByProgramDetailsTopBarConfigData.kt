/*
 * Holds the top bar's layout and text settings in two states, an initial one and a "target" one.
 * The title moves from large, three-line text to smaller, single-line text between them. The anim*
 * fields begin equal to the initial values.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Defaults that depend on other parameters are computed from the values passed to the constructor.
 * For example, the title's top padding is 28 + 24 + 6·2 + 16 = 80dp, and the target title's start
 * and end insets are each 8 + 24 + 12 + 8 = 52dp. copy() keeps the stored values and does not
 * recompute them.
 */
data class ByProgramDetailsTopBarConfigData(
    val marginTopDp: Dp = 28.dp,
    val marginTopPx: Float = 0f,
    val targetMarginTopDp: Dp = 0.dp,
    val buttonSize: Dp = 24.dp,
    val buttonPadding: Dp = 6.dp,
    val titlePaddingValues: PaddingValues = PaddingValues(
        start = 16.dp, top = marginTopDp + buttonSize + buttonPadding * 2 + 16.dp, end = 16.dp, bottom = 8.dp
    ),
    val targetTitlePaddingValues: PaddingValues = PaddingValues(
        start = 8.dp + buttonSize + buttonPadding * 2 + 8.dp, top = 3.dp, end = 8.dp + buttonSize + buttonPadding * 2 + 8.dp, bottom = 8.dp
    ),
    val titleStyle: TextStyle = TextStyle(
        fontSize = 34.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp,
        textAlign = TextAlign.Start,
        lineHeight = 41.sp
    ),
    val targetTitleStyle: TextStyle = titleStyle.copy(fontSize = 26.sp, lineHeight = 30.sp),
    val titleMaxLines: Int = 3,
    val targetTitleMaxLines: Int = 1,
    val animMarginTop: Dp = marginTopDp,
    val animTitlePaddingValues: PaddingValues = titlePaddingValues,
    val animTitleStyle: TextStyle = titleStyle,
    val animTitleMaxLines: Int = titleMaxLines
)
