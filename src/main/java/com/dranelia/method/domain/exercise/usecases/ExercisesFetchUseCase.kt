/*
 * Fetches categories and exercises for the current user. It serves a cached copy when one is
 * allowed, under two hours old and loaded under the same membership. Otherwise it calls the
 * repository through ApiHandlerUseCase and parses the response with Gson. The cache lives in the
 * companion object, so all instances share it.
 */
package com.dranelia.method.domain.exercise.usecases

import com.dranelia.method.base.androidComponent.ApiHandlerUseCase
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.memberShip
import com.dranelia.method.domain.exercise.repositories.ExerciseRepository
import com.dranelia.method.model.exercise.CategoriesAndExercises
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.hours

class ExercisesFetchUseCase(
    private val gson: Gson,
    private val apiHandlerUseCase: ApiHandlerUseCase,
    val repository: ExerciseRepository
) {
    /**
     * Data older than two hours (7,200,000 ms) counts as stale and is fetched again.
     */
    internal val cacheThreshold by lazy { 2.hours.inWholeMilliseconds }

    /**
     * Compares with the membership recorded before the last network request, not with the
     * membership of the cached data.
     */
    internal fun isMemberShipChanged(user: User): Boolean {
        return user.memberShip != cacheMemberShip
    }

    suspend operator fun invoke(
        shouldLoadExercises: Boolean,
        shouldLoadCache: Boolean = true,
        onLoading: () -> Unit,
        onSuccess: suspend (CategoriesAndExercises) -> Unit,
        onFailed: suspend (String?) -> Unit,
        onLogout: suspend () -> Unit,
        onNoInternet: suspend () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val currentUser = DataManager.getInstance().currentUser
            // The cache is only valid while the user's membership is the one it was loaded for
            if (shouldLoadCache && !isMemberShipChanged(currentUser)) {
                // Example: after a load at t=0, a call at 1h59m returns the cache, while a call at
                // exactly 2h runs a fetch.
                val cached = cacheData?.takeIf {
                    System.currentTimeMillis() - cacheTimeInMillis < cacheThreshold
                }
                if (cached != null) {
                    onSuccess(cached)
                    return@withContext
                }
            }

            // This is recorded before the request, so it changes even when the fetch later fails.
            cacheMemberShip = currentUser.memberShip

            onLoading()
            // A null response means ApiHandlerUseCase has already taken one of its callbacks, so
            // the method just returns.
            val response = apiHandlerUseCase.callSuspend(
                call = { repository.getCategoriesAndExercises(shouldLoadExercises) },
                onFailed = { onFailed(it?.message) },
                onLogout = { onLogout() },
                onNoInternet = onNoInternet
            ) ?: return@withContext

            // A body that cannot be parsed is reported as onFailed(null), and the previous cache
            // is kept.
            val categoriesAndExercises =
                gson.fromJsonOrNull(response.data, CategoriesAndExercises::class.java)
                    ?: kotlin.run {
                        onFailed(null)
                        return@withContext
                    }

            // cache result
            cacheTimeInMillis = System.currentTimeMillis()
            cacheData = categoriesAndExercises

            onSuccess(categoriesAndExercises)
        }
    }

    companion object {
        var cacheData: CategoriesAndExercises? = null
        private var cacheMemberShip: MemberShip? = null
        var cacheTimeInMillis: Long = 0L

        /**
         * Only the data is cleared, but that alone makes the next call fetch.
         */
        fun clearCache() {
            cacheData = null
        }
    }
}
