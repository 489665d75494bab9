/*
 * Holds the settings for one showcase step that highlights a laid-out target: its layout
 * coordinates, title and subtitle with light and dark colors, shape, blur, delay, padding and
 * dismissal flags. The helpers report which text is present and pick the background color for the
 * current theme.
 */
package com.mivivex

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only targetId, coordinates and subTitle lack defaults; each dark-mode color defaults to the same
 * value as its light one.
 */
data class ShowcaseProperty(
    val index: Int = 1,
    val targetId: String,
    val targetRoundRadius: Dp = 8.dp,
    val coordinates: LayoutCoordinates,
    val title: String = "",
    val titleColor: Color = Color.Black,
    val titleDarkModeColor: Color = Color.Black,
    val titleAlignment: TextAlign = TextAlign.Center,
    val subTitle: String,
    val subTitleColor: Color = Color.Black,
    val subTitleDarkModeColor: Color = Color.Black,
    val subTitleAlignment: TextAlign = TextAlign.Center,
    val showCaseType: ShowcaseType = ShowcaseType.ROUND_RECTANGLE,
    val blurOpacity: Float = 0.8f,
    val delayTimeWhenShowTour: Long = 2000,
    val backgroundRoundRadius: Dp = 8.dp,
    val backgroundColor: Color = Color.White,
    val backgroundDarkModeColor: Color = Color.White,
    val isShowDotClickAnimation: Boolean = true,
    val paddingIntroTextWithTarget: Dp = 20.dp,
    val isCenterOfTarget: Boolean = false,
    val introTextPadding: Dp = 10.dp,
    val introTextHorizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    val isTargetMaxWidth: Boolean = false,
    val targetPadding: Dp = 20.dp,
    val dotClickAnimationColor: Color = Color.White,
    val isDismissTouchOutside: Boolean = true,
    val isDismissOnBackPress: Boolean = true
) {
    fun hasTitle()= title.isNotBlank()
    fun hasSubTitle()= subTitle.isNotBlank()
    /**
     * Text made only of whitespace counts as absent, so title "  " with subtitle "Tap" gives
     * hasData true but hasFullData false.
     */
    fun hasData()= hasTitle() || hasSubTitle()
    fun hasFullData()= hasTitle() && hasSubTitle()
    /**
     * Passing true returns backgroundDarkModeColor; passing false returns backgroundColor.
     */
    fun getColorBackground(isDarkMode: Boolean)= if (isDarkMode) backgroundDarkModeColor else backgroundColor
}
