/*
 * Wraps the repository's first page of forum subscriptions and, whenever that flow emits a
 * success, saves the ids of forums marked subscribed in AppDataStore under the key
 * LIST_SUBSCRIBED_FORUM_IDS, then passes the emission on unchanged. Loading and error states go
 * through without touching the store. php and dotNet have identical bodies, so both return the
 * same flow behaviour.
 */
package com.dranelia.method.domain.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.repositories.ForumRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FetchSubscribedForumsUseCase @Inject constructor(
    private val repository: ForumRepository,
    private val appDataStore: AppDataStore
) {
    fun php(): Flow<ApiState<GetSubscriptionListResponse>> {
        return repository.getSubscriptionList(1).map { data ->
            if (data is ApiState.Success) {
                // Cache the ids of the subscribed forums locally
                val listForumSubscribedIds =
                    (data.data.forums ?: emptyList()).mapNotNull {
                        // Null items, missing ids and a subscribed flag that is null or false are
                        // all dropped, so forums [{id 3, subscribed true}, {id 4, subscribed
                        // false}, null] give ["3"].
                        if (it?.id != null && it.subscribed != null && it.subscribed) {
                            it.id.toString()
                        } else {
                            null
                        }
                    }
                // This write runs even when the list is empty, so a success with null forums
                // replaces any earlier cached ids with an empty list.
                appDataStore.saveObjAsStringByKey(
                    "LIST_SUBSCRIBED_FORUM_IDS",
                    listForumSubscribedIds
                )
            }
            // The original state is returned, so collectors see exactly what the repository
            // emitted.
            data
        }
    }

    fun dotNet(): Flow<ApiState<GetSubscriptionListResponse>> {
        return repository.getSubscriptionList(1).map { data ->
            if (data is ApiState.Success) {
                // Cache the ids of the subscribed forums locally
                val listForumSubscribedIds =
                    (data.data.forums ?: emptyList()).mapNotNull {
                        if (it?.id != null && it.subscribed != null && it.subscribed) {
                            it.id.toString()
                        } else {
                            null
                        }
                    }
                appDataStore.saveObjAsStringByKey(
                    "LIST_SUBSCRIBED_FORUM_IDS",
                    listForumSubscribedIds
                )
            }
            data
        }
    }
}
