/*
 * Declares the contract for coach FAQs, ratings and reviews, preferences, remote config and
 * per-table cache metadata. Remote calls emit ApiState flows, cache reads emit plain or nullable
 * flows, and suspend writes return a Boolean.
 */
package com.dranelia.method.data.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.entities.FAQsEntity
import com.dranelia.method.data.entities.MetadataEntity
import com.dranelia.method.domain.request.UpdatePreferencesRequest
import com.dranelia.method.model.common.CommonConfigResponse
import com.dranelia.method.model.payment.RatingsAndReviewsResponse

import kotlinx.coroutines.flow.Flow

interface GeneralRepository {
    fun fetchFAQbyCoach(coachId: Int): Flow<ApiState<FAQsEntity>>

    fun fetchRatingsAndReviews(): Flow<ApiState<RatingsAndReviewsResponse>>
    fun getRatingsFromCache(): Flow<RatingsAndReviewsEntity?>
    suspend fun cacheNewRatingsAndReviews(ratings: RatingsAndReviewsEntity): Boolean


    suspend fun saveFAQsEntity(faqs: FAQsEntity): Boolean

    /**
     * The nullable element type means collectors must handle the case where no FAQs entry is
     * cached for that coach.
     */
    fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?>

    /**
     * This is both suspending and Flow-returning, so it must be called from a coroutine and its
     * result still collected.
     */
    suspend fun updatePreferences(rqt: UpdatePreferencesRequest): Flow<ApiState<Unit>>
    suspend fun cacheNewAllFAQs(faqs: List<FAQsEntity>): Boolean
    /**
     * Returns Unit, so this call hands no fetched FAQs or status back to its caller.
     */
    suspend fun fetchAllFAQsByIdsIfOutdated(coachIds: List<Int>)
    fun fetchRemoteConfig(): Flow<ApiState<CommonConfigResponse>>

    // ===== CACHE METADATA MANAGEMENT =====
    fun getLastUpdateTimeStamp(tableName: String): Flow<Long>
    suspend fun updateTimeStampLastUpdate(tableName: String, timeStamp: Long): Boolean
    suspend fun isCacheValid(tableName: String): Boolean
    suspend fun setCacheValid(tableName: String, isValid: Boolean): Boolean
    /**
     * Returns null when no metadata is found, so callers must handle that before updating it.
     */
    suspend fun getMetadataForTable(tableName: String): MetadataEntity?
    suspend fun insertMetadata(entity: MetadataEntity): Boolean
    suspend fun updateMetadata(metadata: MetadataEntity): Boolean
    fun getAllFAQs(): Flow<List<FAQsEntity>>
    suspend fun clearMetadataOfTable(tableName: String): Boolean
}
