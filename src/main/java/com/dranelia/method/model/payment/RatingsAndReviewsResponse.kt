/*
 * Gson model of a ratings-and-reviews JSON payload; each field reads the snake_case key in its
 * annotation and may be null.
 */
package com.dranelia.method.model.payment

import com.google.gson.annotations.SerializedName

data class RatingsAndReviewsResponse(
    @SerializedName("review_summary")
    val reviewSummary: String?,
    @SerializedName("review_star_10")
    val reviewStar: Int?,
    @SerializedName("app_install")
    val appInstall: String?,
    @SerializedName("reviews")
    val reviews: java.util.ArrayList<Review>?
)
