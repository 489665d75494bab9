/*
 * Calls the dotNetApi switch count increment endpoint and returns the raw response, whose body
 * type is Unit, for the caller to check.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response

// Exercise switch sayacını dotnet api’sında artırır.
internal class ExerciseSwitchCountIncrementer(
    private val repository: ExerciseRepositoryImpl
){
    suspend operator fun invoke(): Response<BaseApiResponse<Unit>> {

        return repository.dotNetApi.incrementExerciseSwitchCountIfAllowed()
    }
}
