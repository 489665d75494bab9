/*
 * Wraps remote workout-category and quick-start-completion calls, plus one cached string, as cold
 * Flows of Either with errors on the Left. Each method builds a flow that does nothing until
 * collected. On collection, ApiHelper or FlowHelper runs the work and emits through its success
 * and fail callbacks. Every collection repeats the call. The three cache methods share one key, so
 * save, read and clear all act on the same stored string.
 */
package com.dranelia.method.data.repository.quickstartworkout

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.FlowHelper
import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.request.QuickStartWorkoutRequest
import com.dranelia.method.domain.response.WorkoutCategoryResponse
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.ApiSwitcherHelper
import com.dranelia.method.utils.EnvironmentHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class QuickStartWorkoutRepositoryImpl @Inject constructor(
    private val apiV5: ApiV5,
    private val appDataStore: AppDataStore,
    private val draneliaApi: DraneliaApi,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter
) : QuickStartWorkoutRepository {

    /**
     * Has up to three possible sources. ApiSwitcherHelper chooses between the .NET endpoint and
     * the older path. On the older path, EnvironmentHelper then picks apiV5 for testing or
     * draneliaApi for stable. TYPE_GET_CATEGORY is passed to ApiHelper as this call's key.
     */
    override fun fetchWorkoutCategories(): Flow<Either<ApiError, List<WorkoutCategoryResponse>>> =
        flow {
            // emit runs inside the helper's callbacks, so ApiHelper.launch is called from within
            // the flow builder's collector context.
            ApiHelper.launch(
                key = TYPE_GET_CATEGORY,
                apiErrorConverter = apiErrorConverter,
                apiCall = {
                    ApiSwitcherHelper.selectApi(
                        newApi = { dotNetApi.fetchWorkoutCategory() },
                        oldApi = {
                            EnvironmentHelper.selectApi(
                                testing = { apiV5.fetchWorkoutCategory() },
                                stable = { draneliaApi.fetchWorkoutCategory() }
                            )
                        }
                    )
                },
                success = { emit(it.right()) },
                fail = { emit(it.left()) }
            )
        }

    /**
     * Unlike fetchWorkoutCategories, the older path here has no environment split and always uses
     * draneliaApi.
     */
    override fun completeQuickStartWorkout(rqt: QuickStartWorkoutRequest): Flow<Either<ApiError, Unit>> =
        flow {
            ApiHelper.launch(
                key = TYPE_QUICK_START_WORKOUT,
                apiErrorConverter = apiErrorConverter,
                apiCall = {
                    ApiSwitcherHelper.selectApi(
                        newApi = { dotNetApi.completeQuickStartWorkout(rqt) },
                        oldApi = { draneliaApi.completeQuickStartWorkout(rqt) }
                    )
                },
                success = { emit(it.right()) },
                fail = { emit(it.left()) }
            )
        }

    /**
     * The failure or its message may be null, in which case Left holds an empty string, so
     * callers cannot rely on getting meaningful text.
     */
    override fun getCacheQuickStartWorkout(): Flow<Either<String, String>> = flow {
        // Reads the string stored under QUICK_START_WORKOUT_CACHE_KEY, the same key that
        // saveCacheQuickStartWorkout writes.
        FlowHelper.launch(
            getData = {
                appDataStore.getStringArrowFlow(
                    key = QUICK_START_WORKOUT_CACHE_KEY
                )
            },
            success = { emit(it.right()) },
            fail = { emit(it?.message.orEmpty().left()) }
        )
    }

    /**
     * Writes data under the shared cache key, so a later getCacheQuickStartWorkout reads this
     * value. A failure becomes a Left holding the error message, or an empty string when none is
     * available.
     */
    override fun saveCacheQuickStartWorkout(data: String): Flow<Either<String, Unit>> = flow {
        FlowHelper.launch(
            getData = {
                appDataStore.writeStringWithKeyArrowFlow(
                    key = QUICK_START_WORKOUT_CACHE_KEY,
                    value = data
                )
            },
            success = { emit(it.right()) },
            fail = { emit(it?.message.orEmpty().left()) }
        )
    }

    /**
     * Clears only the shared cache key; other AppDataStore entries are not touched.
     */
    override fun clearCacheQuickStartWorkout(): Flow<Either<String, Unit>> = flow {
        FlowHelper.launch(
            getData = {
                appDataStore.clearStringWithKeyArrowFlow(
                   key = QUICK_START_WORKOUT_CACHE_KEY
                )
            },
            success = { emit(it.right()) },
            fail = { emit(it?.message.orEmpty().left()) }
        )
    }

    /**
     * The TYPE values label calls for ApiHelper. Renaming the cache key would leave strings saved
     * under the old key unread by these methods.
     */
    companion object {
        private const val TYPE_GET_CATEGORY = "get_category"
        private const val TYPE_QUICK_START_WORKOUT = "quick_start_workout"

        private const val QUICK_START_WORKOUT_CACHE_KEY = "QUICK_START_WORKOUT_CACHE_KEY"
    }
}
