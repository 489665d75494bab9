/*
 * Converts config entries to UI data by passing fields by position, so the argument order must
 * match NavigationItemUiData's constructor. The second argument is always true.
 */
@file:JvmName("DashboardConfigKt")

package com.dranelia.method.ui.dashboard.model

fun NavigationItemConfigData.toUiData(): NavigationItemUiData {
    return NavigationItemUiData(
        menuItemId,
        true,
        tag,
        titleResId,
        deselectedIcResId,
        lightSelectedIcResId,
        darkSelectedIcResId,
        showBadge,
        badgeText,
        badgeTextColor,
        lightBadgeBgColor,
        darkBadgeBgColor,
        badgeCount,
    )
}
