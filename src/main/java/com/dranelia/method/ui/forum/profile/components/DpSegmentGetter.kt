package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.Transition

/**
 * Get the current segment of the Transition.
 */
class DpSegmentGetter(
    private val  transition: Transition<Boolean>,
): () -> Transition.Segment<Boolean> {
    /**
     * Reads the current segment on every call, so it follows the transition.
     */
    override fun invoke(): Transition.Segment<Boolean> {
        return transition.segment
    }
}
