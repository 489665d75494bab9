/*
 * Animator listener that responds only to cancellation and ignores start, end and repeat.
 */
package com.dranelia.method.ui.dashboard

import android.animation.Animator
import kotlin.jvm.internal.Ref

private class OnCancelAnimatorListener(
    private val wasCancelled: Ref.BooleanRef,
    private val finalizeAction: () -> Unit,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) {
        // The flag is raised before finalizeAction runs, so code reading the same BooleanRef sees
        // the cancel.
        wasCancelled.element = true
        finalizeAction()
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
