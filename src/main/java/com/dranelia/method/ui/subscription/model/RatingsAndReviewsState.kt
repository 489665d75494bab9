/*
 * Models loading, success and failure of ratings and reviews data.
 */
package com.dranelia.method.ui.subscription.model

sealed class RatingsAndReviewsState {
    data object Loading : RatingsAndReviewsState()
    /**
     * A Success built without reviewList carries an empty list.
     */
    data class Success(
        val reviewSummary: String,
        val appInstall: String,
        val reviewList: List<PayWallReviewsData> = emptyList(),
    ) : RatingsAndReviewsState()
    data class Failure(val message: String) : RatingsAndReviewsState()
}
