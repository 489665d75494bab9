/*
 * Maps ratings-and-reviews load states onto the view model's ratings state: loading sets Loading,
 * an error becomes Failure with a fallback message, and success becomes UI data built from the
 * entity. Both error and success mark the fetch complete first, so the completion flag is set
 * before the new state is published; loading leaves it untouched.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class RatingsAndReviewsStateCollector(private val viewModel: PayWallViewModel) :
    FlowCollector<ApiState<RatingsAndReviewsEntity>> {
    override suspend fun emit(apiState: ApiState<RatingsAndReviewsEntity>) {
        when (apiState) {
            is ApiState.Loading -> {
                viewModel._ratingsAndTestimonialsState.update { RatingsAndReviewsState.Loading }
            }

            is ApiState.Error -> {
                viewModel.setRatingsFetchComplete()
                viewModel._ratingsAndTestimonialsState.update {
                    // A blank or whitespace-only message is replaced by the fixed prompt text.
                    val message =
                        if (apiState.message.isBlank()) {
                            "Can not load the ratings and testimonials data. " +
                                    "Please try again!"
                        } else apiState.message
                    RatingsAndReviewsState.Failure(message = message)
                }
            }

            is ApiState.Success -> {
                val ratingsAndTestimonialsData = apiState.data
                viewModel.setRatingsFetchComplete()
                viewModel._ratingsAndTestimonialsState.update {
                    viewModel.getRatingsAndTestimonialsUiData(ratingsAndTestimonialsData)
                }
            }
        }
    }
}
