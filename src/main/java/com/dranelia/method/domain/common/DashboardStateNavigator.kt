/*
 * Exposes the pending navigation target as a StateFlow that the open methods set and
 * resetStateNavigation clears.
 */
package com.dranelia.method.domain.common

import kotlinx.coroutines.flow.StateFlow

interface DashboardStateNavigator {
    val navigationState: StateFlow<NavigationData>

    fun openForum(forumId: Int)

    fun openForumAtTabChallenge()
    fun openUpgradeScreen()
    fun resetStateNavigation()
    fun shutdown()
}
