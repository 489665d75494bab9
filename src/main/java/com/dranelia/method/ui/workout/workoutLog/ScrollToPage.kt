/*
 * Describes a requested page scroll: a target page index (default -1) and whether to animate.
 */
package com.dranelia.method.ui.workout.workoutLog

data class ScrollToPage(
    val pageIndex: Int = -1,
    val isSmooth: Boolean = false
)
