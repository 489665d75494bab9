/*
 * Animator listener that runs one action when the animation starts and ignores the end, cancel and
 * repeat events.
 */
package com.dranelia.method.ui.dashboard

import android.animation.Animator

private class OnStartAnimatorListener(
    private val onStartAction: () -> Unit,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        onStartAction()
    }

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
