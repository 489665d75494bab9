package com.dranelia.method.data.remote.repository.exercise

import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

// ApiSwitcher decides which of the two backend calls supplies the response
internal suspend fun ExerciseRepositoryImpl.createCustomExerciseResponse(
    rqt: CreateCustomExerciseRequest
) = ApiSwitcher.selectApiResponse(
    { dotNetApi.createCustomExercise(rqt) },
    { draneliaApi.createCustomExercise(rqt) }
)
