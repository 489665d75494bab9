/*
 * Declares app-launch triggers for loading remote config, invalid data and the user profile, and
 * flows that expose each load's ApiState to observers.
 */
package com.dranelia.method.domain.appLaunch

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.config.RemoteConfigData
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

private const val JOB_LOAD_USER_PROFILE = "JOB_LOAD_USER_PROFILE"
private const val JOB_LOAD_ALL = "JOB_LOAD_ALL"

interface AppLaunchUseCase {
    fun fetchAllDataAndForget()
    /**
     * Being a StateFlow, it always holds a current state that new collectors receive at once.
     */
    fun getRemoteConfigStateFlow(): StateFlow<ApiState<RemoteConfigData>>

    fun fetchConfigData()
    fun fetchInvalidData()
    fun fetchUserProfile()
    fun updateUserProfileData(user: User)
    fun getUserProfileStateFlow(): SharedFlow<ApiState<User>>

}
