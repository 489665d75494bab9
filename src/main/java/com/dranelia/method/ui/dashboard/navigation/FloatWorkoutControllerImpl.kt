/*
 * Tracks the floating workout view in one MutableStateFlow, exposed read-only as state. Every call
 * replaces the whole value with a new state and its own params, so flags set by one call are gone
 * after the next. Minimize and close carry empty params.
 */
package com.dranelia.method.ui.dashboard.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FloatWorkoutControllerImpl : FloatWorkoutController {

    private val _state: MutableStateFlow<FloatWorkoutNavData> = MutableStateFlow(FloatWorkoutNavData())
    override val state: StateFlow<FloatWorkoutNavData> = _state.asStateFlow()

    override fun openLogWorkoutWorkoutView(isStartNew: Boolean) {
        // isStartNew goes in params under this key; the interface default passes true.
        val bundle = hashMapOf<String, Any>("log-workout-screen-new-workout-data" to isStartNew)
        _state.update { FloatWorkoutNavData(workoutViewState = FloatWorkoutState.OPENED, params = bundle) }
    }

    override fun setExpandedState(isRunAnim: Boolean, isLogWorkoutView: Boolean) {
        _state.update {
            // Both flags travel together, so expanding with defaults records no drag animation and
            // the log-workout view.
            val bundle = hashMapOf<String, Any>(
                "BUNDLE_IS_RUN_DRAG_ANIM" to isRunAnim,
                "BUNDLE_IS_LOG_WORKOUT_VIEW" to isLogWorkoutView
            )
            FloatWorkoutNavData(workoutViewState = FloatWorkoutState.EXPANDED, params = bundle)
        }
    }

    override fun setMinimizedState() {
        _state.update { FloatWorkoutNavData(workoutViewState = FloatWorkoutState.MINIMIZED) }
    }

    override fun closeWorkoutView() {
        _state.update { FloatWorkoutNavData(workoutViewState = FloatWorkoutState.CLOSED) }
    }

    /**
     * Reads the current value without suspending; any state other than CLOSED counts as running.
     */
    override fun isFloatWorkoutViewRunning(): Boolean = _state.value.workoutViewState != FloatWorkoutState.CLOSED
}
