/*
 * Lets ApiSwitcher.selectApiResponse choose between a new ExerciseSwitchCountIncrementer invoked
 * on this repository and the draneliaApi call in incrementSwitchExerciseCountRemote.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

internal suspend fun ExerciseRepositoryImpl.selectIncrementSwitchExerciseCount(): Response<BaseApiResponse<Unit>> =
    ApiSwitcher.selectApiResponse(
        { ExerciseSwitchCountIncrementer(this)() },
        { incrementSwitchExerciseCountRemote() }
    )
