/*
 * Defines the closed set of events a dashboard bottom sheet can emit: dismissal and reload
 * signals, set-type selection, setup and run updates for three custom timer kinds, cardio timer
 * progress, and per-set timer lifecycle steps. Because the class is sealed, a `when` over it can
 * be checked as exhaustive, so adding a subclass makes every such `when` handle the new case. Each
 * event is an immutable value that carries only the data its receiver needs.
 */
package com.dranelia.method.ui.dashboard.model

import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetConfig

sealed class DashboardBottomSheetEvent {
    object OnDismiss : DashboardBottomSheetEvent()
    data object OnSelectTimerVisible: DashboardBottomSheetEvent()
    object OnReloadSetTypeList : DashboardBottomSheetEvent()

    /**
     * Every field except the selected item has a default, so this event can be built without a set
     * position. The -1 defaults are not valid list indices, so a receiver must check them before
     * indexing. When no type is passed, the exercise type defaults to STRENGTH.
     */
    data class OnItemSelected(
        val selectedItem: SetTypeItemData,
        val pageIndex: Int = -1,
        val exerciseIndex: Int = -1,
        val setIndex: Int = -1,
        val exerciseType: ExerciseType = ExerciseType.STRENGTH
    ) : DashboardBottomSheetEvent()

    data class OnSetupEmomUpdated(
        val config: EmomTimerConfig = EmomTimerConfig(),
    ) : DashboardBottomSheetEvent()

    /**
     * Run events pair the configuration with the live timer data, while setup events carry only
     * the configuration. All these fields default to freshly constructed instances, so an event
     * built without arguments carries those default objects rather than any current state.
     */
    data class OnRunEmomUpdated(
        val config: EmomTimerConfig = EmomTimerConfig(),
        val updatedData: EmomTimerUiData = EmomTimerUiData(),
    ) : DashboardBottomSheetEvent()

    data class OnSetupCountdownUpdated(
        val config: CountdownTimerConfig = CountdownTimerConfig(),
    ) : DashboardBottomSheetEvent()

    data class OnRunCountdownUpdated(
        val config: CountdownTimerConfig = CountdownTimerConfig(),
        val updatedData: CountdownTimerUiData = CountdownTimerUiData(),
    ) : DashboardBottomSheetEvent()

    data class OnSetupCustomIntervalUpdated(
        val config: CustomIntervalTimerConfig = CustomIntervalTimerConfig(),
    ) : DashboardBottomSheetEvent()

    data class OnRunCustomIntervalUpdated(
        val config: CustomIntervalTimerConfig = CustomIntervalTimerConfig(),
        val updatedData: CustomIntervalTimerUiData = CustomIntervalTimerUiData(),
    ) : DashboardBottomSheetEvent()

    /**
     * Cardio progress is reported as elapsed seconds in the current phase, as a Long. It comes
     * with the whole updated cardio configuration rather than only the changed values.
     */
    data class OnCardioTimerTick(
        val phaseElapsedSeconds: Long,
        val updatedConfig: CardioBottomSheetConfig
    ) : DashboardBottomSheetEvent()

    data class OnCardioTimerPaused(
        val updatedConfig: CardioBottomSheetConfig
    ) : DashboardBottomSheetEvent()

    data class OnCardioExerciseFinished(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val isComplete: Boolean
    ) : DashboardBottomSheetEvent()

    data object OnCustomTimerDismiss : DashboardBottomSheetEvent()

    /**
     * This and the per-set timer events below identify their target by the triple of page,
     * exercise and set index. isInCountDownPeriod records whether the event happened during the
     * countdown period.
     */
    data class OnTimerTick(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int,
        val exerciseTime: Int,
        val isInCountDownPeriod: Boolean,
        val remainingTime: Int
    ) : DashboardBottomSheetEvent()

    data class OnTimerCountDownStarted(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int
    ) : DashboardBottomSheetEvent()

    data class OnTimerFinished(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int,
        val exerciseTime: Int,
        val remainingTime: Int
    ) : DashboardBottomSheetEvent()

    data class OnTimerPaused(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int,
        val isInCountDownPeriod: Boolean
    ) : DashboardBottomSheetEvent()

    data class OnTimerPauseRemoved(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int,
        val isInCountDownPeriod: Boolean
    ) : DashboardBottomSheetEvent()

    data class OnTimerClosed(
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int,
        val isInCountDownPeriod: Boolean
    ) : DashboardBottomSheetEvent()
}
