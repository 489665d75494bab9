/*
 * Sends the history request unchanged to dotNetApi, which ApiSwitcher receives as its first
 * branch.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest

internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistoryDotNetCall(
    rqt: ExerciseHistoryRequest
) = dotNetApi.fetchExerciseHistory(rqt)
