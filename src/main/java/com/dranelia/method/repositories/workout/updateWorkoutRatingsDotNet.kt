package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.data.remote.DraneliaDotNetApi

/**
 * Same request type as updateWorkoutRatingsDranelia, but sent through DraneliaDotNetApi.
 */
internal suspend fun DraneliaDotNetApi.updateWorkoutRatingsDotNet(rqt: UpdateWorkoutRatingRequest) =
    this.updateWorkoutRatings(rqt)
