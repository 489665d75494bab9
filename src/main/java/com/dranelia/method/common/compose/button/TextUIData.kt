/*
 * Holds a label's text, style, color and alignment; the defaults give empty, white, start-aligned
 * text in the default style.
 */
package com.dranelia.method.common.compose.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

data class TextUIData(
    val text: String = "",
    val style: TextStyle = TextStyle.Default,
    val color: Color = Color.White,
    val textAlign: TextAlign = TextAlign.Start,
)
