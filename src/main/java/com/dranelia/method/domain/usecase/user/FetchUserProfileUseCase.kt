package com.dranelia.method.domain.usecase.user

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.trySendWithFailure
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Fetches the current user's profile and stores it in DataManager before emitting it.
 */
class FetchUserProfileUseCase @Inject constructor(
    private val gson: Gson,
    private val userProfileRepository: UserProfileRepository
) {

    operator fun invoke(): Flow<ApiState<User>> {
        return callbackFlow {
            userProfileRepository.fetchUserProfile(object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response != null) {
                        trySendWithFailure(ApiState.success(response))
                    } else {
                        trySendWithFailure(ApiState.error())
                    }
                    // Closing ends the awaitClose below, so each callback sends one state and
                    // completes the flow.
                    close()
                }

                override fun onFailure(
                    code: Int?,
                    errCode: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    trySendWithFailure(
                        ApiState.error(
                            apiCode = code ?: -103,
                            apiErrorCode = errCode ?: -1,
                            message = message ?: ""
                        )
                    )
                    close()
                }
            })
            // Suspends until a callback calls close(); without it the flow would end before the
            // response arrives.
            awaitClose()
        }.map { apiState ->
            when (apiState) {
                is ApiState.Loading -> ApiState.loading()

                is ApiState.Error -> ApiState.error(
                    apiState.apiCode,
                    apiState.apiErrorCode,
                    apiState.message
                )

                is ApiState.Success -> {
                    // A body that can't be parsed or cached yields null, reported as unknownError.
                    val user = extractAndCacheUserProfile(apiState.data)
                    if (user != null) {
                        ApiState.Success(user)
                    } else {
                        ApiState.unknownError()
                    }
                }
            }
        }
    }

    /**
     * Returns the repository flow as is, without copying the auth key or caching the user.
     */
    fun fetchUserProfileDotNetFlow() = userProfileRepository.fetchUserProfileDotNet()


    suspend fun extractAndCacheUserProfile(response: ApiResponse?): User? {
        try {
            // Gson returns null for null input, so a missing body fails at the next line and is
            // caught below.
            val user = gson.fromJson(response?.data, User::class.java)
            // chinh thua auth key
            user.authKey = DataManager.getInstance().currentUser?.authKey
            // Each of up to 3 attempts saves the user, then polls every 200 ms for up to 2 s until
            // DataManager's currentUser equals it.
            withRetry(maxAttempts = 3, delayMillis = 200) {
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
     * Same caching as extractAndCacheUserProfile, but the repository already yields a parsed User;
     * Loading and Error pass through unchanged.
     */
    fun fetchUserProfileDotNet() =
        userProfileRepository.fetchUserProfileDotNet()
            .mapNotNull { apiState ->
                when (apiState) {
                    is ApiState.Loading, is ApiState.Error -> apiState
                    is ApiState.Success -> {
                        val user = apiState.data
                        // chinh thua auth key
                        user.authKey = DataManager.getInstance().currentUser?.authKey
                        // Same save-and-poll loop as above; the user is emitted after it
                        // completes.
                        withRetry(maxAttempts = 3, delayMillis = 200) {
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
                        ApiState.Success(user)
                    }
                }
            }

}
