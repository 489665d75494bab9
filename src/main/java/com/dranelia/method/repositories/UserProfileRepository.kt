/*
 * Declares the user profile contract: reading a local User that may be null, fetching the profile
 * as a Flow of ApiState, editing it with progress states, saving it, and activating a membership
 * through a callback.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiClient
import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.Flow

interface UserProfileRepository {
    fun retrieveLocalUserProfile(): User?
    suspend fun fetchUserProfileV2(): Flow<ApiState<User>>

    /**
     * displayName is required; the website, bio, password and image path may each be null.
     */
    fun editProfile(
        displayName: String,
        website: String?,
        bio: String?,
        newPassword: String?,
        newProfileImagePath: String?,
    ): Flow<ApiProgressState<User>>

    suspend fun saveUserProfileSynchronously(user: User): Boolean
    suspend fun saveUserProfile(user: User)

    fun activateUserMembership(
        email: String,
        subscriptionId: String,
        transactionId: String,
        orderId: String,
        referralCode: String,
        callback: ApiClient.ApiRequestCallback
    )

}
