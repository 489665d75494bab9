package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.Transition

/**
 * Get the target state of the Transition.
 */
class DpTargetStateGetter(
    private val transition: Transition<Boolean>,
): () -> Boolean {
    /**
     * Reads targetState on every call, not when the getter is built.
     */
    override fun invoke(): Boolean {
        return transition.targetState
    }
}
