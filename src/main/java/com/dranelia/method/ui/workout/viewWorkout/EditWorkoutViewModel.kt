package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.BaseViewModel
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

class EditWorkoutViewModel : BaseViewModel() {

    private fun onRemoveExerciseInWorkoutError(error: ApiState.Error) {

    }

    private fun removeAllCustomExerciseInDefaultWorkout(workout: Workout?) {

    }

    private inner class RemoveExerciseCollector(private val isRemoveExerciseSuccess: Ref.BooleanRef) :
        FlowCollector<ApiState<Unit>> {
        override suspend fun emit(state: ApiState<Unit>) {
            when (state) {
                is ApiState.Loading -> {

                }
                is ApiState.Success -> {
                    // Only Success sets the flag, and it is never reset to false, so the caller
                    // reads true if any emission succeeded.
                    isRemoveExerciseSuccess.element = true
                }
                is ApiState.Error -> {
                }
            }
        }
    }

    private fun onFetchWorkoutError(error: ApiState.Error) {
        hideLoading()
        if (_workoutData.value == null) {
            _editWorkoutUiState.update {
                it.copy(errorType = EditWorkoutErrorType.UNABLE_LOAD_WORKOUT_DATA)
            }
        }
    }

    private inner class FetchWorkoutCollector(private val isUpdatedWorkoutData: Boolean) :
        FlowCollector<ApiState<Workout>> {
        override suspend fun emit(state: ApiState<Workout>) {
            when (state) {
                is ApiState.Loading -> {

                }
                is ApiState.Success -> {
                    val workout = state.data.copy(
                        exerciseList = resolveCodeForExercises(state.data.exerciseList)
                    )
                    // When isUpdatedWorkoutData is true, the fetched workout is built but not
                    // published, and the loading indicator is still hidden.
                    if (isUpdatedWorkoutData.not()) {
                        _workoutData.postValue(workout)
                    }
                    hideLoading()
                }
                is ApiState.Error -> {
                    hideLoading()
                    // The error state is set only when no workout has been loaded yet, so a failed
                    // refresh keeps showing the existing data.
                    if (_workoutData.value == null) {
                        _editWorkoutUiState.update {
                            it.copy(errorType = EditWorkoutErrorType.UNABLE_LOAD_WORKOUT_DATA)
                        }
                    }
                }
            }
        }
    }

    private inner class GetOriginalWorkoutCollector : FlowCollector<ApiState<Workout>> {
        override suspend fun emit(state: ApiState<Workout>) {
            when (state) {
                is ApiState.Loading -> {
                    showLoading()
                }
                is ApiState.Success -> {
                    val getWorkoutData = state.data
                    originalWorkout.set(getWorkoutData)
                    hideLoading()
                    removeAllCustomExerciseInDefaultWorkout(_workoutData.value)
                    val getHistoryWorkoutData = mappingHistoryWorkout(getWorkoutData.exerciseList)
                    // The current workout is replaced only when the mapped history has entries;
                    // otherwise it is left unchanged.
                    if (!getHistoryWorkoutData.isNullOrEmpty()) {
                        val exerciseWithCorrectImage =
                            resolveCodeForExercises(ArrayList(getHistoryWorkoutData))
                        // If no workout is loaded yet, this is null, and null is passed on to both
                        // calls below.
                        val updatedWorkout = _workoutData.value?.copy(
                            exerciseList = exerciseWithCorrectImage,
                            edited = getWorkoutData.edited
                        )
                        resetExerciseData(updatedWorkout)
                        updateWorkoutData(updatedWorkout)
                    }
                }
                is ApiState.Error -> {
                    hideLoading()
                    val errorMessage = state.message
                    showBottomToast(
                        message = errorMessage.ifBlank {
                            resourceHelper.getString(R.string.something_went_wrong)
                        }
                    )
                }
            }
        }
    }

    private fun onGetOriginalWorkoutError(error: ApiState.Error) {
        hideLoading()
        val errorMessage = error.message
        showBottomToast(
            message = errorMessage.ifBlank {
                resourceHelper.getString(R.string.something_went_wrong)
            }
        )
    }

    private fun nextExercise(
        exercise: Ref.ObjectRef<Exercise?>,
        exerciseIterator: Iterator<Exercise>
    ): Boolean {
        // Iterator.next() throws NoSuchElementException once the iterator is exhausted; catching
        // it turns the end of the list into a null element and a false return, so callers can loop
        // with while (nextExercise(...)).
        exercise.element = try {
            exerciseIterator.next()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        return exercise.element != null
    }

    private fun nextExerciseGroup(
        group: Ref.ObjectRef<ArrayList<Exercise>?>,
        groupIterator: Iterator<ArrayList<Exercise>?>
    ): Boolean {
        // A null group is handled the same as the end of the iterator, so looping stops at the
        // first null entry even if later groups exist.
        group.element = try {
            groupIterator.next()
        } catch (e: Exception) {
            null
        }
        return group.element != null
    }

    private suspend fun showLoadingAfterDelay() {
        // delay can be cancelled, so cancelling this coroutine within one second means the loading
        // indicator never appears.
        delay(1000.toLong())
        showLoading()
    }

}
