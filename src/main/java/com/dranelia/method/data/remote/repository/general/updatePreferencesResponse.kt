/*
 * Offers ApiSwitcher.selectApiResponse a dotNetApi and a draneliaApi preference update, as new and
 * old API, both given the same request object.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun GeneralRepositoryImpl.updatePreferencesResponse(
    request: UpdatePreferencesRequest
) = ApiSwitcher.selectApiResponse(
    newApi = { updatePreferencesViaDotNetApi(request) },
    oldApi = { updatePreferencesViaDraneliaApi(request) }
)
