/*
 * Mirrors floating workout controller states into the dashboard's floating workout UI state.
 * OPENED waits, then switches a still-closed view into the log workout view; EXPANDED copies the
 * drag-animation and log-view flags from the params; any other state replaces the UI data with
 * just that state, leaving every other field at its constructor default.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.ui.dashboard.model.DashboardFloatWorkoutUiData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FloatWorkoutStateCollector(
    private val model: DashboardViewModel
) : FlowCollector<FloatWorkoutNavData> {
    override suspend fun emit(data: FloatWorkoutNavData) {
        when (data.workoutViewState) {
            FloatWorkoutState.OPENED -> {
                // The current UI state is read only after this 400 ms pause, so the closed check
                // sees any change made while waiting.
                delay(400)
                val isLogWorkoutEarly = data.params["log-workout-screen-new-workout-data"]
                // Only a Boolean true counts; a missing or non-Boolean value gives isStartNew
                // false.
                val newWorkoutClose = isLogWorkoutEarly is Boolean && isLogWorkoutEarly
                // Only a closed view is switched to the log workout view
                if (model._floatWorkoutViewState.value.state == FloatWorkoutState.CLOSED) {
                    model._floatWorkoutViewState.update {
                        DashboardFloatWorkoutUiData(
                            state = data.workoutViewState,
                            isLogWorkoutView = true,
                            isStartNew = newWorkoutClose
                        )
                    }
                }
            }

            FloatWorkoutState.EXPANDED -> {
                val isRunDragAnim =
                    data.params["BUNDLE_IS_RUN_DRAG_ANIM"] as? Boolean == true
                val isLogWorkoutView =
                    data.params["BUNDLE_IS_LOG_WORKOUT_VIEW"] as? Boolean == true



                model._floatWorkoutViewState.update {
                    DashboardFloatWorkoutUiData(
                        state = FloatWorkoutState.EXPANDED,
                        isLogWorkoutView = isLogWorkoutView,
                        isRunAnim = isRunDragAnim
                    )
                }
            }

            else -> {
                model._floatWorkoutViewState.update {
                    DashboardFloatWorkoutUiData(state = data.workoutViewState)
                }
            }
        }
    }
}
