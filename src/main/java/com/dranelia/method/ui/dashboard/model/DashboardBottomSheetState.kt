/*
 * Models which bottom sheet the dashboard shows as a closed set of states, each carrying only the
 * data its sheet needs. Because the hierarchy is sealed, an exhaustive when over it must handle
 * every state, including the nested CustomTimer group. Setup states hold raw text input, running
 * states pair a timer config with its display data, and StandBy carries nothing. Data classes
 * compare by value and offer copy, so a state can be replaced with one field changed.
 */
package com.dranelia.method.ui.dashboard.model

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig

sealed class DashboardBottomSheetState{
    /**
     * A single shared instance with no data, so equality against it is identity.
     */
    data object StandBy: DashboardBottomSheetState()
    data class TimerBottomSheet(
        val config: TimerBottomSheetConfig
    ): DashboardBottomSheetState()
    data class CardioBottomSheet(
        val config: CardioBottomSheetConfig
    ): DashboardBottomSheetState()
    /**
     * Nested sealed group, so one is CustomTimer check matches every custom-timer sheet while each
     * subtype still counts as a DashboardBottomSheetState.
     */
    sealed class CustomTimer: DashboardBottomSheetState(){
        data object SelectTimer: CustomTimer()
        /**
         * Each TextFieldValue keeps its selection and composition range alongside the text; all
         * fields start empty and play starts disabled until something sets the flag.
         */
        data class SetupEmom(
            val everyMinutes: TextFieldValue = TextFieldValue(),
            val everySeconds: TextFieldValue = TextFieldValue(),
            val forMinutes: TextFieldValue = TextFieldValue(),
            val forSeconds: TextFieldValue = TextFieldValue(),
            val isPlayButtonEnabled: Boolean = false,
        ): CustomTimer()
        data class SetupCountdown(
            val minutes: TextFieldValue = TextFieldValue(),
            val seconds: TextFieldValue = TextFieldValue(),
            val isPlayButtonEnabled: Boolean = false,
        ): CustomTimer()
        /**
         * Defaults describe an empty form: totalTime "00" and isZeroTotal true. Both are stored,
         * not computed from the inputs, so whatever changes the inputs must also refresh them to
         * keep them consistent.
         */
        data class SetupCustomInterval(
            val warmUpMinutes: TextFieldValue = TextFieldValue(),
            val warmUpSeconds: TextFieldValue = TextFieldValue(),
            val rounds: TextFieldValue = TextFieldValue(),
            val intervalMinutes: TextFieldValue = TextFieldValue(),
            val intervalSeconds: TextFieldValue = TextFieldValue(),
            val restMinutes: TextFieldValue = TextFieldValue(),
            val restSeconds: TextFieldValue = TextFieldValue(),
            val coolDownMinutes: TextFieldValue = TextFieldValue(),
            val coolDownSeconds: TextFieldValue = TextFieldValue(),
            val isPlayButtonEnabled: Boolean = false,
            val totalTime: String = "00",
            val isZeroTotal: Boolean = true,
        ): CustomTimer()
    }
    /**
     * With defaults, the display data begins in EMOMPhase.COUNTDOWN.
     */
    data class RunningEmom(
        val config: EmomTimerConfig = EmomTimerConfig(),
        val uiData: EmomTimerUiData = EmomTimerUiData(EMOMPhase.COUNTDOWN)
    ): DashboardBottomSheetState()
    data class RunningCountdown(
        val config: CountdownTimerConfig = CountdownTimerConfig(),
        val uiData: CountdownTimerUiData = CountdownTimerUiData()
    ): DashboardBottomSheetState()
    data class RunningInterval(
        val config: CustomIntervalTimerConfig = CustomIntervalTimerConfig(),
        val uiData: CustomIntervalTimerUiData = CustomIntervalTimerUiData()
    ): DashboardBottomSheetState()
    /**
     * pageIndex, exerciseIndex and setIndex together locate one set, defaulting to the first set
     * of the first exercise on the first page; exerciseType defaults to STRENGTH.
     */
    data class SelectSetType(
        val setTypeListState: GetSetTypeListUiData = GetSetTypeListUiData(),
        val pageIndex: Int = 0,
        val exerciseIndex: Int = 0,
        val setIndex: Int = 0,
        val exerciseType: ExerciseType = ExerciseType.STRENGTH,
    ): DashboardBottomSheetState()
}
