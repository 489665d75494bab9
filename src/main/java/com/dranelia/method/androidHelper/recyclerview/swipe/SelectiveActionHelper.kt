package com.dranelia.method.androidHelper.recyclerview.swipe

import androidx.recyclerview.widget.RecyclerView

/**
 * A [SwipeHelper] that lets only the rows [canSwipe] accepts be swiped, in [swipeDirs].
 */
abstract class SelectiveActionHelper(
    recyclerView: RecyclerView,
    private val swipeDirs: Int,
    private val canSwipe: (RecyclerView.ViewHolder) -> Boolean,
) : SwipeHelper(recyclerView, swipeDirs) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (canSwipe(viewHolder)) swipeDirs else 0
}
