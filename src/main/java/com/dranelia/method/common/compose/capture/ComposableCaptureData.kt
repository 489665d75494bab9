/*
 * Pairs a size in dp with a size in whole pixels.
 */
package com.dranelia.method.common.compose.capture

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

data class ComposableCaptureData(
    val dpSize: DpSize = DpSize.Zero,
    val pxSize: IntSize = IntSize.Zero,
) {
    companion object {
        /**
         * Shared instance whose two sizes are both zero.
         */
        val Zero = ComposableCaptureData()
    }
}
