package com.dranelia.method.domain.usecase.rating

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.local.dao.toEntityOrNull
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Provides ratings and reviews.
 *
 * Unless [forceRefresh] is set, cached data with at least one review is emitted and nothing
 * is fetched. Otherwise the data is fetched from remote, cached and emitted as Success.
 */
class GetRatingsAndReviewsUseCase @Inject constructor(
    private val repository: GeneralRepository
) {

    /**
     * Collectors only receive Success or Error, never Loading.
     */
    operator fun invoke(forceRefresh: Boolean = false): Flow<ApiState<RatingsAndReviewsEntity>> =
        flow {
            // Use cached data (only if not empty) unless a refresh is forced
            if (!forceRefresh) {
                // Only the first cached value is read. A missing value, or one without reviews,
                // falls through to the remote fetch.
                repository.getRatingsFromCache().firstOrNull()?.let { cached ->
                    if (!cached.reviews.isNullOrEmpty()) {
                        emit(ApiState.Success(cached))
                        return@flow
                    }
                }
            }

            repository.fetchRatingsAndReviews()
                .catchSimply()
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> { /* loading states are not forwarded */
                        }

                        is ApiState.Success -> {
                            // If parsing fails, nothing is cached, so earlier cached data stays in
                            // place and an Error is emitted instead.
                            val entity = state.data.toEntityOrNull()
                            if (entity != null) {
                                // The cache is written before Success is emitted, so it is updated
                                // even if the collector stops after that value.
                                repository.cacheNewRatingsAndReviews(entity)
                                emit(ApiState.Success(entity))
                            } else {
                                emit(ApiState.Error(message = "Something went wrong. Can't parse data."))
                            }
                        }

                        is ApiState.Error -> {
                            emit(state)
                        }
                    }
                }
        }
}
