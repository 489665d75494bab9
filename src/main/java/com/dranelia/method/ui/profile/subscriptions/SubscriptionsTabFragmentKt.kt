/*
 * Bundle key carrying each subscription page's 1-based tab number.
 */
@file:JvmName("SubscriptionsTabFragmentKt")

package com.dranelia.method.ui.profile.subscriptions

internal const val FRAGMENT_TAB_POSITION = "FRAGMENT_TAB_POSITION"
