/*
 * Asks the exercise repository to raise the switch-exercise count and reshapes the result so
 * callers see an error only in a few specific cases.
 */
package com.dranelia.method.domain.usecase.exercise

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class IncreaseSwitchExerciseCountUseCase @Inject constructor(
    private val repository: ExerciseRepository
) {
    /**
     * Because catch sits before map, a thrown exception also goes through the filter: one with
     * message "timeout" becomes Error("timeout") and then Success(Unit), while one whose message
     * contains the connection-abort text stays Error.
     */
    operator fun invoke(): Flow<ApiState<Unit>> {
        return repository.increaseSwitchExerciseCountIfAllowed()
            .catch { throwable ->
                if (throwable is CancellationException) {
                    // Cancellation is not reported as an error
                } else {
                    // A null message becomes an empty string, so the contains check below never
                    // sees null.
                    emit(ApiState.Error(message = throwable.message.orEmpty()))
                }
            }
            .map { state ->
                if (state is ApiState.Error &&
                    !state.isLogout &&
                    state.apiErrorCode != 403 &&
                    state.apiCode != -101 &&
                    !state.message.contains("Software caused connection abort")
                ) {
                    // Errors other than logout, 403, -101 and connection aborts count as success
                    ApiState.Success(Unit)
                } else {
                    state
                }
            }
    }
}
