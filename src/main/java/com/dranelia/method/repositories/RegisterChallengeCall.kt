/*
 * Calls the repository's phpApi to register for a challenge by forum id and auth key, returning
 * the raw Retrofit response unchecked.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response

class RegisterChallengeCall(
    private val repository: ForumRepositoryImpl,
    private val forumId: Int,
    private val authKey: String
) {
    suspend operator fun invoke(): Response<BaseApiResponse<Unit>> {
        return repository.phpApi.registerChallenge(forumId = forumId, authKey = authKey)
    }
}
