/*
 * Navigation events for the profile screen: stay idle, or go back to the dashboard.
 */
package com.dranelia.method.ui.forum.profile.model

sealed class TopicProfileNavigationState {
    data object StandBy: TopicProfileNavigationState()
    data object BackToDashboardScreen: TopicProfileNavigationState()
}
