/*
 * Models ribbon pieces as a closed set (countdown, button, gap, text), so a `when` over them can
 * be exhaustive.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

sealed class EventRibbonUiComponent {
    data class CountDownTimer(val secondsUntilEnd: Long) : EventRibbonUiComponent()
    /**
     * Keeps separate text and background colors for dark and light themes; shape defaults to a
     * rectangle, padding to none.
     */
    data class Button(
        val text: String,
        val darkTextColor: Color,
        val lightTextColor: Color,
        val darkBgColor: Color,
        val lightBgColor: Color,
        val shape: Shape = RectangleShape,
        val padding: PaddingValues = PaddingValues(),
    ) : EventRibbonUiComponent()
    data class Space(val width: Dp) : EventRibbonUiComponent()
    /**
     * Like Button, holds text colors for both themes.
     */
    data class Text(
        val text: String,
        val darkTextColor: Color,
        val lightTextColor: Color,
    ) : EventRibbonUiComponent()
}
