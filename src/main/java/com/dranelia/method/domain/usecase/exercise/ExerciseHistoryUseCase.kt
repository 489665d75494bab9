/*
 * Fetches one page of an exercise's history from the repository and turns each successful result
 * into an immutable list of UI rows, while Loading and Error states flow through unchanged.
 * getTimeText is handed to the row factory as a function reference so each row can format its
 * completed time.
 */
package com.dranelia.method.domain.usecase.exercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryItemUiData
import java.util.Locale
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ExerciseHistoryUseCase @Inject constructor(
    private val repository: ExerciseRepository,
) {
    operator fun invoke(
        exerciseId: Int,
        page: Int,
        sortBy: String
    ): Flow<ApiState<ImmutableList<ExerciseHistoryItemUiData>>> {
        return repository.fetchExerciseHistoryV2(
            ExerciseHistoryRequest(
                exerciseId = exerciseId,
                page = page,
                sortBy = sortBy
            )
        ).map {
            when (it) {
                is ApiState.Error -> it
                is ApiState.Loading -> it
                is ApiState.Success -> ApiState.success(
                    it.data.mapNotNull {
                        // Rows for which the factory returns null are dropped rather than failing
                        // the page.
                        ExerciseHistoryItemUiData.from(it, ::getTimeText)
                    }.toImmutableList()
                )
            }
        }
    }

    /**
     * Picks the largest nonzero unit by integer division: 3725 gives 01h:02m:05s, 125 gives
     * 02m:05s, 45 gives 45s, and null gives 0s.
     */
    fun getTimeText(completedTime: Long?): String {
        completedTime ?: return "0s"
        return when {
            completedTime / 3600 > 0 ->
                String.format(
                    Locale.getDefault(),
                    "%02dh:%02dm:%02ds",
                    (completedTime / 3600),
                    ((completedTime % 3600) / 60),
                    (completedTime % 60),
                )
            // Reached only under an hour, so the minutes value here stays below 60.
            completedTime / 60 > 0 ->
                String.format(
                    Locale.getDefault(),
                    "%02dm:%02ds",
                    (completedTime / 60),
                    (completedTime % 60)
                )
            else -> {
                "${completedTime}s"
            }
        }
    }
}
