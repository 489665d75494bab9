/*
 * Sets out the contract for the FAQ table, looked up by coach id. It offers single and batch
 * inserts that return row ids, a per-coach observer, an observer of all entries, and a bulk delete
 * that returns the removed count.
 */
package com.dranelia.method.data.local.dao

import com.dranelia.method.data.local.entities.FAQsEntity
import kotlinx.coroutines.flow.Flow

interface FAQDao {
    suspend fun insertFAQsEntity(entity: FAQsEntity): Long

    suspend fun insertListOfFAQs(entities: List<FAQsEntity>): List<Long>

    fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?>

    fun getAllFAQs(): Flow<List<FAQsEntity>>

    suspend fun deleteAllFAQs(): Int
}
