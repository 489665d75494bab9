/*
 * Tags that key the dashboard's bottom-navigation entries in DashboardConfig.
 */
package com.dranelia.method.ui.dashboard.model

enum class DashBoardNavigation {
    WORKOUTS,
    DIETS,
    EXPLORE,
    FORUM,
    UPGRADE,
    REWARDS,
    NONE,
}
