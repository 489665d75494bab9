package com.dranelia.method.ui.dashboard.navigation

enum class DashboardNavigationIntent {
    /**
     * Idle state with no navigation pending; resetStateNavigation returns the navigator here.
     */
    NONE,

    /**
     * Navigates to Forum screen
     * */
    FORUM,

    /**
     * Navigates to Forum screen with Challenges tab opened.
     * */
    FORUM_TAB_CHALLENGE,

    /**
     * Navigates to upgrade screen.
     * */
    UPGRADE_SCREEN,

    /**
     * Starts pre-workout flow.
     * */
    START_PRE_WORKOUT,

    /**
     * Quick-starts a workout of the current week.
     * */
    QUICK_START_WORKOUT,
}
