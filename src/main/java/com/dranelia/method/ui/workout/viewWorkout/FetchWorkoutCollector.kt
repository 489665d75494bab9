/*
 * Applies each ApiState from a workout fetch to the screen state. On success the workout is reset,
 * given the plan id, and merged with any locally edited version before it is posted to
 * workoutData, while the screen state keeps the unmerged workout. Unless the screen is view-only,
 * it then starts the edited check on the fetched workout.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FetchWorkoutCollector(private val model: StartWorkoutViewModel, private val isForceLoadDataFromApi: Boolean): FlowCollector<ApiState<Workout>> {
    override suspend fun emit(updateState: ApiState<Workout>) {
        when (updateState) {
            is ApiState.Loading -> model._screenState.update { it.copy(loadState = LoadState.LOADING) }
            is ApiState.Error -> {
                model._screenState.update { it.copy(loadState = LoadState.FAILED) }
                // A blank server message falls back to the generic string resource.
                model.showBottomToast(updateState.message.ifBlank { model.resourceHelper.getString(R.string.something_went_wrong) })
            }
            is ApiState.Success -> {
                updateState.data.let { fetchedData ->
                    val workout = model.resetExerciseData(fetchedData)
                    // pass the additionalPlanId along to the workout
                    model.additionalPlanId?.let { workout.additionalPlanId = it }
                    // set edited flag of originalWorkout from workout response
                    model.originalWorkout?.edited = workout.edited
                    // Only a forced API load replaces originalWorkout; otherwise only its edited
                    // flag is synced on the line above.
                    if (isForceLoadDataFromApi) model.originalWorkout = workout
                    val editedVersion = model.getEditedVersionOfWorkoutIfExists(workout.workoutId)
                    // The edited version supplies only the exercise list and edited flag; every
                    // other field comes from the fetched workout.
                    val workoutToPost = if (editedVersion != null) {
                        workout.copy(exerciseList = editedVersion.exerciseList, edited = editedVersion.edited)
                    } else {
                        workout
                    }
                    model.workoutData.postValue(workoutToPost)

                    model._screenState.update { it.copy(LoadState.SUCCESS, false, workout) }

                    if (!model.viewOnly) model.checkWorkoutEdited(workout)
                }
            }
        }
    }
}
