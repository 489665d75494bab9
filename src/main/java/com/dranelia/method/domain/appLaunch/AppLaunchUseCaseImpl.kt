/*
 * Loads remote config and the user profile on a background IO scope and publishes each as an
 * ApiState in a state flow that starts at Loading. Each load turns a repository or fetcher request
 * into a flow through apiHandler.handleRequest and writes every emitted state into the matching
 * flow. Profile loads and the combined load are kept by key in a job map, so a new request cancels
 * the one before it. Config-only loads are not kept there. fetchInvalidData retries only the
 * sources whose latest state is Error.
 */
package com.dranelia.method.domain.appLaunch

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.config.CommonConfigFetcher
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.repositories.UserProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class AppLaunchUseCaseImpl(
    private val apiHandler: ApiHandlerUseCaseV2, private val commonConfigFetcher: CommonConfigFetcher,
    private val userRepository: UserProfileRepository,
) : AppLaunchUseCase {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Holds the last job launched under each companion key. An entry is overwritten by the next
     * launch, not removed when its job ends.
     */
    private val jobMap = HashMap<String, Job>()

    internal val _remoteConfigDataState =
        MutableStateFlow<ApiState<RemoteConfigData>>(ApiState.Loading)

    override fun getRemoteConfigStateFlow(): StateFlow<ApiState<RemoteConfigData>> {
        return _remoteConfigDataState.asStateFlow()
    }

    /**
     * The job is not kept in jobMap, so repeated calls can run at the same time, and the last
     * state written wins.
     */
    override fun fetchConfigData() {
        scope.launch {
            loadConfigData()
        }
    }

    internal val _userProfileDataState =
        MutableStateFlow<ApiState<User>>(ApiState.Loading)

    override fun getUserProfileStateFlow(): SharedFlow<ApiState<User>> {
        // Still backed by the state flow, so new collectors get the current value first.
        return _userProfileDataState.asSharedFlow()
    }

    override fun updateUserProfileData(user: User) {
        _userProfileDataState.value = ApiState.Success(user)
    }

    override fun fetchUserProfile() {
        // Cancels the previous profile load so only one coroutine writes the profile state.
        jobMap[JOB_LOAD_USER_PROFILE].cancelSafeIfRunning()
        jobMap[JOB_LOAD_USER_PROFILE] = scope.launch {
            loadUserProfile()
        }
    }

    /**
     * if config or userProfile failed then can call this to reload the invalid data
     * */
    override fun fetchInvalidData() {
        // Sources still in Loading or Success are left alone.
        if (_remoteConfigDataState.value is ApiState.Error) {
            fetchConfigData()
        }
        if (_userProfileDataState.value is ApiState.Error) {
            fetchUserProfile()
        }
    }

    private suspend fun loadUserProfile() {
        apiGetUserProfile().collect { apiState ->
            _userProfileDataState.value = apiState
        }
    }

    private suspend fun loadConfigData() {
        apiGetConfig().collect { apiState ->
            _remoteConfigDataState.value = when (apiState) {
                is ApiState.Loading -> ApiState.Loading
                is ApiState.Error -> ApiState.Error(
                    apiErrorCode = apiState.apiErrorCode,
                    apiCode = apiState.apiCode,
                    message = apiState.message
                )

                is ApiState.Success -> ApiState.Success(apiState.data)
            }
        }
    }

    override fun fetchAllDataAndForget() {
        val thisKey = JOB_LOAD_ALL
        jobMap[thisKey].cancelSafeIfRunning()
        // The standalone profile load is cancelled because j1 below also writes the profile state.
        // This job is stored only under JOB_LOAD_ALL, so a later fetchUserProfile does not cancel
        // j1.
        jobMap[JOB_LOAD_USER_PROFILE].cancelSafeIfRunning() // in case exist
        val job = scope.launch {
            // Loading is published at once, but config Error or Success is held here until both
            // loads finish. For example, if config succeeds at 100 ms and the profile at 2 s,
            // observers see config Success only after about 2 s plus 50 ms.
            var finalState: ApiState<RemoteConfigData>? = null
            val j1 = async { // load user profile
                apiGetUserProfile().collect { apiState ->
                    _userProfileDataState.value = apiState
                }
            }
            val j2 = async { // load config data
                apiGetConfig().collect { apiState ->
                    when (apiState) {
                        is ApiState.Loading -> _remoteConfigDataState.value = ApiState.Loading
                        is ApiState.Error -> finalState = ApiState.Error(
                            apiErrorCode = apiState.apiErrorCode,
                            apiCode = apiState.apiCode,
                            message = apiState.message
                        )

                        is ApiState.Success -> finalState = ApiState.Success(apiState.data)
                    }
                }
            }
            j1.await()
            j2.await()
            // If the config flow emitted only Loading, the config state stays Loading.
            finalState?.let {
                delay(50)
                _remoteConfigDataState.value = it
            }
        }
        jobMap[thisKey] = job
    }

    // utils
    internal suspend fun apiGetUserProfile(): Flow<ApiState<User>> {
        // This call runs before the flow exists, so an exception it throws is not handled by the
        // catch below.
        val f = userRepository.fetchUserProfileV2()
        return apiHandler.handleRequest(f).catch { ex ->
            if (ex !is kotlinx.coroutines.CancellationException) {
                // Cancellation emits nothing, so a cancelled load leaves the last published state.
                // Other failures become an Error with an empty message when the exception has
                // none.
                emit(ApiState.Error(message = ex.message.orEmpty()))
            }
        }
    }

    internal fun apiGetConfig(): Flow<ApiState<RemoteConfigData>> {
        // Like apiGetUserProfile, catch covers only failures inside the returned flow, not
        // failures in fetchConfig itself.
        val f = commonConfigFetcher.fetchConfig()
        return apiHandler.handleRequest(f).catch { ex ->
            if (ex !is kotlinx.coroutines.CancellationException) {
                emit(ApiState.Error(message = ex.message.orEmpty()))
            }
        }
    }

    companion object {
        private const val JOB_LOAD_USER_PROFILE = "JOB_LOAD_USER_PROFILE"
        private const val JOB_LOAD_ALL = "JOB_LOAD_ALL"
    }
}
