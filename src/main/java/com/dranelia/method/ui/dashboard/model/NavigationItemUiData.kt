/*
 * Display data for one dashboard navigation menu item: its menu id, visibility, tag, title and
 * icon resources, and optional badge text, count and colors.
 */
package com.dranelia.method.ui.dashboard.model

import android.graphics.Color

/**
 * Both selected icons default to deselectedIcResId when not passed, so one icon serves every
 * state.
 */
data class NavigationItemUiData(
    val menuItemId: Int,
    val visible: Boolean,

    val tag: DashBoardNavigation = DashBoardNavigation.WORKOUTS,
    val titleResId: Int = 0,
    val deselectedIcResId: Int = 0,
    val lightSelectedIcResId: Int = deselectedIcResId,
    val darkSelectedIcResId: Int = deselectedIcResId,

    // Badge
    val showBadge: Boolean = false,
    val badgeText: String = "",
    val badgeTextColor: Int = Color.WHITE,
    val lightBadgeBgColor: Int = Color.parseColor("#DE3C48"), // your default red
    val darkBadgeBgColor: Int = Color.parseColor("#F90000"),  // your default red
    val badgeCount: Int = 0
)
