/*
 * Contract for requesting dashboard navigation: each open or start call publishes a request on
 * state, and resetStateNavigation clears it.
 */
package com.dranelia.method.ui.dashboard.navigation

import com.dranelia.method.model.Workout

import kotlinx.coroutines.flow.StateFlow

interface DashboardNavigator {
    fun openForum(forumId: Int)

    fun openForumAtTabChallenge()

    fun openUpgradeScreen()

    fun resetStateNavigation()

    fun startPreWorkout(workoutData: Workout, fromScreen: String)

    fun quickStartWorkout(currentWeekId: String)

    val state: StateFlow<DashboardNavigationData>
}
