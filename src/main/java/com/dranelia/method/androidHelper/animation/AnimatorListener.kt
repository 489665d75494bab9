/*
 * Animator listener with empty default bodies for all four callbacks, so implementers override
 * only the ones they need.
 */
package com.dranelia.method.androidHelper.animation

import android.animation.Animator

interface AnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // ignore this
    }

    override fun onAnimationEnd(animation: Animator) {
        // ignore this
    }

    override fun onAnimationCancel(animation: Animator) {
        // ignore this
    }

    override fun onAnimationRepeat(animation: Animator) {
        // ignore this
    }
}
