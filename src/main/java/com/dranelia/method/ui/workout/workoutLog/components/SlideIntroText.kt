/*
 * Slides the intro text into place: it starts two margins away from its target on the side named
 * by the text position, waits there during the overlay rect animation, then tweens to the target.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import com.mivivex.DrawSpikeUiData
import com.mivivex.IntroTextPosition
import kotlinx.coroutines.delay

internal suspend fun slideIntroText(
    drawData: DrawSpikeUiData,
    targetOffset: Offset,
    defaultMargin: Float,
    animTextOffset: Animatable<Offset, AnimationVector2D>,
    overlayRectAnimDuration: Int,
    introTextSlideAnimDuration: Int
){
    // Example: with LEFT, target x 300 and margin 16, the text starts at x 268 with y unchanged;
    // any other position leaves the start at the target, so the text does not move.
    val startTextOffset = Offset(
        when (drawData.textPosition) {
            IntroTextPosition.LEFT -> targetOffset.x - defaultMargin * 2f
            IntroTextPosition.RIGHT -> targetOffset.x + defaultMargin * 2f
            else -> targetOffset.x
        },
        when (drawData.textPosition) {
            IntroTextPosition.TOP -> targetOffset.y - defaultMargin * 2f
            IntroTextPosition.BOTTOM -> targetOffset.y + defaultMargin * 2f
            else -> targetOffset.y
        }
    )

//                    // set first position
    animTextOffset.snapTo(startTextOffset)
    // wait until the overlay rect animation is over, plus 100ms
    delay(overlayRectAnimDuration.toLong() + 100)

//                    // animate offset for intro text
    animTextOffset.animateTo(targetOffset, tween(introTextSlideAnimDuration))
}
