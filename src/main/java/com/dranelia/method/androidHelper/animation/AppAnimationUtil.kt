/*
 * A singleton of one-shot Android View animations: a press pulse, fades, height expand and
 * collapse, width morphs between a full button and a square, scale-and-fade entrances and exits,
 * and a wrapper that runs callbacks only while the view is attached. Most methods set a starting
 * state, drive the view through its ViewPropertyAnimator or through a ValueAnimator that rewrites
 * layoutParams and calls requestLayout, and then pin final values in end and cancel handlers so an
 * interrupted animation still leaves the view in its target state. Several methods wrap their work
 * in view.post so it runs after pending layout, when width and height are known. The methods keep
 * no state of their own. view.animate() returns the same animator for a given view, so a new call
 * on that view replaces the listener set by an earlier one.
 */
package com.dranelia.method.androidHelper.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.google.android.material.button.MaterialButton

object AppAnimationUtil {

    /**
     * Two-phase press pulse: the view shrinks to 90% for half the duration, then grows back for
     * the other half. The default 400 ms gives 200 ms down and 200 ms up. Scale is reset to 1
     * first, so a repeated tap always starts from full size.
     */
    fun clickAnim(view: View, duration: Long = 400) {
        view.visibility = View.VISIBLE
        view.scaleX = 1f
        view.scaleY = 1f
        val scaleInAnimator = view.animate()
        scaleInAnimator
            .scaleY(0.9f)
            .scaleX(0.9f)
            .setDuration(duration / 2)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    // scaleUpAnimator below is this same per-view animator, so its listener would
                    // be replaced anyway. Clearing it here means an early return on detach leaves
                    // no listener behind.
                    scaleInAnimator.setListener(null)
                    // Skips the grow-back phase when the view left the window during the shrink.
                    if (!view.isAttachedToWindow) return
                    // Snaps to exactly 0.9 so the second phase starts from a known scale.
                    view.scaleX = 0.9f
                    view.scaleY = 0.9f
                    val scaleUpAnimator = view.animate()
                    scaleUpAnimator
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(duration / 2)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animator: Animator) {
                                scaleUpAnimator.setListener(null)
                                if (!view.isAttachedToWindow) return
                                view.scaleX = 1f
                                view.scaleY = 1f
                            }

                            // Android follows a cancel with an end callback, so full scale may be
                            // restored twice, which has no further effect.
                            override fun onAnimationCancel(animation: Animator) {
                                super.onAnimationCancel(animation)
                                if (!view.isAttachedToWindow) return
                                view.scaleX = 1f
                                view.scaleY = 1f
                            }
                        }).start()
                }
            })
            .start()
    }

    /**
     * Shows the view fully transparent and fades it to opaque over the duration. onAnimEnd runs
     * once, whether the fade finishes or is cancelled.
     */
    fun fadeIn(view: View, duration: Long = 300, onAnimEnd: (() -> Unit)? = null) {
        view.alpha = 0f
        view.visibility = View.VISIBLE

        // Set in onAnimationCancel. A cancelled animator also reports end afterwards, so this flag
        // stops onAnimEnd from running a second time from onAnimationEnd.
        var wasCancelled = false
        view.animate()
            .alpha(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.alpha = 1f
                    if (!wasCancelled) onAnimEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    wasCancelled = true
                    view.alpha = 1f
                    onAnimEnd?.invoke()
                }
            })
            .start()
    }

    /**
     * Only a currently VISIBLE view is faded; INVISIBLE or GONE views are left untouched. At the
     * end the view is GONE with alpha reset to 1, so a later plain visibility change shows it
     * opaque.
     */
    fun fadeOut(view: View, duration: Long = 300) {
        if (view.visibility == View.VISIBLE) {
            view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                        view.alpha = 1f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        view.visibility = View.GONE
                        view.alpha = 1f
                    }
                })
                .start()
        }
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the height the view wants
     * with no size limit from its parent.
     */
    private fun getTargetHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * Grows the height from 1 px to the measured height while fading alpha from 0 to 1, both over
     * the same duration. For a measured height of 120, each frame writes a value between 1 and 120
     * into layoutParams.height.
     */
    fun expandAndFadeIn(view: View, duration: Long = 300) {
        val targetHeight = getTargetHeight(view)
        // Collapsed before the view becomes VISIBLE, so its first visible frame is not shown at
        // full height.
        view.layoutParams.height = 1
        view.alpha = 0f
        view.visibility = View.VISIBLE

        val heightAnimator = ValueAnimator.ofInt(1, targetHeight)
        heightAnimator.duration = duration
        heightAnimator.interpolator = AccelerateDecelerateInterpolator()
        // animatedValue is typed Any, so the Int check guards the cast. requestLayout makes the
        // parent apply the new height on every frame.
        heightAnimator.addUpdateListener {
            val layoutParams = view.layoutParams
            val value = it.animatedValue
            if (value is Int) {
                layoutParams.height = value
                view.requestLayout()
            }
        }
        heightAnimator.start()

        // The fade runs alongside the height animator. Its end and cancel handlers pin the height
        // to targetHeight, so the view finishes at full size even if it is interrupted.
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.VISIBLE
                    view.alpha = 1f
                    view.layoutParams.height = targetHeight
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    view.visibility = View.VISIBLE
                    view.alpha = 1f
                    view.layoutParams.height = targetHeight
                }
            })
            .start()
    }

    /**
     * Reverse of expandAndFadeIn, applied only to a VISIBLE view. It collapses from the current
     * laid-out height, say 200, down to 1 px while fading out. When the fade ends, the view is
     * GONE with its height set back to 200, so showing it later restores its original size.
     */
    fun shrinkAndFadeOut(view: View, duration: Long = 300) {
        if (view.visibility == View.VISIBLE) {
            val initialHeight = view.height
            val heightAnimator = ValueAnimator.ofInt(initialHeight, 1)
            heightAnimator.duration = duration
            heightAnimator.interpolator = AccelerateDecelerateInterpolator()
            heightAnimator.addUpdateListener {
                val value = it.animatedValue
                if (value is Int) {
                    view.layoutParams.height = value
                    view.requestLayout()
                }
            }
            heightAnimator.start()

            view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                        view.alpha = 1f
                        view.layoutParams.height = initialHeight
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        view.visibility = View.GONE
                        view.alpha = 1f
                        view.layoutParams.height = initialHeight
                    }
                })
                .start()
        }
    }

    /**
     * Posted so the setup runs after pending layout, on the UI thread. The view starts 24 dp below
     * its place, which is 48 px at a density of 2.0, and slides to 0 while fading in. startDelay
     * lets callers stagger several items.
     */
    fun fadeInAndSlideUp(
        itemView: View,
        duration: Long = 400,
        startDelay: Long = 0L,
        onAnimEnd: (() -> Unit)? = null
    ) {
        itemView.post {
            val distance = 24f * itemView.context.resources.displayMetrics.density
            itemView.alpha = 0f
            itemView.translationY = distance
            itemView.visibility = View.VISIBLE
            var wasCancelled = false
            itemView.animate()
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Returns when the animation was cancelled, because the cancel handler has
                        // already called onAnimEnd, or when the view is detached. So onAnimEnd
                        // runs at most once.
                        if (wasCancelled || !itemView.isAttachedToWindow) return
                        onAnimEnd?.invoke()
                        itemView.visibility = View.VISIBLE
                        itemView.translationY = 0f
                        itemView.alpha = 1f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        wasCancelled = true
                        // wasCancelled is set before the detach check, so the end callback that
                        // follows a cancel is suppressed even for a detached view.
                        if (!itemView.isAttachedToWindow) return
                        super.onAnimationCancel(animation)
                        onAnimEnd?.invoke()
                        itemView.visibility = View.VISIBLE
                        itemView.translationY = 0f
                        itemView.alpha = 1f
                    }
                })
                .start()
        }
    }

    /**
     * After layout, animates the button's width down to its height, so a 320×96 button ends 96×96.
     * The text is cleared first so the label does not squeeze during the shrink. The method
     * returns if the button has not been measured yet.
     */
    fun shrinkWidthToCircle(button: MaterialButton, durationInMil: Long = 300) {
        button.post {
            if (button.width <= 0 || button.height <= 0) return@post

            val widthAnimator = ValueAnimator.ofInt(button.width, button.height)
            widthAnimator.duration = durationInMil
            button.text = null

            widthAnimator.addUpdateListener {
                val value = it.animatedValue
                val params = button.layoutParams
                if (value is Int) {
                    params.width = value
                    button.requestLayout()
                }
            }

            // An AnimatorSet holding one child. The listener is added after start(), but frames
            // run later on the UI thread, so the end callback still arrives and clears the text
            // again.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(widthAnimator)
            animatorSet.start()

            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    button.text = null
                }
            })
        }
    }

    /**
     * Animates the width from the view's height, the side of the square, out to toWidth, whatever
     * the current width is. No text is restored here.
     */
    fun expandWidthFromCircle(
        button: View,
        toWidth: Int,
        durationInMil: Long = 400
    ) {
        button.post {
            // Also skips detached views, because an unmeasured or detached view would animate from
            // a meaningless size.
            if (button.width <= 0 || button.height <= 0 || !button.isAttachedToWindow) return@post

            val widthAnimator = ValueAnimator.ofInt(button.height, toWidth)
            widthAnimator.duration = durationInMil

            widthAnimator.addUpdateListener {
                val value = it.animatedValue
                val params = button.layoutParams
                if (value is Int) {
                    params.width = value
                    button.requestLayout()
                }
            }

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(widthAnimator)
            animatorSet.start()
        }
    }

    /**
     * Sets the from-values, makes the view VISIBLE, and animates alpha and both scales together.
     * With the defaults, the view pops in from nothing to full size. The end and cancel handlers
     * pin the to-values, so an interrupted run still lands on them.
     */
    fun fadeInScaleUp(
        view: View,
        duration: Long = 300,
        fromAlpha: Float = 0f,
        toAlpha: Float = 1f,
        fromScale: Float = 0f,
        toScale: Float = 1f,
        startDelay: Long = 0L
    ) {
        view.post {
            view.alpha = fromAlpha
            view.scaleX = fromScale
            view.scaleY = fromScale
            view.visibility = View.VISIBLE
            view.animate()
                .alpha(toAlpha)
                .scaleX(toScale)
                .scaleY(toScale)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.VISIBLE
                        view.alpha = toAlpha
                        view.scaleX = toScale
                        view.scaleY = toScale
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        view.visibility = View.VISIBLE
                        view.alpha = toAlpha
                        view.scaleX = toScale
                        view.scaleY = toScale
                    }
                })
                .start()
        }
    }

    /**
     * Mirror of fadeInScaleUp. The view is made VISIBLE first, so an already hidden view still
     * plays the exit, and ends GONE. Alpha and scale stay at the to-values, 0 by default, so
     * showing the view again needs a call that resets them, such as fadeInScaleUp.
     */
    fun fadeOutScaleIn(
        view: View,
        duration: Long = 300,
        fromAlpha: Float = 1f,
        toAlpha: Float = 0f,
        fromScale: Float = 1f,
        toScale: Float = 0f,
        startDelay: Long = 0L
    ) {
        view.post {
            view.alpha = fromAlpha
            view.scaleX = fromScale
            view.scaleY = fromScale
            view.visibility = View.VISIBLE
            view.animate()
                .alpha(toAlpha)
                .scaleX(toScale)
                .scaleY(toScale)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                        view.alpha = toAlpha
                        view.scaleX = toScale
                        view.scaleY = toScale
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        view.visibility = View.GONE
                        view.alpha = toAlpha
                        view.scaleX = toScale
                        view.scaleY = toScale
                    }
                })
                .start()
        }
    }

    /**
     * Adds no property targets of its own. It only sets timing, an interpolator and a listener on
     * the view's shared animator and starts it, then reports start and completion only while the
     * view is attached. If the view is not yet attached, the same setup waits for attachment.
     */
    fun animateSafeWithListener(
        view: View,
        duration: Long = 300,
        interpolator: Interpolator = DecelerateInterpolator(),
        onAnimStart: () -> Unit = {},
        onAnimComplete: () -> Unit
    ) {
        if (view.isAttachedToWindow) {
            var wasCancelled = false
            val animator = view.animate()
            animator
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    // If the view left the window before the first frame, the listener is dropped
                    // so neither callback fires.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (!view.isAttachedToWindow) {
                            animator.setListener(null)
                            return
                        }
                        onAnimStart()
                    }

                    // A cancel counts as completion. Clearing the listener and setting the flag
                    // each keep onAnimComplete from running again when the end callback follows.
                    override fun onAnimationCancel(animation: Animator) {
                        wasCancelled = true
                        animator.setListener(null)
                        if (!view.isAttachedToWindow) return
                        onAnimComplete()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animator.setListener(null)
                        if (wasCancelled || !view.isAttachedToWindow) return
                        onAnimComplete()
                    }
                })
                .start()
        } else {
            // Defer the animation until the view is attached.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Removes itself first, so a later re-attach does not start a second animation.
                // The body then repeats the attached branch unchanged.
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    var wasCancelled = false
                    val animator = view.animate()
                    animator
                        .setDuration(duration)
                        .setInterpolator(interpolator)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                if (!view.isAttachedToWindow) {
                                    animator.setListener(null)
                                    return
                                }
                                onAnimStart()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                wasCancelled = true
                                animator.setListener(null)
                                if (!view.isAttachedToWindow) return
                                onAnimComplete()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                animator.setListener(null)
                                if (wasCancelled || !view.isAttachedToWindow) return
                                onAnimComplete()
                            }
                        }).start()
                }

                // A detach before the first attach does nothing, and the listener stays registered
                // until the view attaches.
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
}
