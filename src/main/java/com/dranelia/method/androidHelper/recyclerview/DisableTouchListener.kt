package com.dranelia.method.androidHelper.recyclerview

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Added to a RecyclerView to swallow every touch on its items while [isDisabled] is true (for
 * example while the list is being saved); removing the listener gives the touches back.
 */
class DisableTouchListener(private val isDisabled: Boolean) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = isDisabled

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
