/*
 * Closed set of six dashboard navigation events; only StartPreWorkout and ForumScreen carry data,
 * and the other four are singletons.
 */
package com.dranelia.method.ui.dashboard.model

import android.os.Bundle
import com.dranelia.method.model.Workout

sealed class DashboardNavEvent {
    data class StartPreWorkout(val workoutData: Workout, val fromScreen: String ="") : DashboardNavEvent()
    data object FirstTimeSubscription : DashboardNavEvent()
    data object UpgradeScreen : DashboardNavEvent()
    data object StandBy : DashboardNavEvent()
    data object ViewOfferScreen : DashboardNavEvent()
    data class ForumScreen(val bundle: Bundle) : DashboardNavEvent()
}
