package com.dranelia.method.domain.usecase.exercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.memberShip
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.utils.DataManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fetching Exercise with an in-memory caching layer.
 * 
 * Features:
 * - Caches the result after a successful fetch
 * - Returns cached data directly for subsequent calls (within cache TTL),
 *   as long as cache loading is requested and the user's membership is unchanged
 * - Clear cache via ExercisesFetchUseCase.clearCache()
 */
class ExercisesFetchUseCase @Inject constructor(val repository: ExerciseRepository) {
    
    // Cache for exercises data
    companion object {
        /**
         * Kept in the companion object, so all instances share one cache for the life of the
         * process.
         */
        var cacheData: ExerciseLibraryDataResponse? = null
        var cacheTimeInMillis: Long = 0
        private var cacheMemberShip: MemberShip? = null
        
        /**
         * Clears the cached exercise data so the next fetch goes to the repository.
         */
        fun clearCache() {
            // Only the data is reset; the timestamp and membership stay. A null cacheData by
            // itself forces the next call to go to the repository.
            cacheData = null
        }
    }
    
    private val cacheThreshold by lazy {
        60 * 60 * 1000L // 1 hour cache TTL
    }

    /**
     * Passing shouldLoadCache = false always fetches, and a successful result still replaces the
     * cache.
     */
    operator fun invoke(shouldLoadExercises: Boolean, shouldLoadCache: Boolean = true
): Flow<ApiState<ExerciseLibraryDataResponse>> = flow {
        val user = DataManager.instance.getCurrentUser()
        
        // Use cached data only when it is requested, the membership is unchanged and the cache is still fresh
        if (shouldLoadCache && isMemberShipChanged(user).not()) {
            val cachedData = cacheData
            // Strictly less than: data cached at t = 0 is served until 3,599,999 ms and refetched
            // at 3,600,000 ms.
            if (cachedData != null && (System.currentTimeMillis() - cacheTimeInMillis) < cacheThreshold) {
                emit(ApiState.Success(cachedData))
                return@flow
            }
        }
        
        // Fetch from repository
        // Loading and error states are forwarded unchanged and leave any earlier cache in place.
        repository.getExerciseLibData(shouldLoadExercises).collect { state ->
            // Cache successful results, with the membership they were fetched for, before emitting
            if (state is ApiState.Success) {
                cacheMemberShip = user.memberShip
                cacheTimeInMillis = System.currentTimeMillis()
                cacheData = state.data
            }
            emit(state)
        }
    }

    /**
     * Before any fetch, cacheMemberShip is null, so this counts as changed unless the user's
     * membership is also null.
     */
    private fun isMemberShipChanged(user: User?): Boolean = user.memberShip != cacheMemberShip
}
