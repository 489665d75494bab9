/*
 * Makes the same exercise list call as ExerciseLibApiFetcher, but sends it through the
 * repository's dotNetApi client with the request given at construction.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.exercise.ExerciseLibraryRequest
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import retrofit2.Response

// dotnet api’sını çağırır.
// Retrofit arayüzündeki getExercisesListV2 istemcisini dotnet api servisinde çağırır.
internal class ExerciseLibDotNetFetcher(
    private val repository: ExerciseRepositoryImpl,
    private val request: ExerciseLibraryRequest
) {
    /**
     * The raw Retrofit response comes back unchecked, so status and body handling stay with the
     * caller.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<ExerciseLibraryDataResponse>> {
        return repository.dotNetApi.getExercisesListV2(request)
    }
}
