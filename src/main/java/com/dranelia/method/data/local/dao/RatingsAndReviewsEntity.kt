/*
 * Describes the one cached ratings-and-reviews row. Gson maps the JSON keys, and the generated DAO
 * stores the reviews list as text through RatingsTypeConverter.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Columns take the property names, not the SerializedName keys. For example, the column is
 * reviewStar rather than review_star_10.
 */
@Entity(tableName = TABLE_RATINGS_AND_TESTIMONIALS)
data class RatingsAndReviewsEntity(
    @PrimaryKey
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("review_summary")
    val reviewSummary: String?,

    @SerializedName("review_star_10")
    val reviewStar: Int?,

    @SerializedName("app_install")
    val appInstall: String?,

    @SerializedName("reviews")
    val reviews: List<TestimonialsReview>?,
)
