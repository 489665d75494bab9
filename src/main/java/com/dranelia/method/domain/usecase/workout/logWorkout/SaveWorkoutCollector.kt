/*
 * Handles each state from the workout-save request. On success, it passes the returned workout id
 * on to completing the workout. Error publishes a Failed event and calls onFailed. A Success
 * without usable data reports a failure message. A Success with data writes workout_id and action
 * into params and hands everything to handleThenCompleteWorkout. Loading states are ignored.
 * params is the caller's own map and is changed in place, so it carries the new keys afterwards.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.asJsonObjectOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SaveWorkoutCollector<T>(
    private val completeWorkoutUseCase: CompleteWorkoutUseCase,
    private val onFailed: suspend () -> Unit,
    private val params: HashMap<String, String>,
    private val onSuccess: suspend () -> Unit,
    private val onLogout: suspend () -> Unit,
    private val isCacheUserJustComplete: Boolean,
) : FlowCollector<ApiState<ApiResponse>> {
    /**
     * Each emitted state is handled once, in emission order.
     */
    override suspend fun emit(state: ApiState<ApiResponse>) {
        when (state) {
            is ApiState.Loading -> {
            }
            is ApiState.Error -> {
                // The Failed event has a null first argument and takes the message from the error
                // state.
                completeWorkoutUseCase._completeWorkoutEvent.update {
                    LogWorkoutCompleteState.Failed(null, state.message)
                }
                onFailed.invoke()
            }
            is ApiState.Success -> {
                // A missing or JSON-null payload means the save did not succeed
                when (state.data.data?.isJsonNull != false) {
                    true -> {
                        // The server's message is used unless ifNullOrBlank supplies the localized
                        // fallback string.
                        val message = state.data.message.ifNullOrBlank {
                            completeWorkoutUseCase.appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support)
                        }
                        completeWorkoutUseCase.updateStateFailed(message)
                    }
                    false -> {
                        // also runs the hand-off whether or not the lookup finds a workout_id.
                        state.data.data.asJsonObjectOrNull()?.get("workout_id")
                            .also { workoutId ->
                                params["workout_id"] = "$workoutId"
                                // Both keys overwrite any earlier values in the map before
                                // completion starts.
                                params["action"] = "edit_workout_log"
                                // All callbacks and the cache flag are passed through unchanged,
                                // so completion reports its outcome through them.
                                completeWorkoutUseCase.handleThenCompleteWorkout(
                                    params,
                                    onSuccess,
                                    onFailed,
                                    onLogout,
                                    isCacheUserJustComplete
                                )
                            }
                    }
                }
            }
        }
    }
}
