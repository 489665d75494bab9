package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest

/**
 * Sends the same request to draneliaApi, as the second ApiSwitcher branch.
 */
internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistoryDraneliaCall(
    rqt: ExerciseHistoryRequest
) = draneliaApi.fetchExerciseHistory(rqt)
