package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.local.entities.FAQsEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun GeneralRepositoryImpl.fetchAllFAQsByIdsIfOutdated(
    scope: CoroutineScope,
    coachIds: List<Int>
): Boolean {
    // Each coach is fetched in its own coroutine in scope, so requests run concurrently; a coach
    // that yields no data comes back as null.
    val results = coachIds.map { id ->
        scope.async {
            var result: FAQsEntity? = null
            fetchFAQbyCoach(id).catchSimply().collect { apiState ->
                when (apiState) {
                    is ApiState.Success<FAQsEntity> -> {
                        result = apiState.data
                    }
                    is ApiState.Loading -> {

                    }
                    is ApiState.Error -> {
                        // The last state wins: an Error after a Success discards the data.
                        result = null
                    }
                }
            }

            result
        }

    }.awaitAll()

    // Only a complete set replaces the cached FAQs. If any fetch failed, the fetched coaches are
    // written over their own rows, and the others keep what the cache holds.
    if (results.any { it == null }) return results.filterNotNull().map { saveFAQsEntity(it) }.all { it }

    return cacheNewAllFAQs(results.filterNotNull())
}
