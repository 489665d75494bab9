/*
 * Shares the from-screen param key; JvmName fixes the Java-facing class name.
 */
@file:JvmName("DashboardNavigatorKt")

package com.dranelia.method.ui.dashboard.navigation

const val BUNDLE_FROM_SCREEN = "BUNDLE_FROM_SCREEN"
