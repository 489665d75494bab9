/*
 * Builds one exercise library request and lets ApiSwitcher choose between the dotNetApi and
 * draneliaApi fetchers, which share that request, then returns the chosen raw response.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.exercise.ExerciseLibraryRequest
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import retrofit2.Response

// Egzersiz kütüphanesini yükler.
// İstek modelini hazırlar ve ApiSwitcher ile uygun api çağrısını seçer.
internal class ExerciseLibLoader(
    private val repository: ExerciseRepositoryImpl,
    private val shouldLoadExercises: Boolean
) {
    suspend fun load(): Response<BaseApiResponse<ExerciseLibraryDataResponse>> {
        // When shouldLoadExercises is false, the repository's notLoadAllExercisesParam is sent;
        // when it is true, the argument is null.
        val request = ExerciseLibraryRequest(repository.notLoadAllExercisesParam.takeIf { !shouldLoadExercises }
        )
        return ApiSwitcher.selectApiResponse(
            ExerciseLibDotNetFetcher(repository, request)::invoke,
            ExerciseLibApiFetcher(repository, request)::invoke
        )
    }
}
