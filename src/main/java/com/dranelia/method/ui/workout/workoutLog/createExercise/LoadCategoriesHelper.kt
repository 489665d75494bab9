package com.dranelia.method.ui.workout.workoutLog.createExercise

import com.dranelia.method.R

/** What a failed category load does, for LoadCategoriesCollector and LoadCategoriesErrorLambda. */
internal object LoadCategoriesHelper {

    /** The filters show a failure, a toast tells the user, and a later load may start again. */
    fun invokeSuspendOnError(viewModel: CreateExerciseViewModel) {
        viewModel.updateStateLoadCategoriesFailed()
        viewModel.showBottomToast(R.string.create_exercise_load_categories_failed)
        viewModel._isFetchingCategories = false
    }
}
