/*
 * Room DAO for the ratings table. An insert replaces by primary key, the query is a Flow that
 * emits again when the table changes, and delete clears all rows.
 */
package com.dranelia.method.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RatingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRatingsAndTestimonials(entity: RatingsAndReviewsEntity): Long

    /**
     * Emits null when the table is empty; if there are several rows, only the first is read.
     */
    @Query("SELECT * FROM $TABLE_RATINGS_AND_TESTIMONIALS")
    fun getRatingsAndTestimonials(): Flow<RatingsAndReviewsEntity?>

    @Query("DELETE FROM $TABLE_RATINGS_AND_TESTIMONIALS")
    suspend fun deleteAllRatingsAndTestimonials(): Int

}
