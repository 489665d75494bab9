package com.dranelia.method.data.repository.exercise

import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.utils.ApiSwitcherHelper

/**
 * ApiSwitcherHelper chooses between the dotNet call (first lambda) and the draneliaApi call
 * (second).
 */
internal suspend fun ExerciseRepositoryImpl.fetchExerciseHistorySelected(request: ExerciseHistoryRequest) =
    ApiSwitcherHelper.selectApi({ fetchExerciseHistoryDotNet(request) }) {
        fetchExerciseHistoryApi(
            request
        )
    }
