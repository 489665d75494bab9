/*
 * Fetches the first page of an exercise's history, sorted newest first, and hands each state of
 * that request to a collector along with the page it belongs to.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.SortByType
import com.dranelia.method.model.toStringValue

internal suspend fun LogWorkoutViewModel.runLoadNotesHistoryByExercise(
    exercise: Exercise,
    pageIndex: Int,
) {
    // An exercise without an id makes no request at all.
    val exerciseId = exercise.exerciseId ?: return
    // The request always asks for page 1, and pageIndex is never sent; it only goes to the
    // collector.
    val apiHandlerUseCase = apiHandler.handleRequest(
        exerciseRepository.fetchExerciseHistoryV2(
            ExerciseHistoryRequest(
                exerciseId = exerciseId,
                page = 1,
                sortBy = SortByType.DATE_DESC.toStringValue()
            )
        )
    )
    apiHandlerUseCase.catchExceptionV3().collect(
        collector = LoadNotesHistoryByExerciseCollector(
            viewModel = this,
            exercise = exercise,
            exerciseId = exerciseId,
            pageIndex = pageIndex
        )
    )
}
