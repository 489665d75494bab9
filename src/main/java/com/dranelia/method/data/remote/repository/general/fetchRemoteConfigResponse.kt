/*
 * Hands ApiSwitcher.selectApiResponse the dotNetApi config call as the new API and the draneliaApi
 * fetch as the old one, returning its pick.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun GeneralRepositoryImpl.fetchRemoteConfigResponse() = ApiSwitcher.selectApiResponse(
    newApi = { dotNetApi.getConfig() },
    oldApi = { fetchRemoteConfigFromDraneliaApi() }
)
