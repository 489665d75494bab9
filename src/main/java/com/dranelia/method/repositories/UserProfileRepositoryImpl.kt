/*
 * Manages the signed-in user's profile: it reads the locally stored user, fetches the profile from
 * a server, edits it with an optional avatar upload and activates a membership. Each remote
 * operation goes through ApiSwitcher, which is given a .NET path and a PHP path. On success, both
 * fetch and both edit paths pass the returned user to cacheUserData, which copies the stored auth
 * key onto it and saves it with retries. Fetch results come out as ApiState flows and edit results
 * as ApiProgressState flows carrying upload percent. The state these paths share is the
 * DataManager singleton's current user.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.valterel.nutrition_planner.utils.toProgressApiState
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Two injected APIs carry the "UploadFile" qualifier and are used only by the multipart profile
 * edits, while dotNetApi serves the plain profile fetch.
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
        // The .NET flow is passed first and the PHP flow second; both are wrapped in lambdas, so
        // neither flow is built by this call itself.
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
        // Loading is emitted before the request starts, so collectors see it first.
        emit(ApiState.Loading)
        // Each callback emits exactly one final state after the Loading above; emit is a suspend
        // call, so these callbacks run as suspend lambdas inside this flow's collection.
        ApiHelper.launch(
            apiTag = "user_profile",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                dotNetApi.getUserProfile()
            },
            onSuccess = { user ->
                // The profile is cached (keeping the stored auth key) before it is handed on.
                cacheUserData(user)
                emit(ApiState.Success(user))
            },
            onSuccessBodyEmpty = {
                emit(ApiState.error(message = "Failed to parse user profile from response"))
            },
            onFail = { error ->
                emit(error.toErrorApiState())
            },
        )
    }

    /**
     * Fetches user profile from the PHP API.
     */
    internal fun fetchUserProfilePhp(): Flow<ApiState<User>> {
        // Bridges the callback-based getProfile into a flow of raw responses, which the map below
        // turns into a User. Unlike the .NET path, no Loading state is emitted first.
        return callbackFlow<ApiState<ApiResponse?>> {
            apiClient.getProfile(object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    trySend(ApiState.Success(response))
                    // Closing after the single result lets awaitClose return, so the flow
                    // completes after one value.
                    close()
                }

                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    // Missing codes become -1 and a missing message becomes an empty string.
                    trySend(ApiState.error(code ?: -1, errCode ?: -1, message.orEmpty()))
                    close()
                }
            })
            // Suspends until close is called in a callback; callbackFlow throws
            // IllegalStateException if its block returns without awaitClose.
            awaitClose()
        }.map { state ->
            // Parse and cache the user from a successful response
            when (state) {
                is ApiState.Success -> extractAndCacheUserProfile(state.data)
                    ?.let { ApiState.Success(it) }
                    ?: ApiState.error(message = "Failed to parse user profile from response")
                is ApiState.Error -> state
                else -> ApiState.Loading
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
            // Any exception from parsing or from caching is caught below, printed via
            // printDebugStackTrace and turned into null, which the map above reports as a parse
            // error.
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
        // The incoming profile's authKey is overwritten with the stored user's key, or with null
        // if no user is stored, so the saved profile keeps the locally held key.
        val currentUser = DataManager.getInstance().currentUser
        profileData.authKey = currentUser?.authKey
        // Success is judged by comparing the stored user to profileData with ==, so the check
        // relies on User's equals.
        DataUtil.retryCacheData(
            cacheBlock = { DataManager.getInstance().saveCurrentUserSynchronously(profileData) },
            checkCacheSuccess = { DataManager.getInstance().getCurrentUser() == profileData }
        )
    }

    override suspend fun saveUserProfile(user: User) {
        // Uses the non-synchronous save on the IO dispatcher and reports no outcome;
        // saveUserProfileSynchronously is the variant that returns one.
        withContext(Dispatchers.IO) {
            DataManager.getInstance().saveCurrentUser(user)
        }
    }

    override suspend fun saveUserProfileSynchronously(user: User): Boolean {
        var isSaved = false
        // The block returns the save result to withRetry, and the last attempt's result is also
        // captured in isSaved, because the value of withRetry itself is not used.
        withRetry {
            isSaved = DataManager.getInstance().saveCurrentUserSynchronously(user)
            isSaved
        }
        return isSaved
    }

    // ==================== Profile Editing ====================

    override fun editProfile(
        displayName: String,
        website: String?,
        bio: String?,
        newPassword: String?,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> {
        // Uses ApiSwitcher's static selectApiFlow rather than the injected apiSwitcher instance;
        // the .NET edit comes first and the PHP edit second.
        return ApiSwitcher.selectApiFlow(
            { editProfileDotNet(displayName, website, bio, newPassword, newProfileImagePath) },
            { editProfilePhp(displayName, website, bio, newPassword, newProfileImagePath) }
        )
    }

    private fun editProfilePhp(
        displayName: String,
        website: String?,
        bio: String?,
        newPassword: String?,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> = callbackFlow {
        // Starts at 0 percent; the avatar body then sends further Loading values as the upload
        // progresses.
        trySend(ApiProgressState.Loading(0))
        // The avatar is added to the same part map by splicing its file name into the key, which
        // Retrofit writes into the part's Content-Disposition, giving a part named avatar with
        // that filename. This path also adds an "action" field that the .NET path does not send.
        ApiHelper.launch(
            apiTag = "edit_profile(user_profile)",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                val params = profileParams(displayName, website, bio, newPassword)
                params["action"] = "edit_profile".toRequestBody(TEXT)
                profileImage(newProfileImagePath) { progress -> trySend(ApiProgressState.Loading(progress)) }
                    ?.let { (name, body) -> params["avatar\"; filename=\"$name"] = body }
                uploadPhpApi.editProfile(params)
            },
            onSuccess = { user ->
                // The saved profile is cached (keeping the stored auth key) before Success is sent.
                cacheUserData(user)
                trySend(ApiProgressState.Success(user))
                // Closing after Success or Failure is what lets awaitClose below return and the
                // flow complete.
                close()
            },
            onSuccessBodyEmpty = {
                trySend(ApiProgressState.Failure(message = "Unable to update profile!"))
                close()
            },
            onFail = { error ->
                trySend(error.toProgressApiState())
                close()
            },
        )
        // Keeps the flow open until a callback closes it, so collectors receive the progress
        // values before the final state.
        awaitClose()
    }

    private fun editProfileDotNet(
        displayName: String,
        website: String?,
        bio: String?,
        newPassword: String?,
        newProfileImagePath: String?
    ): Flow<ApiProgressState<User>> = callbackFlow {
        trySend(ApiProgressState.Loading(0))
        // Here the avatar goes as a separate MultipartBody.Part named "avatar", which is null when
        // no image file is given, alongside the same text fields.
        ApiHelper.launch(
            apiTag = "edit_profile(user_profile)",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                val avatar = profileImage(newProfileImagePath) { progress -> trySend(ApiProgressState.Loading(progress)) }
                    ?.let { (name, body) -> MultipartBody.Part.createFormData("avatar", name, body) }
                uploadDotNetApi.editUserProfileV2(profileParams(displayName, website, bio, newPassword), avatar)
            },
            onSuccess = { user ->
                cacheUserData(user)
                trySend(ApiProgressState.Success(user))
                close()
            },
            onSuccessBodyEmpty = {
                trySend(ApiProgressState.Failure(message = "Unable to update profile!"))
                close()
            },
            onFail = { error ->
                trySend(error.toProgressApiState())
                close()
            },
        )
        awaitClose()
    }

    /** The profile's text fields; a blank new password is left out, a given one goes out RSA-encrypted. */
    private fun profileParams(
        displayName: String,
        website: String?,
        bio: String?,
        newPassword: String?,
    ): HashMap<String, RequestBody> {
        val params = HashMap<String, RequestBody>()
        // Website and bio are always sent, with null becoming an empty string, so for example a
        // null bio is sent as "" rather than left out.
        params["device"] = "android".toRequestBody(TEXT)
        params["display_name"] = displayName.toRequestBody(TEXT)
        params["user_url"] = website.orEmpty().toRequestBody(TEXT)
        params["description"] = bio.orEmpty().toRequestBody(TEXT)
        // A null, empty or whitespace-only password such as "  " adds neither the "password" nor
        // the "encryption" field.
        if (!newPassword.isNullOrBlank()) {
            params["password"] = com.dranelia.method.utils.Extensions.encryptRSA(newPassword).toRequestBody(TEXT)
            params["encryption"] = "true".toRequestBody(TEXT)
        }
        return params
    }

    /** The new avatar's file name and a body that reports upload progress in percent; null without an image. */
    private fun profileImage(path: String?, onProgress: (Long) -> Unit): Pair<String, RequestBody>? {
        // Returns null for a null path or a missing file, so no avatar is sent and the only
        // progress value is the initial 0.
        val file = path?.let { File(it) }?.takeIf { it.exists() } ?: return null
        // The media type comes from the file's extension and may be null if that string cannot be
        // parsed.
        val type = ApiClient.getMimeType(file.extension).toMediaTypeOrNull()
        return file.name to com.dranelia.method.api.ProgressFileRequestBodyV2(file, type, onProgress)
    }

    // ==================== Membership ====================

    override fun activateUserMembership(
        email: String,
        subscriptionId: String,
        transactionId: String,
        orderId: String,
        referralCode: String,
        callback: ApiClient.ApiRequestCallback
    ) {
        // The result is delivered through the callback, not returned; the .NET path goes through
        // dotNetApiClient.activateSubscription and the PHP path through apiClient.activate with
        // the same arguments.
        ApiSwitcher.selectApi(
            {
                dotNetApiClient.activateSubscription(
                    email, subscriptionId, transactionId, orderId, referralCode, callback
                )
            },
            {
                apiClient.activate(email, subscriptionId, transactionId, orderId, referralCode, callback)
            }
        )
    }

    private companion object {
        /**
         * This single media type is shared by every text form field built in profileParams and
         * editProfilePhp.
         */
        val TEXT = "text/plain".toMediaTypeOrNull()
    }
}
