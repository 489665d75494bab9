package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response

/**
 * Always calls draneliaApi without ApiSwitcher; the raw Response is returned for callers to
 * inspect.
 */
internal suspend fun ExerciseRepositoryImpl.incrementSwitchExerciseCountRemote(): Response<BaseApiResponse<Unit>> =
    draneliaApi.incrementExerciseSwitchCountIfAllowed()
