/*
 * Keeps the latest dashboard navigation request in one MutableStateFlow, exposed read-only as
 * state. Each request method replaces the whole value instead of merging, so a newer request
 * overwrites one not yet handled. resetStateNavigation puts back the empty default.
 */
package com.dranelia.method.ui.dashboard.navigation

import androidx.core.os.bundleOf

import com.dranelia.method.model.Workout

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DashboardNavigatorImpl : DashboardNavigator {

    /**
     * Starts at the NONE default, so collectors see no request until a method below sets one.
     */
    private val _state: MutableStateFlow<DashboardNavigationData> = MutableStateFlow(DashboardNavigationData())
    override val state: StateFlow<DashboardNavigationData> = _state.asStateFlow()

    override fun openForum(forumId: Int) {
        // The forum id goes in the Bundle under KEY_OPENED_FORUM_TAB, and params stay empty.
        _state.update { DashboardNavigationData(DashboardNavigationIntent.FORUM, bundleOf("KEY_OPENED_FORUM_TAB" to forumId)) }
    }

    override fun openForumAtTabChallenge() {
        _state.update { DashboardNavigationData(DashboardNavigationIntent.FORUM_TAB_CHALLENGE) }
    }

    override fun openUpgradeScreen() {
        _state.update { DashboardNavigationData(DashboardNavigationIntent.UPGRADE_SCREEN) }
    }

    override fun resetStateNavigation() {
        // Leaves an already empty value untouched instead of replacing it with a fresh default.
        if (state.value.destination != DashboardNavigationIntent.NONE) {
            _state.update { DashboardNavigationData() }
        }
    }

    /**
     * Stores the Workout object itself under workout, and fromScreen under BUNDLE_FROM_SCREEN.
     * Both go in params, which accepts any object, while the Bundle stays empty.
     */
    override fun startPreWorkout(workoutData: Workout, fromScreen: String) {
        _state.update {
            val params = hashMapOf<String, Any>(
                "workout" to workoutData, BUNDLE_FROM_SCREEN to fromScreen
            )
            DashboardNavigationData(destination = DashboardNavigationIntent.START_PRE_WORKOUT, params = params)
        }
    }

    override fun quickStartWorkout(currentWeekId: String) {
        _state.update {
            // The week id goes in params under CURRENT_WEEK_KEY, and the Bundle stays empty.
            val params = hashMapOf<String, Any>("CURRENT_WEEK_KEY" to currentWeekId)
            DashboardNavigationData(destination = DashboardNavigationIntent.QUICK_START_WORKOUT, params = params)
        }
    }
}
