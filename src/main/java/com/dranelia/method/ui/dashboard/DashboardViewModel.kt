package com.dranelia.method.ui.dashboard

const val KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU =
    "KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU"

/**
 * This top-level set outlives any single view model and lasts for the whole process.
 */
val dashboardConsumedEventIds = HashSet<String>()
