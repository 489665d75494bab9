/*
 * Picks between the two rating-update endpoints for one request: ApiSwitcher.selectApiResponse
 * gets both calls as lambdas, so neither request is sent until the switcher invokes it.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

private class RatingUpdateSelector(
    private val repository: RemoteWorkoutRepositoryImpl,
    private val request: UpdateWorkoutRatingRequest,
) {
    /**
     * The first lambda targets dotNetApi and the second targets draneliaApi, and both use the same
     * request object.
     */
    suspend operator fun invoke() = ApiSwitcher.selectApiResponse(
        { repository.dotNetApi.updateWorkoutRatings(request) },
        { repository.draneliaApi.updateWorkoutRatings(request) },
    )
}
