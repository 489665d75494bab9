/*
 * Holds the geometry for a spike drawn from an intro text box toward an overlaid view. It also
 * computes where the spike starts, in the text box's own coordinates. Each getter picks an edge of
 * the box from the text position. Along that edge it centers the spike on the target and clamps it
 * between the box's rounded corners.
 */
package com.mivivex

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

internal data class DrawSpikeUiData(
    val overlaidViewRect: Rect = Rect.Zero,
    val textOffset: Offset = Offset.Zero,
    val textCornerRadius: Float = 0f,
    val spikeSize: Size = Size.Zero,
    val spikeDrawStartX: Float = -1f,
    val spikeDrawStartY: Float = -1f,
    val textPosition: IntroTextPosition = IntroTextPosition.BOTTOM,
) {

    fun getSpikeDrawStartX(
        introTextSize: Size,
        introTextOffset: Offset,
        introTextPosition: IntroTextPosition
    ): Float {
        val overlaidViewCenterX =
            (overlaidViewRect.left + overlaidViewRect.right) / 2 // center point of the overlayView.
        // Example: a view spanning x 100 to 300 has center 200. With text offset x 50 and spike
        // width 20, the raw start is 140. A 120-wide box with corner radius 8 caps that at 120 - 8
        // - 20 = 92.
        val startX = when (introTextPosition) {
            // The upper bound is raised to at least the radius because coerceIn throws when its
            // minimum exceeds its maximum. That would happen for a box narrower than two radii
            // plus the spike.
            IntroTextPosition.TOP, IntroTextPosition.BOTTOM -> {
                //To center the spike, we subtract half of the spike's width from the computed spikeDrawStartX value
                (overlaidViewCenterX - introTextOffset.x - spikeSize.width / 2)
                    .coerceIn(
                        textCornerRadius,
                        (introTextSize.width - textCornerRadius - spikeSize.width)
                            .coerceAtLeast(textCornerRadius)
                    )
            }

            // Side positions pin the spike to a vertical edge: the box's right edge here, and x 0
            // for RIGHT.
            IntroTextPosition.LEFT -> {
                introTextSize.width
            }

            IntroTextPosition.RIGHT -> {
                0f
            }
        }

        return startX
    }

    fun getSpikeDrawStartY(
        introTextSize: Size,
        introTextOffset: Offset,
        introTextPosition: IntroTextPosition,
        pointY: Float
    ): Float {
        val startY = when (introTextPosition) {
            IntroTextPosition.TOP -> {
                introTextSize.height
            }

            IntroTextPosition.BOTTOM -> {
                0f
            }

            IntroTextPosition.LEFT -> {
                (pointY - introTextOffset.y - spikeSize.width / 2)
                    .coerceIn(
                        textCornerRadius,
                        (introTextSize.height - textCornerRadius - spikeSize.width)
                            .coerceAtLeast(textCornerRadius)
                    )
            }

            // Unlike LEFT, this adds half the spike height and bounds the result to radius plus
            // spike width through height minus radius.
            IntroTextPosition.RIGHT -> {
                (pointY - introTextOffset.y + spikeSize.height / 2).coerceIn(
                    textCornerRadius + spikeSize.width,
                    (introTextSize.height - textCornerRadius)
                        .coerceAtLeast(
                            spikeSize.width + textCornerRadius
                        )
                )
            }
        }
        return startY
    }
}
