package com.dranelia.method.domain.usecase.user

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Fetches the current user's profile and stores it in DataManager before emitting it.
 */
class FetchUserProfileUseCase @Inject constructor(
    private val gson: Gson,
    private val userProfileRepository: UserProfileRepository
) {

    /**
     * The profile from whichever API ApiSwitcher selects; the repository caches it in DataManager
     * (keeping the stored auth key) before the Success state is emitted.
     */
    operator fun invoke(): Flow<ApiState<User>> = flow { emitAll(userProfileRepository.fetchUserProfileV2()) }

    /**
     * Returns the repository flow as is: the repository copies the auth key and caches the user.
     */
    fun fetchUserProfileDotNetFlow(): Flow<ApiState<User>> = invoke()


    suspend fun extractAndCacheUserProfile(response: ApiResponse?): User? {
        try {
            // Gson returns null for null input, so a missing body fails at the next line and is
            // caught below.
            val user = gson.fromJson(response?.data, User::class.java)
            // chinh thua auth key
            user.authKey = DataManager.getInstance().currentUser?.authKey
            // Each of up to 3 attempts saves the user, then polls every 200 ms for up to 2 s until
            // DataManager's currentUser equals it.
            withRetry(retryNumber = 3, delayInMilliSecondsIfFailed = 200) {
                DataManager.getInstance().saveCurrentUserSynchronously(user)

                val start = System.currentTimeMillis()
                val maxWaitTime = 2_000L

                while (System.currentTimeMillis() - start <= maxWaitTime) {
                    if (DataManager.getInstance().currentUser == user) {
                        return@withRetry true
                    }
                    delay(200)
                }

                return@withRetry DataManager.getInstance().currentUser == user
            }

            return user
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return null
    }

    /**
     * Same caching as extractAndCacheUserProfile: the repository stores the user (with the stored
     * auth key) before Success is emitted; Loading and Error pass through unchanged.
     */
    fun fetchUserProfileDotNet(): Flow<ApiState<User>> = invoke()

}
