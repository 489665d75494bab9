package com.dranelia.method.androidHelper.recyclerview.swipe

/** Called when an [UnderlayButton] uncovered by a swipe is tapped. */
interface UnderlayButtonClickListener {
    fun onClick()
}
