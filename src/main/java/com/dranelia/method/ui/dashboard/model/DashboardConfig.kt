/*
 * Holds the fixed dashboard bottom-navigation setup: one entry per tab, each with its menu id,
 * title, unselected icon, and light-mode and dark-mode selected icons. toUiData in
 * DashboardConfigKt turns these entries into UI data.
 */
package com.dranelia.method.ui.dashboard.model

import com.dranelia.method.R

/**
 * Because this is a Kotlin object, the list is built once on first access and then shared. It
 * covers six DashBoardNavigation values and has no entry for NONE.
 */
object DashboardConfig {
    /**
     * The order is WORKOUTS, DIETS, EXPLORE, FORUM, UPGRADE, REWARDS. UPGRADE and REWARDS share
     * menuItemId payWallBottomNavigation, so a first-match search by that id yields UPGRADE, while
     * a search by tag tells them apart. No entry sets any badge field.
     */
    val bottomNavigationConfigList = listOf(
        NavigationItemConfigData(
            tag = DashBoardNavigation.WORKOUTS,
            menuItemId = R.id.workoutsBottomNavigation,
            titleResId = R.string.workouts,
            deselectedIcResId = R.drawable.ic_nav_workouts,
            lightSelectedIcResId = R.drawable.ic_nav_workouts_fill_mode_light,
            darkSelectedIcResId = R.drawable.ic_nav_workouts_fill_mode_dark,
        ),
        NavigationItemConfigData(
            tag = DashBoardNavigation.DIETS,
            menuItemId = R.id.dietBottomNavigation,
            titleResId = R.string.diet,
            deselectedIcResId = R.drawable.ic_nav_diet,
            lightSelectedIcResId = R.drawable.ic_nav_diet_fill_mode_light,
            darkSelectedIcResId = R.drawable.ic_nav_diet_fill_mode_dark,
        ),
        NavigationItemConfigData(
            tag = DashBoardNavigation.EXPLORE,
            menuItemId = R.id.exploreBottomNavigation,
            titleResId = R.string.explore,
            deselectedIcResId = R.drawable.ic_nav_explore,
            lightSelectedIcResId = R.drawable.ic_nav_explore_fill_light,
            darkSelectedIcResId = R.drawable.ic_nav_explore_fill_dark
        ),
        NavigationItemConfigData(
            tag = DashBoardNavigation.FORUM,
            menuItemId = R.id.forumBottomNavigation,
            titleResId = R.string.community,
            deselectedIcResId = R.drawable.ic_nav_forum,
            lightSelectedIcResId = R.drawable.ic_nav_forum_fill_mode_light,
            darkSelectedIcResId = R.drawable.ic_nav_forum_fill_mode_dark,
        ),
        NavigationItemConfigData(
            tag = DashBoardNavigation.UPGRADE,
            menuItemId = R.id.payWallBottomNavigation,
            titleResId = R.string.upgrade,
            deselectedIcResId = R.drawable.ic_go_pro,
            lightSelectedIcResId = R.drawable.ic_nav_upgrade_fill_mode_light,
            darkSelectedIcResId = R.drawable.ic_nav_upgrade_fill_mode_dark,
        ),
        NavigationItemConfigData(
            tag = DashBoardNavigation.REWARDS,
            menuItemId = R.id.payWallBottomNavigation,
            titleResId = R.string.rewards,
            deselectedIcResId = R.drawable.ic_nav_rewards,
            lightSelectedIcResId = R.drawable.ic_nav_rewards_light,
            darkSelectedIcResId = R.drawable.ic_nav_rewards_dark
        )
    )
}
