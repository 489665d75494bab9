/*
 * Holds one hashtag row and builds it from a HashTagResponse, returning null when the response is
 * null, the tag id is missing or the name is missing or blank.
 */
package com.dranelia.method.ui.settings.subscriptions

import com.dranelia.method.common.dataHelper.extensions.primitiveData.toBoolean
import com.dranelia.method.model.HashTagResponse

data class SubscribedHashTagItemData(
    val id: Int = -1,
    val name: String = "",
    val isSubscribed: Boolean = false,

    val isChangingSubscribeState: Boolean = false,
) {
    companion object {
        fun from(response: HashTagResponse?): SubscribedHashTagItemData? {
            if (response == null) {
                return null
            }

            val id = response.tagId
            // Trimming before the blank check turns a name of only spaces into null, so that tag
            // is dropped.
            val name = response.name?.trim()?.takeIf { it.isNotBlank() }

            // Tags without an id or a usable name are skipped
            if (id == null || name == null) {
                return null
            }

            // A leading # is added only when missing, so "kotlin" and "#kotlin" both give
            // "#kotlin".
            return SubscribedHashTagItemData(
                id = id,
                name = if (name.startsWith("#")) name else "#${name}",
                isSubscribed = response.subscribed.toBoolean()
            )
        }
    }
}
