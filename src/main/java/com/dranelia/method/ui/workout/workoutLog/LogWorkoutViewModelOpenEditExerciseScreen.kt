package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentInputData
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutNavigationState

import kotlinx.coroutines.flow.update

/**
 * Open the Edit Exercise screen. The input data is serialized and written to
 * the app store before the navigation state is emitted; if serialization
 * fails, an error toast is shown instead.
 */
suspend fun LogWorkoutViewModel.openEditExerciseScreen(pageIndex: Int, exerciseIndex: Int, exerciseData: Exercise) {
    val data = EditExerciseFragmentInputData(
        pageIndex,
        exerciseIndex,
        exerciseData
    )

    val editExerciseInputData = gson.toJsonOrNull(data)

    // A blank result counts as a failure just like null, so nothing is stored and the navigation
    // state stays unchanged.
    if (editExerciseInputData.isNullOrBlank()) {
        lazyToastUseCase.get().showToast(
            R.string.something_went_wrong_please_contact_support_for_help_2_lines,
            textColorRes = R.color.red
        )

        return
    } else {
        // Stored before the navigation update so the data is already under this key when
        // EditExercise is emitted.
        lazyAppStore.get().saveStringValueByKey("edit_exercise_input_data", editExerciseInputData)

        _navigationState.update {
            LogWorkoutNavigationState.EditExercise
        }
    }
}
