/*
 * Animator listener that runs the finalize action when the animation ends, unless the shared flag
 * records a cancel.
 */
package com.dranelia.method.ui.dashboard

import android.animation.Animator
import kotlin.jvm.internal.Ref

private class OnEndAnimatorListener(
    private val wasCancelled: Ref.BooleanRef,
    private val finalizeAction: () -> Unit,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        // A cancelled animator still calls onAnimationEnd after onAnimationCancel, so a set flag
        // skips finalizing here.
        if (!wasCancelled.element) {
            finalizeAction()
        }
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
