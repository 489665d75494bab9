/*
 * Calls dotNetApi.getUserProfile and returns the Retrofit Response as is, so callers check status
 * and body.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.common.dataHelper.models.data.User
import retrofit2.Response

internal suspend fun UserProfileRepositoryImpl.fetchUserProfileDotNet(): Response<BaseApiResponse<User>> {
    return dotNetApi.getUserProfile()
}
