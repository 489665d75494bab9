/*
 * Defines rounded-corner shapes: 15dp for dialogs and 12dp for currentProgram.
 */
package com.dranelia.method.common.compose.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AppShape {
    val dialog = RoundedCornerShape(15.dp)
    val currentProgram = RoundedCornerShape(12.dp)
}
