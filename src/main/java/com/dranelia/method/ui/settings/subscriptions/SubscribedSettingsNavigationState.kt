/*
 * Lists navigation events for subscription settings; opening forum details is the only one.
 */
package com.dranelia.method.ui.settings.subscriptions

sealed class SubscribedSettingsNavigationState {
    data object OpenForumDetailsScreen : SubscribedSettingsNavigationState()
}
