/*
 * Sends each bottom-sheet event to the matching callback on the LogWorkoutBottomSheetActions
 * passed with it. Set-type and exercise-timer events are split into named arguments. Cardio,
 * custom-interval, countdown and EMOM events are passed on whole. The dispatcher keeps no state
 * and has an empty injectable constructor, so one instance can serve any actions object supplied
 * per call. OnDismiss is deliberately ignored.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import javax.inject.Inject

class DefaultLogWorkoutBottomSheetEventDispatcher @Inject constructor() :
    LogWorkoutBottomSheetEventDispatcher {
    /**
     * This is suspend because five handlers it calls suspend: the timer pause and pause-removed
     * handlers, the timer-finished handler, the cardio pause handler and the cardio-finished
     * handler.
     */
    override suspend fun dispatch(
        event: DashboardBottomSheetEvent,
        actions: LogWorkoutBottomSheetActions,
    ) {
        when (event) {
            // OnDismiss is matched as a single object rather than by type, and it triggers no
            // action.
            DashboardBottomSheetEvent.OnDismiss -> Unit

            is DashboardBottomSheetEvent.OnItemSelected -> {
                // Page, exercise and set indices together locate the set whose type was picked,
                // and exerciseType goes along with them.
                actions.onSetTypeItemSelected(
                    selectedSetType = event.selectedItem,
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                    exerciseType = event.exerciseType,
                )
            }

            is DashboardBottomSheetEvent.OnReloadSetTypeList -> {
                actions.reloadSetTypeList()
            }

            is DashboardBottomSheetEvent.OnTimerCountDownStarted -> {
                // A countdown start carries only the set's location, with no time values.
                actions.handleTimerCountDownStarted(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                )
            }

            is DashboardBottomSheetEvent.OnTimerTick -> {
                // A tick forwards both the elapsed exercise time and the remaining time, plus
                // whether the timer is still in its countdown period.
                actions.handleTimerTick(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                    exerciseTime = event.exerciseTime,
                    remainingTime = event.remainingTime,
                    isInCountDownPeriod = event.isInCountDownPeriod,
                )
            }

            is DashboardBottomSheetEvent.OnTimerPaused -> {
                // Unlike the other timer events, a pause sends no setIndex, so the handler gets
                // only page and exercise.
                actions.handleTimerPaused(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    isInCountDownPeriod = event.isInCountDownPeriod,
                )
            }

            is DashboardBottomSheetEvent.OnTimerPauseRemoved -> {
                actions.handleTimerPauseRemoved(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                    isInCountDownPeriod = event.isInCountDownPeriod,
                )
            }

            is DashboardBottomSheetEvent.OnTimerClosed -> {
                actions.handleTimerClosed(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                    isInCountDownPeriod = event.isInCountDownPeriod,
                )
            }

            is DashboardBottomSheetEvent.OnTimerFinished -> {
                // The finish event sends no isInCountDownPeriod flag, only the final exercise and
                // remaining times.
                actions.handleTimerExerciseFinished(
                    pageIndex = event.pageIndex,
                    exerciseIndex = event.exerciseIndex,
                    setIndex = event.setIndex,
                    exerciseTime = event.exerciseTime,
                    remainingTime = event.remainingTime,
                )
            }

            is DashboardBottomSheetEvent.OnCardioTimerTick -> {
                // Cardio ticks are passed as the whole event, so the handler reads the fields
                // itself.
                actions.handleCardioTimerTick(event)
            }

            is DashboardBottomSheetEvent.OnCardioTimerPaused -> {
                // A cardio pause forwards nothing from its event.
                actions.handleCardioTimerPaused()
            }

            is DashboardBottomSheetEvent.OnCardioExerciseFinished -> {
                actions.handleCardioExerciseFinished(event)
            }

            is DashboardBottomSheetEvent.OnSelectTimerVisible -> {
                // OnSelectTimerVisible maps to onCustomTimerVisible, so the event and callback
                // names do not match.
                actions.onCustomTimerVisible()
            }

            is DashboardBottomSheetEvent.OnCustomTimerDismiss -> {
                actions.onCustomTimerDismissed()
            }

            is DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated -> {
                // Each custom timer kind (interval, countdown, EMOM) has separate Setup and Run
                // events, and each goes to its own handler.
                actions.handleSetupCustomIntervalUpdated(event)
            }

            is DashboardBottomSheetEvent.OnRunCustomIntervalUpdated -> {
                actions.handleRunCustomIntervalUpdated(event)
            }

            is DashboardBottomSheetEvent.OnSetupCountdownUpdated -> {
                actions.handleSetupCountdownUpdated(event)
            }

            is DashboardBottomSheetEvent.OnRunCountdownUpdated -> {
                actions.handleRunCountdownUpdated(event)
            }

            is DashboardBottomSheetEvent.OnSetupEmomUpdated -> {
                actions.handleSetupEmomUpdated(event)
            }

            is DashboardBottomSheetEvent.OnRunEmomUpdated -> {
                actions.handleRunEmomUpdated(event)
            }
        }
    }
}
