/*
 * Scroll view whose scrolling can be turned off at runtime through setScrollingEnabled, which both
 * touch overrides read.
 */
package com.dranelia.method.androidHelper

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableNestedScrollView : NestedScrollView {

    /**
     * Starts as true, so the view scrolls normally until it is disabled.
     */
    private var scrollable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (scrollable) {
            return super.onTouchEvent(ev)
        }

        // Returning false while locked leaves the gesture unhandled, so the view does not scroll.
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev)
        }

        // Intercepting every event while locked also keeps touches from reaching child views.
        return true
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollable = enabled
    }
}
