package com.dranelia.method.common.compose.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Items of a dialog's button row (DraneliaDialog): a labelled button or a space between buttons.
 * A weight above zero shares the row's leftover width; zero keeps the item at its own size.
 */
sealed class AppUi {

    data class Button(
        val data: TextUIData = TextUIData(),
        val contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
        val backgroundColor: Color = Color.Transparent,
        val shape: Shape = RoundedCornerShape(16.dp),
        val border: Color? = null,
        val weight: Float = 0f,
        val elevation: Dp = 0.dp,
        val shadowSpotColor: Color = DefaultShadowColor,
        val onClick: (() -> Unit)? = null,
    ) : AppUi()

    data class Space(
        val weight: Float = 1f,
        val widthDp: Int = 0,
        val heightDp: Int = 0,
    ) : AppUi()
}
