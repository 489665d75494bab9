/*
 * Combines network calls with a local database cache for FAQs, remote config, user preferences,
 * ratings and reviews, and per-table cache metadata. Each network method returns a cold flow whose
 * body calls ApiHelper.launch, passing request, success, empty-body and failure callbacks that
 * emit into that flow's collector. Cache methods delegate to DbClient, and replacing a cached set
 * means deleting the old rows, waiting 50 ms, then inserting. Metadata rows keyed by table name
 * record whether a table's cache is valid and when it was last updated.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.common.CommonConfigResponse
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The two API clients are internal rather than private, so code in this module that holds this
 * instance can reach them; fetchRatingsAndReviews passes the instance to
 * RatingsAndReviewsApiSelector.
 */
class GeneralRepositoryImpl(
    private val db: DbClient,
    internal val draneliaApi: DraneliaApi,
    internal val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : GeneralRepository {

    /**
     * Nothing is requested until the flow is collected, and each new collection sends the request
     * again; the failure callback wraps the flow collector in FaqErrorEmitter.
     */
    override fun fetchFAQbyCoach(coachId: Int): Flow<ApiState<FAQsEntity>> = flow<ApiState<FAQsEntity>> {
        ApiHelper.launch(
            apiTag = "get_faqs",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                selectFAQbyCoachResponse(coachId = coachId)
            },
            onSuccess = { response ->
                emitFAQbyCoachResponse(coachId, response)
            },
            onFail = { error ->
                FaqErrorEmitter(this).emit(error)
            }
        )
    }


    override suspend fun fetchAllFAQsByIdsIfOutdated(coachIds: List<Int>) {
        // An empty id list returns before any database read or network call.
        if (coachIds.isEmpty()) {
            return
        }

        // This is null only if the database flow completes without emitting; an empty list is
        // non-null and still leads to the per-coach checks below.
        val currentList = getAllFAQs().firstOrNull()
        // It skips the fetch only when the cache holds an FAQ row for every requested coach id.
        // firstOrNull reads just the first emission of the database flow; if nothing is emitted,
        // the refresh runs.
        if (currentList != null && coachIds.all { getFAQsByCoachId(it).firstOrNull() != null }) {
            // đã có dữ liệu mới fetch theo list coach id => không thay đổi gì.
            return
        }

        // The refresh runs on the IO dispatcher, passing that coroutine scope and the same ids to
        // the two-argument overload.
        withContext(Dispatchers.IO) {
            fetchAllFAQsByIdsIfOutdated(this, coachIds)
        }
    }

    /**
     * Although this is suspend, it only builds the flow; the request is sent when the flow is
     * collected, and the success callback receives the full response body.
     */
    override suspend fun updatePreferences(rqt: UpdatePreferencesRequest): Flow<ApiState<Unit>> {
        return flow {
            ApiHelper.launch(
                apiTag = "update_preferences",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    updatePreferencesResponse(rqt)
                },
                onSuccessFullBody = {
                    emitUpdatePreferencesSuccess(it)
                },
                onFail = {
                    emitUpdatePreferencesError(it)
                }
            )
        }
    }

    /**
     * Three outcomes are handled: a body is emitted as fetched config, an empty success body goes
     * to emitFetchError, and a failed call goes to emitFetchApiError.
     */
    override fun fetchRemoteConfig(): Flow<ApiState<CommonConfigResponse>> {
        return flow {
            ApiHelper.launch(
                apiTag = "get_config",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    fetchRemoteConfigResponse()
                },
                onSuccess = {
                    emitFetchedConfig(it)
                },
                onSuccessBodyEmpty = {
                    emitFetchError()
                },
                onFail = {
                    emitFetchApiError(it)
                }
            )
        }
    }

    override fun getAllFAQs(): Flow<List<FAQsEntity>> {
        return db.getAllFAQs()
    }

    /**
     * The delete's result is ignored, so the returned value reports only whether the insert
     * succeeded.
     */
    override suspend fun cacheNewAllFAQs(faqs: List<FAQsEntity>): Boolean {
        db.deleteAllFAQs()
        delay(50L)
        return db.insertListOfFAQs(faqs)
    }


    override fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?> {
        return db.getFAQsByCoachId(coachId)
    }

    override suspend fun saveFAQsEntity(faqs: FAQsEntity): Boolean {
        return db.saveFAQsEntity(faqs)
    }

    override suspend fun getMetadataForTable(tableName: String): MetadataEntity? {
        return db.getMetadataOfTable(tableName)
    }

    override suspend fun insertMetadata(entity: MetadataEntity): Boolean {
        return db.insertMetadata(entity)
    }

    override fun getLastUpdateTimeStamp(tableName: String): Flow<Long?> {
        return db.getLastUpdateTimeStamp(tableName)
    }

    override suspend fun updateTimeStampLastUpdate(
        tableName: String,
        timeStamp: Long
    ): Boolean {
        return db.updateTimeStampLastUpdateTable(tableName, timeStamp)
    }

    override suspend fun isCacheValid(tableName: String): Boolean {
        return db.isValidCache(tableName)
    }

    /**
     * Acts as an upsert: the existence check and the write sit together inside withRetry, so each
     * retry reads the row again. For "faqs", the first call inserts a new metadata row and later
     * calls update its flag.
     */
    override suspend fun setCacheValid(
        tableName: String,
        isValid: Boolean
    ): Boolean {
        return withRetry {
            val exist = getMetadataForTable(tableName)
            if (exist != null) {
                db.updateValidCache(tableName, isValid)
            } else {
                insertMetadata(
                    MetadataEntity(
                        tableName = tableName,
                        isValid = isValid
                    )
                )
            }
        }
    }

    override suspend fun updateMetadata(metadata: MetadataEntity): Boolean {
        return db.updateMetadata(metadata)
    }

    override suspend fun clearMetadataOfTable(tableName: String): Boolean {
        return db.clearMetadata(tableName)
    }

    /**
     * Four outcomes each go to their own helper: the request selector, a success emitter, a
     * not-found emitter for an empty body, and an error emitter.
     */
    override fun fetchRatingsAndReviews(): Flow<ApiState<RatingsAndReviewsResponse>> {
        return flow {
            ApiHelper.launch(
                apiTag = "ratings",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    RatingsAndReviewsApiSelector(this@GeneralRepositoryImpl).fetch()
                },
                onSuccess = {
                    RatingsAndReviewsSuccessEmitter(this).emit(it)
                },
                onSuccessBodyEmpty = {
                    RatingsAndReviewsNotFoundEmitter(this).emit()
                },
                onFail = {
                    RatingsAndReviewsErrorEmitter(this).emit(it)
                }
            )
        }
    }

    override fun getRatingsFromCache(): Flow<RatingsAndReviewsEntity?> {
        return db.getRatingsAndTestimonialsFromDb()
    }

    /**
     * NonCancellable lets the delete, pause and insert finish even if the caller is cancelled
     * partway, so the table is not left empty between steps. Any exception is logged and reported
     * as false rather than thrown.
     */
    override suspend fun cacheNewRatingsAndReviews(ratings: RatingsAndReviewsEntity): Boolean {
        return try {
            withContext(NonCancellable) {
                db.deleteAllRatingsAndTestimonials()
                delay(50L)
                db.insertRatingsAndTestimonials(ratings)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }
    }

}
