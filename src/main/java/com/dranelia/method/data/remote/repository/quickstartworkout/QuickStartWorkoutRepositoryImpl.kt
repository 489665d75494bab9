/*
 * Fetches workout categories and submits finished quick start workouts through whichever backend
 * the switchers pick. It also keeps a cached string in the app data store under a versioned key.
 * Each network call runs inside a flow builder, so nothing is sent until the flow is collected.
 * ApiHelper.launch sends a success to Either.Right and a failure to Either.Left. Cache writes and
 * clears are checked by reading the key back inside withRetry, and clearing also removes the value
 * stored under the older key.
 */
package com.dranelia.method.data.remote.repository.quickstartworkout


import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.workout.QuickStartWorkoutRequest
import com.dranelia.method.data.remote.model.workout.WorkoutCategoryResponse
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.EnvironmentHelper
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
/**
 * Old Quick Start Workout Cache data, it's replaced with [QUICK_START_WORKOUT_CACHE_KEY_V2]
 */
@Deprecated("Old Quick Start Workout Cache data, it's replaced with [QUICK_START_WORKOUT_CACHE_KEY_V2]")
const val QUICK_START_WORKOUT_CACHE_KEY = "QUICK_START_WORKOUT_CACHE_KEY"

/**
 * Its value matches the private companion constant that the repository reads and writes, so both
 * names refer to the same stored entry.
 */
const val QUICK_START_WORKOUT_CACHE_KEY_V2 = "QUICK_START_WORKOUT_CACHE_KEY_V2"

/**
 * Three API clients are injected because each request picks one of them at runtime.
 */
class QuickStartWorkoutRepositoryImpl @Inject constructor(
    private val apiV5: ApiV5,
    private val appDataStore: AppDataStore,
    private val draneliaApi: DraneliaApi,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : QuickStartWorkoutRepository {

    override fun fetchWorkoutCategories(): Flow<Either<ApiError, List<WorkoutCategoryResponse>>> {
        return flow {
            // ApiSwitcher chooses between the new backend and the old path. On the old path,
            // EnvironmentHelper chooses again between two older clients, so one request goes to
            // one of three endpoints.
            ApiHelper.launch(
                apiTag = "get_category",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    ApiSwitcher.selectApiResponse(
                        newApi = {
                            dotNetApi.fetchWorkoutCategory()
                        },
                        oldApi = {
                            EnvironmentHelper.selectApi(
                                awsApi = {
                                    apiV5.fetchWorkoutCategory()
                                },
                                phpApi = {
                                    draneliaApi.fetchWorkoutCategory()
                                }
                            )
                        }
                    )
                },
                onSuccess = {
                    emit(Either.Right(it))
                },
                onFail = {
                    emit(Either.Left(it))
                }
            )

        }
    }

    override fun completeQuickStartWorkout(
        rqt: QuickStartWorkoutRequest
    ): Flow<Either<ApiError, Unit>> =
        flow {
            // This follows the same pattern as the category fetch, but the old path has a single
            // client. The same request object goes to whichever backend is picked.
            ApiHelper.launch(
                apiTag = "quick_start_workout",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    ApiSwitcher.selectApiResponse(
                        newApi = {
                            dotNetApi.completeQuickStartWorkout(
                                rqt = rqt
                            )
                        },
                        oldApi = {
                            draneliaApi.completeQuickStartWorkout(
                                rqt = rqt
                            )
                        }
                    )
                },
                onSuccess = {
                    emit(Either.Right(it))
                },
                onFail = {
                    emit(Either.Left(it))
                }
            )
        }


    /**
     * Returns null if the flow ends without emitting or if the first value is null.
     */
    override suspend fun getOldCacheJson(): String? =
        appDataStore.getStringBy(QUICK_START_WORKOUT_CACHE_KEY).firstOrNull()

    override suspend fun getCacheJson(): String? =
        appDataStore.getStringBy(QUICK_START_WORKOUT_CACHE_KEY_V_2).firstOrNull()

    /**
     * withRetry is given a check that reports whether the stored value now equals data, and its
     * Boolean result is returned to the caller.
     */
    override suspend fun saveCacheQuickStartWorkout(data: String?): Boolean =
        withRetry {
            // A null value clears the key, so the read-back below gives null as well.
            if (data == null) appDataStore.clearStringByKey(QUICK_START_WORKOUT_CACHE_KEY_V_2)
            else appDataStore.saveStringValueByKey(QUICK_START_WORKOUT_CACHE_KEY_V_2, data)
            delay(30)
            // For example, saving "abc" and reading "abc" back gives true. Saving null clears the
            // key, and the null read-back also gives true.
            getCacheJson() == data
        }


    /**
     * Clears the V2 key first and then the old key. Only the V2 outcome is returned, so a leftover
     * old value does not make the result false.
     */
    override suspend fun clearCacheQuickStartWorkout(): Boolean {
        //Make sure to get right data
        var isFinalNull = false
        // isFinalNull keeps the last check outside the lambda, because the result of withRetry is
        // not used here.
        withRetry(retryNumber = 5) {
            // Collecting the first emission drives the clear flow before the read-back check runs.
            appDataStore.clearStringWithKeyArrowFlow(QUICK_START_WORKOUT_CACHE_KEY_V_2).firstOrNull()
            isFinalNull = getCacheJson() == null
            isFinalNull
        }
        // The result of clearing the old key is discarded; this step only removes data left from
        // the earlier cache format.
        withRetry(retryNumber = 4) {
            appDataStore.clearStringWithKeyArrowFlow(QUICK_START_WORKOUT_CACHE_KEY).firstOrNull()
            getOldCacheJson() == null
        }
        return isFinalNull
    }

    /**
     * Inside the class these private constants shadow the top-level names of the same spelling, so
     * the class reads and writes these copies.
     */
    companion object {
        private const val QUICK_START_WORKOUT_CACHE_KEY = "QUICK_START_WORKOUT_CACHE_KEY"
        private const val QUICK_START_WORKOUT_CACHE_KEY_V_2 = "QUICK_START_WORKOUT_CACHE_KEY_V2"
    }
}
