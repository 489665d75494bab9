/*
 * An instance is called like a function and returns the repository's DotNet profile flow
 * unchanged, collecting nothing itself.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.Flow

// Suspend adapter over the non-suspend fetchUserProfileDotNetFlow reference.
private class FetchUserProfileV2DotNetFlowRef(
    private val receiver: UserProfileRepositoryImpl
) {
    suspend operator fun invoke(): Flow<ApiState<User>> = receiver.fetchUserProfileDotNetFlow()
}
