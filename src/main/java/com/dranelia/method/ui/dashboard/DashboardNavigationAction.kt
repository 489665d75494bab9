/*
 * Runs one dashboard navigation request against the view model: invoke reads the destination from
 * navData and either publishes a navigation event, opens the floating workout view or shows a
 * dialog. Both workout destinations first ask the floating workout controller whether a workout is
 * open, so a second one is not started on top of it. Destinations not listed here do nothing.
 */
package com.dranelia.method.ui.dashboard

import androidx.core.os.bundleOf
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.dashboard.model.DashboardFloatWorkoutUiData
import com.dranelia.method.ui.dashboard.model.DashboardNavEvent
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigationData
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigationIntent
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import kotlinx.coroutines.flow.update

class DashboardNavigationAction(
    private val navData: DashboardNavigationData,
    private val model: DashboardViewModel,
) {
    operator fun invoke() {
        when (navData.destination) {
            DashboardNavigationIntent.FORUM -> model._navigationState.update {
                DashboardNavEvent.ForumScreen(
                    bundle = navData.bundle
                )
            }

            DashboardNavigationIntent.FORUM_TAB_CHALLENGE -> {
                // With no challenge forum id in the cached remote config, the request is dropped;
                // otherwise the forum screen opens with that id under KEY_OPENED_FORUM_TAB.
                val challengeId =
                    model.cache.commonConfigData?.challengeEventData?.challengeForumId
                        ?: return

                model._navigationState.update {
                    DashboardNavEvent.ForumScreen(
                        bundle = bundleOf("KEY_OPENED_FORUM_TAB" to challengeId)
                    )
                }
            }

            DashboardNavigationIntent.UPGRADE_SCREEN -> {
                model._navigationState.update {
                    DashboardNavEvent.UpgradeScreen
                }
            }

            DashboardNavigationIntent.QUICK_START_WORKOUT -> {
                // Any controller state other than CLOSED counts as a workout in progress.
                val isWorkoutInProgress =
                    model.floatWorkoutController.state.value.workoutViewState !=
                            FloatWorkoutState.CLOSED
                val isLogWorkoutView =
                    model.floatWorkoutViewState.value.isLogWorkoutView

                // Three cases: in progress while in the log view shows the in-progress dialog; not
                // in progress opens a new quick workout; in progress outside the log view does
                // nothing.
                when {
                    isWorkoutInProgress && isLogWorkoutView -> {
                        model.showDialogWorkoutInProgress()
                    }

                    !isWorkoutInProgress -> {
                        // A missing, non-string or blank CURRENT_WEEK_KEY falls back to "0", so a
                        // request without that param opens with currentQuickId "0".
                        val weekCounter =
                            (navData.params["CURRENT_WEEK_KEY"] as? String).ifNullOrBlank { "0" }
                        model._floatWorkoutViewState.update {
                            DashboardFloatWorkoutUiData(
                                state = FloatWorkoutState.OPENED,
                                isLogWorkoutView = false,
                                isStartNew = true,
                                currentQuickId = weekCounter
                            )
                        }
                    }
                }
            }


            DashboardNavigationIntent.START_PRE_WORKOUT -> {
                val isWorkoutInProgress =
                    model.floatWorkoutController.state.value.workoutViewState !=
                            FloatWorkoutState.CLOSED
                val workout = navData.params["workout"] as? Workout
                // A missing or non-string origin screen becomes an empty string.
                val fromScreen = navData.params["BUNDLE_FROM_SCREEN"] as? String
                    ?: ""
                // An open workout wins over everything else; after that, a missing or non-Workout
                // workout param shows the generic error dialog instead of navigating.
                when {
                    isWorkoutInProgress -> {
                        model.showDialogWorkoutInProgress()
                    }

                    workout != null -> {
                        model._navigationState.update {
                            DashboardNavEvent.StartPreWorkout(
                                workoutData = workout,
                                fromScreen = fromScreen
                            )
                        }
                    }

                    else -> model.showDialogSomethingWentWrong()
                }
            }


            else -> Unit
        }
    }
}
