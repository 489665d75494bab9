package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.data.remote.DraneliaApi

/**
 * Sends the same request as updateWorkoutRatingsDotNet, through DraneliaApi instead.
 */
internal suspend fun DraneliaApi.updateWorkoutRatingsDranelia(rqt: UpdateWorkoutRatingRequest) =
    this.updateWorkoutRatings(rqt)
