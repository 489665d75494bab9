package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest

// ApiSwitcher decides whether the .NET or the Dranelia backend supplies the response
internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistoryApiCall(
    rqt: ExerciseHistoryRequest
) = ApiSwitcher.selectApiResponse(
    { fetchExerciseHistoryDotNetCall(rqt) },
    { fetchExerciseHistoryDraneliaCall(rqt) }
)
