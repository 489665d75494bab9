/*
 * Describes one dashboard navigation entry: its menu item, its title, its selected icons for light
 * and dark themes, and how its badge looks.
 */
package com.dranelia.method.ui.dashboard.model

import android.graphics.Color

/**
 * Only the first four fields are required; both selected icons fall back to the deselected icon,
 * and the badge starts hidden.
 */
data class NavigationItemConfigData(
    val tag: DashBoardNavigation,
    val menuItemId: Int,
    val titleResId: Int,
    val deselectedIcResId: Int,
    val lightSelectedIcResId: Int = deselectedIcResId, // Default to base icon if no specific selected
    val darkSelectedIcResId: Int = deselectedIcResId, // Default to base icon
    val showBadge: Boolean = false,
    val badgeText: String = "",
    val badgeCount: Int = 0,
    val lightBadgeBgColor: Int = Color.parseColor("#DE3C48"),
    val darkBadgeBgColor: Int = Color.parseColor("#F90000"),
    val badgeTextColor: Int = Color.WHITE
)
