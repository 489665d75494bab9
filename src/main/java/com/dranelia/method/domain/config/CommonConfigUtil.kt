/*
 * Builds a register link for a user by appending the uuid as a query parameter, using '&' or '?'
 * according to the API switch.
 */
package com.dranelia.method.domain.config

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

object CommonConfigUtil {

    fun getFullRegisterLinkForUser(baseLink: String, userUuid: String): String {
        return when {
            // A blank link or uuid returns the link unchanged.
            baseLink.isBlank() || userUuid.isBlank() -> baseLink
            baseLink.takeLast(1) == "/" ->
                when (ApiSwitcher.switchToDotNetApi) {
                    // The trailing slash is dropped: 'a.com/' with uuid 'u' and the switch on
                    // gives 'a.com&uuid=u'.
                    true -> "${baseLink.take(baseLink.length - 1)}&uuid=$userUuid"
                    false -> "${baseLink.take(baseLink.length - 1)}?uuid=$userUuid"
                }
            else -> when (ApiSwitcher.switchToDotNetApi) {
                true -> "$baseLink&uuid=$userUuid"
                false -> "$baseLink?uuid=$userUuid"
            }
        }
    }
}
