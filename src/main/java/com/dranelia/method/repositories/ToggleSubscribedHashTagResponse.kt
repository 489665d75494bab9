package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toInt

/**
 * Toggles the hashtag subscription through the API chosen by the switcher.
 */
suspend fun ForumRepositoryImpl.toggleSubscribedHashTagResponse(
    hashTagId: String, isSubscribed: Boolean
) = ApiSwitcher.selectApiResponse(
    {
        // Both branches send the same id and converted flag, so the chosen backend sees identical
        // arguments.
        dotNetApi.toggleSubscribedTag(hashTagId, isSubscribed.toInt())
    },
    {
        phpApi.toggleSubscribedTag(hashTagId, isSubscribed.toInt())
    }
)
