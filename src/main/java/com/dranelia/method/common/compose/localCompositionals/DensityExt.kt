/*
 * Converts an Int pixel count to dp by dividing by density.
 */
package com.dranelia.method.common.compose.localCompositionals

import androidx.compose.ui.unit.Density

fun Int.asPxToDpValue(density: Density) = toFloat() / density.density
