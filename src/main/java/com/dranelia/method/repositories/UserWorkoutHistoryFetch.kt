/*
 * Builds one workout-history request from the user id, the date and an auth key read from
 * DataManager. It then passes invoke references of the DotNet and older call wrappers to
 * ApiSwitcher.selectApiResponse, which decides which backend runs and whose result this method
 * returns.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.UserWorkoutHistoryRequest
import com.dranelia.method.utils.DataManager

/**
 * workoutDate goes into the request unchanged, and no format check happens here.
 */
class UserWorkoutHistoryFetch(
    private val userId: Int,
    private val workoutDate: String,
    private val repository: ForumRepositoryImpl
) {
    // One request is built and shared by both API variants
    suspend operator fun invoke() =
        UserWorkoutHistoryRequest(
            userId = userId,
            authKey = DataManager.getFcmToken(),
            workoutDate = workoutDate
        ).let { request ->
            ApiSwitcher.selectApiResponse(
                newApi = DotNetUserWorkoutHistoryCall(
                    repository = repository,
                    request = request
                )::invoke,
                oldApi = ApiUserWorkoutHistoryCall(
                    repository = repository,
                    request = request
                )::invoke
            )
        }
}
