/*
 * Calls the exercise list endpoint through the repository's draneliaApi client, using the request
 * given at construction.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.exercise.ExerciseLibraryRequest
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import retrofit2.Response

// api’sını çağırır.
// Retrofit arayüzündeki getExercisesListV2 istemcisini çağırır.
internal class ExerciseLibApiFetcher(
    private val repository: ExerciseRepositoryImpl,
    private val request: ExerciseLibraryRequest
) {
    /**
     * Returns the raw Retrofit response without checking it, so the caller reads the status and
     * the body.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<ExerciseLibraryDataResponse>> {
        return repository.draneliaApi.getExercisesListV2(request)
    }
}
