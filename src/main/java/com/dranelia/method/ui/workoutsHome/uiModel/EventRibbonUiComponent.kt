/*
 * Models the pieces an event ribbon is built from as a closed set of immutable variants, so a when
 * over them can be exhaustive without an else branch.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class EventRibbonUiComponent {
    /**
     * Carries separate dark and light text and background colors, and defaults to a rectangular
     * shape with zero padding.
     */
    data class Button(
        val text: String,
        val darkTextColor: Color,
        val lightTextColor: Color,
        val darkBgColor: Color,
        val lightBgColor: Color,
        val shape: Shape = RectangleShape,
        val padding: PaddingValues = PaddingValues(vertical = 0.dp, horizontal = 0.dp)
    ) : EventRibbonUiComponent()

    /**
     * Holds a raw seconds count as a Long, with no range checked here.
     */
    data class CountDownTimer(
        val secondsUntilEnd: Long,
    ) : EventRibbonUiComponent()

    data class Space(
        val width: Dp,
    ) : EventRibbonUiComponent()

    data class Text(
        val challengeName: String,
        val highlightText: String,
    ) : EventRibbonUiComponent()
}
