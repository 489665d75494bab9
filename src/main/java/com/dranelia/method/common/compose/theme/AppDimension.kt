/*
 * Holds shared corner shapes and padding so screens reuse the same dimensions.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AppDimension {
    /**
     * Corner radii are clamped to half the shape's smaller side, so 100dp gives pill ends on most
     * controls.
     */
    val roundedShape100 = RoundedCornerShape(100.dp)
    val roundedShape4 = RoundedCornerShape(4.dp)
    val smallButtonShape = RoundedCornerShape(40.dp)
    val defaultPadding = 16.dp
}
