/*
 * Stores a list of TestimonialsReview in Room as JSON text and reads it back with a fresh Gson per
 * call. A parse failure is logged through printDebugStackTrace and the reader returns null.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.dao.TestimonialsReview
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RatingsTypeConverter {
    @TypeConverter
    fun fromListReviewToString(reviewList: List<TestimonialsReview>?): String =
        Gson().toJson(reviewList)

    @TypeConverter
    fun toListReviewFromString(json: String?): List<TestimonialsReview>? {
        val type = TypeToken.getParameterized(List::class.java, TestimonialsReview::class.java).type
        return try {
            Gson().fromJson<List<TestimonialsReview>>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }

    }
}
