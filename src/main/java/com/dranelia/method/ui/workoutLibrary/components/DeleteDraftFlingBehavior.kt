package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.MotionDurationScale
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * A class extending [FlingBehavior] that mimics the way that user interface of the Android Home Screen fling works.
 *
 * After the initial fling, the content is flung either all the way forward or all the way back,
 * depending on whether the total scroll went past a certain threshold.
 *
 * @property hideDeleteButtonThreshold The threshold of scroll required to hide the delete draft button.
 * @property flingDecay The decay spec.
 * @property scrollState The scroll state.
 */
class DeleteDraftFlingBehavior(
    //The threshold of scroll required to hide the delete draft button.
    private val hideDeleteButtonThreshold: Float = 100f,
    //The decay spec.
    private val flingDecay: DecayAnimationSpec<Float>,
    //The scroll state.
    private val scrollState: ScrollState
) : FlingBehavior {

    /**
     * Implementation for the [FlingBehavior].
     *
     * @param initialVelocity The initial fling to set up this behavior.
     * @return Returns any leftover velocity after performing the fling.
     */
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        //Motion duration scale with a fixed scale factor of 1.
        val emptyScope = object : MotionDurationScale {
            // A scale of 1 keeps both decays running at their normal pace whatever scale the
            // caller's context carries.
            override val scaleFactor: Float = 1f
        }

        //The initial fling velocity.
        var velocity = initialVelocity
        //The last value that this class read.
        var lastValue = 0f
        //The total amount of scroll, starting from the current scroll position.
        var totalScroll = 1f * scrollState.value

        //Run this with the fixed motion duration scale
        withContext(emptyScope) {
            //If the initial fling velocity is above 1, then scroll.
            if (abs(initialVelocity) > 1f) {
                //Use the initial velocity to calculate the animation decay.
                val animationState =
                    AnimationState(0f, initialVelocity)
                // If the first decay throws, the snap phase below still runs with the total
                // tracked so far.
                try {
                    //Calculate the decay.
                    animationState.animateDecay(
                        animationSpec = flingDecay,
                        sequentialAnimation = false
                    ) {
                        //The delta is the current animation value minus the last animated value.
                        val delta = value - lastValue
                        //We track the total scroll as the initial deceleration occurs.
                        totalScroll += delta
                        //Just scroll based on the "delta" or the difference.
                        //This might not be fully consumed when the list is at the beginning or the end.
                        val consumed = scrollBy(delta)
                        //Copy the "last read value" so that the next delta is correct.
                        lastValue = value
                        //Track the remaining velocity.
                        velocity = this.velocity
                        //If the scroll wasn't consumed, then end the animation.
                        if (abs(delta - consumed) > 0.5f) {
                            // Half a pixel or more left unconsumed means an edge was reached.
                            // Stopping here keeps the decay from pushing against the bound.
                            this.cancelAnimation()
                        }
                    }
                    //Else... something bad happened.
                } catch (cancellationException: Exception) {
                    printDebugStackTrace(cancellationException)
                    // Keeps the velocity reached before the exception.
                    velocity = animationState.velocity
                }
            }

            //Reset the last value read.
            lastValue = 0f
            //11 times the threshold as the initial velocity.
            //We take the total scroll read and either go all the way to the top or all the bottom.
            val maxVelocity = if(totalScroll >= hideDeleteButtonThreshold) 11f else -11f
            //The animation state.
            val animationState =  AnimationState(0f, maxVelocity * hideDeleteButtonThreshold)
            //Same animation spec setup...
            try {
                // The snap phase starts from scratch at 11 times the threshold. With the default
                // 100, a scroll position of 40 plus a 70 fling totals 110, which is at least 100,
                // so the decay starts at 1100 and pushes forward; below 100 it starts at -1100 and
                // pushes back.
                animationState.animateDecay(
                    animationSpec = flingDecay,
                    sequentialAnimation = false
                ) {

                    //The delta is the current animation value minus the last animated value.
                    val delta = value - lastValue
                    //Just scroll based on the "delta" or the difference.
                    //This might not be fully consumed when the list is at the beginning or the end.
                    val consumed = scrollBy(delta)
                    //Copy the "last read value" so that the next delta is correct.
                    lastValue = value
                    //Track the remaining velocity.
                    velocity = this.velocity
                    //If the scroll wasn't consumed, then end the animation.
                    if(abs(delta - consumed) > 0.5f) {
                        // The same edge rule ends the snap early once the content is pinned at
                        // either end.
                        this.cancelAnimation()
                    }
                }
                //The fling finished, no velocity is left.
                velocity = 0f
            } catch (cancellationException: Exception) {
                printDebugStackTrace(cancellationException)
                // Only this path leaves a nonzero velocity, since a finished or edge-stopped snap
                // sets it to 0.
                velocity = animationState.velocity
            }
        }
        // The velocity not used here; after a normal snap this is 0.
        return velocity
    }
}
