/*
 * Holds one finished workout in a state flow and derives from it the summary model used for
 * sharing, with set, tonnage, record and time texts plus the best exercises. The screen passes the
 * workout in through setPostWorkout, changes one exercise's intensity with
 * updateIntensityOfExercise, then calls save. save turns the ratings into JSON and sends them
 * through the remote use case. On success the server's ratings and intensity averages are merged
 * back into the same flow, which also refreshes the derived summary, while isLoading follows the
 * request.
 */
package com.dranelia.method.ui.workout.workoutLog

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orFalse
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticItem
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticUiModel
import com.dranelia.method.utils.getDateFromTimeStamp
import com.google.gson.Gson

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Loading, toasts and the request lifecycle come from callFlowApi and showBottomToast in
 * BaseAppViewModel; this class supplies only the request and its callbacks.
 */
@HiltViewModel
class PostWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    private val lazyGson: Lazy<Gson>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * This flow is the only source of truth: the summary, the rating edits and the save results
     * all read or replace this value, and null means no workout.
     */
    private val _postWorkoutData = MutableStateFlow<PostWorkout?>(null)
    val postWorkoutData: StateFlow<PostWorkout?> = _postWorkoutData

    /**
     * The summary is rebuilt on every new workout. With WhileSubscribed(5000) the mapping stops
     * five seconds after the last collector leaves and starts again on the next one.
     */
    val bestSetsUiDataState: StateFlow<PostShareStatisticUiModel> = _postWorkoutData
        .map { workout: PostWorkout? ->
            val bestExercises = workout?.bestExercises
            // The share model needs both the workout and its bestExercises; if either is missing,
            // the empty default model is emitted instead.
            if (workout != null && bestExercises != null) {
                val totalTime = getWorkoutTime(workout)
                // Negative or null set counts are shown as 0.
                val totalSetsText = appContext.getString(
                    R.string.total_set_with_value,
                    bestExercises.totalSet.orZero().coerceAtLeast(0).toString()
                )
                // A null or blank tonnage is shown as the literal N/A rather than an empty value.
                val totalTonnageText = appContext.getString(
                    R.string.total_tonnage_with_value,
                    bestExercises.totalTonnage.orEmpty().ifBlank { "N/A" }
                )
                val totalRecordCountText = appContext.getString(
                    R.string.personal_record_with_value,
                    bestExercises.personalRecord.orZero().coerceAtLeast(0).toString()
                )
                PostShareStatisticUiModel(
                    workoutName = workout.workoutName.orEmpty(),
                    workoutDate = getDateFromTimeStamp(workout.completionTimestamp),
                    listStatisticItem = bestExercises.bestExercisesList.orEmpty().mapNotNull { exercise ->
                        val exerciseName = exercise.exerciseName
                        val description = exercise.description
                        // Exercises without a name or description are dropped, so the list can be
                        // shorter than bestExercisesList.
                        if (exerciseName.isNullOrBlank() || description.isNullOrBlank()) {
                            null
                        } else {
                            PostShareStatisticItem(
                                name = exerciseName,
                                description = description,
                                isPersonalRecord = exercise.isPersonalRecord.orFalse()
                            )
                        }
                    },
                    totalSet = totalSetsText,
                    totalTime = totalTime,
                    totalTonnage = totalTonnageText,
                    personalRecord = totalRecordCountText
                )
            } else {
                PostShareStatisticUiModel()
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PostShareStatisticUiModel())

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Replaces the whole workout, and passing null clears both the workout and the summary.
     */
    fun setPostWorkout(postWorkout: PostWorkout?) {
        _postWorkoutData.update { postWorkout }
    }

    /**
     * Example: with allRatings [[A, B], [C]], an exerciseIndex of 2 selects C. Each update
     * rebuilds every inner list, so an index outside the range leaves all exercises unchanged.
     */
    fun updateIntensityOfExercise(exerciseIndex: Int, newRating: Float) {
        val postWorkout = postWorkoutData.value
        // exerciseIndex counts exercises across all rating groups
        var position = -1
        val newList: ArrayList<ArrayList<Exercise>> =
            arrayListOf()
        // When no workout is set, newList stays empty and the copy below is null, so the state
        // stays null.
        postWorkout?.allRatings?.forEach { list ->
            val innerList: ArrayList<Exercise> =
                arrayListOf()
            list.forEach { exercise ->
                position++
                innerList.add(
                    if (exerciseIndex == position) {
                        // The whole-number result of roundToIntOrZero is clamped into 0..4, so a
                        // rating of 6 is stored as 4.
                        exercise.copy(intensity = newRating.roundToIntOrZero().coerceIn(0, 4))
                    } else {
                        exercise
                    }
                )
            }
            newList.add(innerList)
        }

        _postWorkoutData.update {
            postWorkout?.copy(allRatings = newList)
        }
    }

    fun save() {
        // Both values are turned into JSON strings before the identifier checks. If the name,
        // block id or post id is missing, save returns without a request or any toast.
        val postWorkout = postWorkoutData.value ?: return

        val ratingList = lazyGson.get().toJson(postWorkout.allRatings)
        val weeklyAveragePerceivedIntensity =
            lazyGson.get().toJson(postWorkout.weeklyAveragePerceivedIntensity)

        val workoutName = postWorkout.workoutName ?: return
        val workoutBlockId = postWorkout.workoutBlockId ?: return
        val workoutPostId = postWorkout.workoutPostId ?: return

        // The block and post ids are converted with toLong to match the parameter types of
        // updateRatings.
        updateRatings(
            workoutName,
            workoutBlockId.toLong(),
            workoutPostId.toLong(),
            ratingList,
            weeklyAveragePerceivedIntensity
        )
    }

    private fun updateRatings(
        workoutName: String,
        workoutBlockId: Long,
        workoutPostId: Long,
        exerciseList: String,
        weeklyAverageIntensity: String,
    ) {
        // onSuccess copies only the three server-calculated fields into the current workout, and
        // only if a workout is still set; all other fields keep their local values. A failure
        // shows the server message, or a generic message if there is none.
        callFlowApi(onRequest = {
            workoutRemoteUseCase.updateWorkoutRatings(
                workoutName,
                workoutBlockId,
                workoutPostId,
                exerciseList,
                weeklyAverageIntensity
            )
        },
            onSuccess = { workoutPost ->
                setPostWorkout(
                    postWorkoutData.value?.copy(
                        allRatings = workoutPost.allRatings,
                        averagePerceivedIntensity = workoutPost.averagePerceivedIntensity,
                        weeklyAveragePerceivedIntensity = workoutPost.weeklyAveragePerceivedIntensity
                    )
                )
                showBottomToast(R.string.data_saved_successfully)
            },
            onFail = { apiError ->
                apiError.message?.let { showBottomToast(it) }
                    ?: showBottomToast(R.string.something_went_wrong)
            },
            onShowLoading = {
                _isLoading.postValue(true)
            },
            onHideLoading = {
                _isLoading.postValue(false)
            },
            onNoInternetConnection = {
                showBottomToast(R.string.no_internet_connection)
            }
        )
    }

    /**
     * Splits workoutFinishTime into a quotient and a remainder by 60 for the two format arguments.
     * For example, 135 gives 2 and 15, and 45 gives 0 and 45.
     */
    private fun getWorkoutTime(postWorkout: PostWorkout): String {
        val workoutFinishTime = postWorkout.workoutFinishTime.orZero()
        // A null time is read as 0 by orZero and formats as 0 and 0.
        if (workoutFinishTime == 0) {
            return appContext.getString(R.string.total_time_with_value, 0, 0)
        }
        if (workoutFinishTime < 60) {
            return appContext.getString(R.string.total_time_with_value, 0, workoutFinishTime)
        }

        return appContext.getString(
            R.string.total_time_with_value,
            (workoutFinishTime / 60),
            workoutFinishTime - ((workoutFinishTime / 60) * 60)
        )
    }

}
