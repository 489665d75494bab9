/*
 * Translates each upstream API state one-to-one into a user state and forwards it downstream:
 * loading and error pass through, and success is turned into a user by the repository.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.FlowCollector

// Maps the raw API response state into a user state, caching the extracted profile.
internal class FetchUserProfilePhpMapCollector<T>(
    private val downstream : FlowCollector<ApiState<User>>,
    private val repository: UserProfileRepositoryImpl
) : FlowCollector<ApiState<ApiResponse>> {
    override suspend fun emit(value: ApiState<ApiResponse>) {
        val result = when(value){
            is ApiState.Loading -> {
                ApiState.loading()
            }
            is ApiState.Error -> {
                // The error fields are copied so the downstream sees the same codes and message.
                ApiState.error(value.apiCode, value.apiErrorCode, value.message)
            }
            is ApiState.Success -> {
                val response = repository.extractAndCacheUserProfile(value.data)
                // A success whose response yields no profile becomes an unknown error rather than
                // a success holding null.
                if(response != null){
                    ApiState.Success(response)
                } else {
                    ApiState.unknownError()
                }
            }
        }
        downstream.emit(result)
    }
}
