/*
 * Stores a list of TestimonialsReview as JSON text in Room and reads it back with Gson. Writing
 * always yields text, "null" for a null list. Reading returns null for null input and, after
 * printDebugStackTrace, for any parse exception.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.local.dao.TestimonialsReview
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class RatingsTypeConverter {

    @TypeConverter
    fun fromListReviewToString(reviewList: List<TestimonialsReview>?): String {
        return Gson().toJson(reviewList)
    }

    @TypeConverter
    fun toListReviewFromString(json: String?): List<TestimonialsReview>?{
        val listType: Type = TypeToken.getParameterized(List::class.java, TestimonialsReview::class.java).type
        return try {
            Gson().fromJson(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }
}
