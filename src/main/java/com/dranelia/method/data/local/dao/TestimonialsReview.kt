/*
 * Holds one testimonial's name, cover and review text, each nullable, mapped from JSON keys
 * through Gson.
 */
package com.dranelia.method.data.local.dao

import com.google.gson.annotations.SerializedName

data class TestimonialsReview(
    @SerializedName("name")
    val name: String?,

    @SerializedName("cover")
    val cover: String?,

    @SerializedName("review")
    val review: String?,
)
