/*
 * Declares the callbacks that DefaultLogWorkoutBottomSheetEventDispatcher calls, one per
 * bottom-sheet event it acts on. An implementation receives set-type selections, exercise-timer
 * and cardio-timer updates, and custom-timer setup and run changes, with most timer fields already
 * unpacked from DashboardBottomSheetEvent.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

interface LogWorkoutBottomSheetActions {
    /**
     * The page, exercise and set indices identify which set receives the selected set type.
     */
    fun onSetTypeItemSelected(
        selectedSetType: SetTypeItemData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseType: ExerciseType,
    )

    fun reloadSetTypeList()

    /**
     * This gives the set's location only, because the start event carries no times.
     */
    fun handleTimerCountDownStarted(pageIndex: Int, exerciseIndex: Int, setIndex: Int)

    fun handleTimerTick(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseTime: Int,
        remainingTime: Int,
        isInCountDownPeriod: Boolean,
    )

    /**
     * This receives no setIndex, unlike the other timer handlers, so an implementation works at
     * exercise level here.
     */
    suspend fun handleTimerPaused(
        pageIndex: Int,
        exerciseIndex: Int,
        isInCountDownPeriod: Boolean,
    )

    suspend fun handleTimerPauseRemoved(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        isInCountDownPeriod: Boolean,
    )

    fun handleTimerClosed(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        isInCountDownPeriod: Boolean,
    )

    /**
     * This suspends like the pause handlers, so dispatch must run inside a coroutine; it gets no
     * countdown-period flag.
     */
    suspend fun handleTimerExerciseFinished(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseTime: Int,
        remainingTime: Int,
    )

    fun handleCardioTimerTick(event: DashboardBottomSheetEvent.OnCardioTimerTick)

    /**
     * This takes no arguments, because the dispatcher forwards nothing from the cardio pause
     * event.
     */
    suspend fun handleCardioTimerPaused()

    suspend fun handleCardioExerciseFinished(event: DashboardBottomSheetEvent.OnCardioExerciseFinished)

    fun onCustomTimerVisible()

    fun onCustomTimerDismissed()

    /**
     * Setup and Run handlers for each custom timer kind receive the raw event rather than unpacked
     * fields.
     */
    fun handleSetupCustomIntervalUpdated(event: DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated)

    fun handleRunCustomIntervalUpdated(event: DashboardBottomSheetEvent.OnRunCustomIntervalUpdated)

    fun handleSetupCountdownUpdated(event: DashboardBottomSheetEvent.OnSetupCountdownUpdated)

    fun handleRunCountdownUpdated(event: DashboardBottomSheetEvent.OnRunCountdownUpdated)

    fun handleSetupEmomUpdated(event: DashboardBottomSheetEvent.OnSetupEmomUpdated)

    fun handleRunEmomUpdated(event: DashboardBottomSheetEvent.OnRunEmomUpdated)
}
