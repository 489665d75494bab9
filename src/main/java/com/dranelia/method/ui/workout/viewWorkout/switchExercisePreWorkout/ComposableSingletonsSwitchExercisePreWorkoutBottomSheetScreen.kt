/*
 * Holds one composable lambda that draws SwitchExercisePreWorkoutBottomSheetScreen with fixed
 * sample data. The lambda passes a workout title and two set items from different blocks, and
 * leaves the sheet state at its defaults. Every event callback does nothing, and the dialog state
 * comes from a function that returns a flow starting at StandBy.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import androidx.compose.runtime.Composable
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutItemData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutUiState
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetUiState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * As a val inside an object, the lambda is built once and the same instance is reused on every
 * access.
 */
internal object `ComposableSingletons$SwitchExercisePreWorkoutBottomSheetScreenKt` {
  /**
   * Each sample setId matches its item's blockRepetition, exerciseOrder and position, as in 1-0-2.
   * The dialog-state function builds a new MutableStateFlow on each call, so no flow is shared.
   */
  internal val `lambda$112366370`: @Composable () -> Unit = {
      SwitchExercisePreWorkoutBottomSheetScreen(
        uiState = SwitchExercisePreWorkoutUiState(
          workoutTitle = "Upper Body Strength",
          workoutSetsList = persistentListOf(
              SwitchExercisePreWorkoutItemData(
                setId = "0-0-1",
                position = 1,
                exerciseName = "Barbell Back Squat",
                blockNumber = "A.1",
                blockRepetition = 0,
                exerciseOrder = 0,
              ),
              SwitchExercisePreWorkoutItemData(
                setId = "1-0-2",
                position = 2,
                exerciseName = "Romanian Deadlift",
                blockNumber = "B.1",
                blockRepetition = 1,
                exerciseOrder = 0,
              )
          )
        ),
        switchExerciseSheetUiState = SwitchExerciseSheetUiState(),
        onEvent = {},
        onSwitchExerciseSheetEvent = {},
        switchExerciseDialogState = { MutableStateFlow(SwitchExerciseDialogState.StandBy) },
        switchExerciseDialogEvent = {}
      )
  }
}
