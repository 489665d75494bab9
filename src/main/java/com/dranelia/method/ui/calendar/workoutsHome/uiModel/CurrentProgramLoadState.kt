package com.dranelia.method.ui.calendar.workoutsHome.uiModel

/**
 * Load state for [CurrentProgramUiData].
 *
 * [LOADING] — shimmer placeholder; [FAILURE] — loading failed;
 * [NO_PROGRAM] — no program; empty state; [HAS_PROGRAM] — full carousel data.
 */
enum class CurrentProgramLoadState {
    /**
     * Reordering entries changes their ordinal values and natural comparison order.
     */
    LOADING,
    FAILURE,
    NO_PROGRAM,
    HAS_PROGRAM,
}
