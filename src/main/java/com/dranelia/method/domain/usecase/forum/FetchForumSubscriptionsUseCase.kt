/*
 * Fetches the forum subscription list and, on success, stores the ids of the subscribed forums in
 * AppDataStore before passing the result on.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.repositories.ForumRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FetchForumSubscriptionsUseCase @Inject constructor(
    private val repository: ForumRepository,
    private val appDataStore: AppDataStore
) {

    operator fun invoke(): Flow<ApiState<GetSubscriptionListResponse>> {
        // Always requests page 1. The save runs inside map, so it happens each time a collection
        // yields Success, not when invoke is called.
        val subscriptionListFlow = repository.getSubscriptionList(1).map { result ->
            if (result is ApiState.Success) {
                (result.data.forums ?: emptyList())
                    .filterNotNull()
                    .filter { forum -> forum.id != null && forum.subscribed == true }
                    .map { forum -> forum.id.toString() }
                    .also { ids ->
                        appDataStore.saveObjAsStringByKey(
                            "LIST_SUBSCRIBED_FORUM_IDS",
                            ids
                        )
                    }
            }

            // Every ApiState, success or not, is emitted unchanged; only Success also writes the
            // id list.
            result
        }
        return subscriptionListFlow
    }

}
