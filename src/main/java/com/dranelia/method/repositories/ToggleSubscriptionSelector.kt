/*
 * Passes the newer toggleSubscribeResponse call and the older phpApi toggle request for a forum to
 * ApiSwitcher.selectApiResponse, both deferred as lambdas.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun ForumRepositoryImpl.toggleSubscriptionSelector(forumId: String) =
    ApiSwitcher.selectApiResponse(
        newApi = { toggleSubscribeResponse(forumId) },
        oldApi = { toggleSubscriptionRequest(forumId) }
    )
