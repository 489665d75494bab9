package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.DataUtil
import com.google.gson.Gson
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Every call picks either the .NET or the PHP backend through ApiSwitcher. A profile parsed from
 * either one is cached through DataManager.
 */
class UserProfileRepositoryImpl(
    private val apiClient: ApiClient,
    @param:Named("UploadFile") private val uploadPhpApi: ApiInterface,
    private val apiErrorConverter: ApiErrorConverter,
    internal val dotNetApi: DraneliaDotNetApi,
    @param:Named("UploadFile") private val uploadDotNetApi: DraneliaDotNetApi,
    private val dotNetApiClient: DotNetApiClient,
    private val apiSwitcher: ApiSwitcher,
    private val gson: Gson
) : UserProfileRepository {

    // ==================== Local Data Access ====================

    override fun retrieveLocalUserProfile(): User? = DataManager.getInstance().currentUser

    // ==================== Remote API Access ====================

    /**
     * Fetches user profile from whichever API is currently selected.
     */
    override suspend fun fetchUserProfileV2(): Flow<ApiState<User>> {
        return apiSwitcher.selectApiFlowSuspend(
            { fetchUserProfileDotNetFlow() },
            { fetchUserProfilePhp() }
        )
    }

    // ==================== Private API Implementations ====================

    /**
     * Fetches user profile from the .NET API.
     */
    internal fun fetchUserProfileDotNetFlow(): Flow<ApiState<User>> = flow {
        ApiHelper.launch(
            "user_profile",
            apiErrorConverter,

            // onRequest
            {
                dotNetApi.userProfile()
            },

            // onSuccess
            { response ->
                //User data is cached inside the function
                val user = extractAndCacheUserProfile(response)
                if (user != null) {
                    emit(ApiState.Data(user))
                } else {
                    // This throws IllegalStateException instead of emitting a state, so collectors
                    // get no Data for an unparseable body.
                    error("Failed to parse user profile from response")
                }
            },

            // onStart
            {
                // Progress is emitted before the request starts, so collectors see it first.
                emit(ApiState.Progress)
            },

            onFailure = { error ->
                emit(ApiState.Error(error))
            },
        )
    }

    /**
     * Fetches user profile from the PHP API.
     */
    internal fun fetchUserProfilePhp(): Flow<ApiState<User>> {
        // The callback sends only Data or Error. The map parses Data into a User, or into an Error
        // if parsing fails.
        return callbackFlow<ApiState<ApiResponse>> {
            apiClient.getProfile(object : ApiClient.ApiRequestCallback {
                override fun onSuccess(response: ApiResponse?) {
                    trySend(ApiState.Data(response))
                    // Only one result is sent per request. Closing here completes the flow right
                    // after that single state.
                    close()
                }

                override fun onFailure(message: String?) {
                    trySend(ApiState.Error(message))
                    close()
                }
            })
            // This keeps the callbackFlow open until a callback calls close(). Without it, the
            // producer block returns at once and callbackFlow fails with IllegalStateException.
            awaitClose()
        }.map { state ->
            // Parse and cache the user from a successful response
            when (state) {
                is ApiState.Data -> extractAndCacheUserProfile(state.data)
                    ?.let { ApiState.Data(it) }
                    ?: ApiState.Error("Failed to parse user profile from response")
                is ApiState.Error -> ApiState.Error(state.message)
                else -> ApiState.Progress
            }
        }
    }

    // ==================== Helper Functions ====================

    /**
     * Extracts User object from ApiResponse.data and caches it.
     * Returns null if parsing fails.
     */
    internal suspend fun extractAndCacheUserProfile(response: ApiResponse?): User? {
        return try {
            // A null response or null data makes Gson return null. The non-null `User` declaration
            // then throws, so the catch below turns that case into a null result. A failure while
            // caching also ends up as null.
            val user: User = gson.fromJson(response?.data, User::class.java)
            cacheUserData(user)
            user
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * Keeps the current auth key on the profile and stores it locally.
     */
    internal suspend fun cacheUserData(profileData: User) {
        val currentUser = DataManager.getInstance().currentUser
        // The auth key always comes from the stored user, never from the response. Without this,
        // caching the parsed profile would replace the stored user and drop its key. If nothing is
        // stored yet, the key is set to null.
        profileData.authKey = currentUser?.authKey
        DataUtil.retryCacheData(profileData)
    }

    override suspend fun saveUserProfile(user: User) {
        withContext(Dispatchers.IO) {
            DataManager.getInstance().currentUser = user
        }
    }

    override suspend fun saveUserProfileSynchronously(user: User): Boolean {
        var isSaved = false
        // isSaved becomes true only after the setter returns without throwing.
        withRetry {
            DataManager.getInstance().currentUser = user
            isSaved = true
        }
        return isSaved
    }

    // ==================== Profile Editing ====================

    override fun editProfile(
        displayName: String,
        website: String,
        bio: String,
        newPassword: String,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> {
        return ApiSwitcher.selectApiFlow(
            { editProfileDotNet(displayName, website, bio, newPassword, newProfileImagePath) },
            { editProfilePhp(displayName, website, bio, newPassword, newProfileImagePath) }
        )
    }

    private fun editProfilePhp(
        displayName: String,
        website: String,
        bio: String,
        newPassword: String,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> = callbackFlow {
        ApiHelper.launch(
            "edit_profile(user_profile)",
            apiErrorConverter,

            // onRequest
            {
                // Progress goes through trySend, which never suspends. If the channel buffer is
                // full, an update is dropped rather than stalling the upload.
                val response = uploadPhpApi.editProfile(
                    displayName, website, bio, newPassword, newProfileImagePath
                ) { progress ->
                    trySend(ApiProgressState.Progress(progress))
                }
                // The request step returns the already parsed and cached user. The onSuccess step
                // receives that value.
                extractAndCacheUserProfile(response)
            },

            // onSuccess
            { user ->
                trySend(ApiProgressState.Success(user))
                // Closing after Success or Error is what lets awaitClose below return and the flow
                // complete.
                close()
            },

            // onStart
            {
                trySend(ApiProgressState.Loading)
            },

            onFailure = { error ->
                trySend(ApiProgressState.Error(error))
                close()
            },
        )
        awaitClose()
    }

    private fun editProfileDotNet(
        displayName: String,
        website: String,
        bio: String,
        newPassword: String,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> = callbackFlow {
        ApiHelper.launch(
            "edit_profile(user_profile)",
            apiErrorConverter,

            // onRequest
            {
                val response = uploadDotNetApi.editProfile(
                    displayName, website, bio, newPassword, newProfileImagePath
                ) { progress ->
                    trySend(ApiProgressState.Progress(progress))
                }
                extractAndCacheUserProfile(response)
            },

            // onSuccess
            { user ->
                trySend(ApiProgressState.Success(user))
                close()
            },

            // onStart
            {
                trySend(ApiProgressState.Loading)
            },

            onFailure = { error ->
                trySend(ApiProgressState.Error(error))
                close()
            },
        )
        awaitClose()
    }

    // ==================== Membership ====================

    override fun activateUserMembership(
        email: String,
        subscriptionId: String,
        transactionId: String,
        orderId: String,
        referralCode: String,
        callback: ApiClient.ApiRequestCallback?
    ) {
        ApiSwitcher.selectApi(
            {
                // The result is delivered only through the callback, not returned. The callback
                // may be null.
                dotNetApiClient.activateSubscription(
                    email, subscriptionId, transactionId, orderId, referralCode, callback
                )
            },
            {
                apiClient.activate(email, subscriptionId, transactionId, orderId, referralCode, callback)
            }
        )
    }
}
