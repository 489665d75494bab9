/*
 * Marks the ratings fetch complete and sets a Failure state, using the error's message or a fixed
 * fallback when that message is blank.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState

import kotlinx.coroutines.flow.update

internal fun PayWallViewModel.onRatingsLoadError(e: ApiState.Error): Unit {
    setRatingsFetchComplete()
    _ratingsAndTestimonialsState.update {
        // Whitespace-only messages also take the fallback.
        val message =
            if (e.message.isBlank()) {
                "Can not load the ratings and testimonials data. " +
                        "Please try again!"
            } else e.message
        RatingsAndReviewsState.Failure(message = message)
    }
}
