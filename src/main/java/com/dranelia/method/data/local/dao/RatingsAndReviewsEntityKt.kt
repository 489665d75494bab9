/*
 * Converts a network ratings response into the Room entity, keeping only reviews that have both a
 * name and text.
 */
@file:JvmName("RatingsAndReviewsEntityKt")

package com.dranelia.method.data.local.dao

import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import com.dranelia.method.model.payment.Review

const val TABLE_RATINGS_AND_TESTIMONIALS = "table_ratings_and_testimonials"

/**
 * The result is never null. The id is left at its default 0, so each converted response takes the
 * same primary key and a REPLACE insert overwrites the earlier row.
 */
fun RatingsAndReviewsResponse.toEntityOrNull(): RatingsAndReviewsEntity {
    return RatingsAndReviewsEntity(
        reviewSummary = reviewSummary,
        reviewStar = reviewStar,
        appInstall = appInstall,
        reviews = reviews?.mapNotNull { it?.toEntityData() }
    )
}

private fun Review.toEntityData(): TestimonialsReview? {
    // Any review missing name or review is dropped by mapNotNull; cover may stay null.
    if (name == null || review == null) return null

    return TestimonialsReview(
        name = name,
        review = review,
        cover = cover
    )
}
