package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.RequestBody
import java.util.concurrent.CancellationException
import javax.inject.Inject

@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    navHelper: ManageOwnWorkoutNavHelper,
    dataHelper: ManageOwnWorkoutDataHelper,
    private val gson: Gson,
    private val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, dataHelper, navHelper) {

    private val cacheEditWorkoutData: CustomWorkoutViewModelData =
        dataHelper.cacheEditWorkoutData

    private val cacheMutex: Mutex = dataHelper.cacheMutex

    private suspend fun createCustomWorkout() {
        val workoutName: String
        val workoutCoverRqt: RequestBody

        // Both fields are read under the shared cache lock so the name and cover come from the
        // same snapshot, even if the cache is edited while the request is built.
        cacheMutex.withLock {
            workoutName = cacheEditWorkoutData.workoutName
            workoutCoverRqt = cacheEditWorkoutData.workoutCoverRequestBody
        }

        // A blank name stops here with a toast, before any exercise JSON is built or a request is
        // made.
        if (workoutName.isBlank()) {
            showBottomToast(R.string.please_fill_the_workout_name)
            return
        }

        val exerciseList = getJsonExerciseList(true)
        val flow = getCreateCustomProgramFlow(workoutName, exerciseList, workoutCoverRqt)
            .catch {
                // cancellation emits no error state
                if (it !is CancellationException) {
                    if (it is NoInternetException) {
                        emit(
                            ApiState.error(
                                message = appContext.getString(R.string.no_internet_connection)
                            )
                        )
                    } else {
                        val errorMsg = it.message ?: ""
                        // An IllegalArgumentException whose message mentions the app package is
                        // shown as generic text, so that message never reaches the error state.
                        if (it is IllegalArgumentException && errorMsg.contains("com.dranelia.method")) {
                            emit(ApiState.error(message = "IllegalArgumentException exception"))
                        } else {
                            emit(ApiState.error(message = errorMsg))
                        }
                    }
                }
            }

        val restartableFlow = apiHandler.handleRequest(flow).catchExceptionV3()
        var shouldRetryCreateProgram = false

        suspend fun onError(errorResponse: ApiState.Error) {
            if (shouldRetryCreateProgram) {
                withRetry(10) { createCustomWorkout() }
            } else {
                appEventStore.emitEvent(
                    "EVENT_RELOAD_WORKOUT_LIBRARY",
                    timestamp = System.currentTimeMillis()
                )
            }
            // The failure callback runs on both branches, after the retry or the reload event.
            onCreateOwnWorkoutFailure(
                code = errorResponse.apiCode,
                errCode = errorResponse.apiErrorCode,
                message = errorResponse.message
            )
        }

        restartableFlow.collect {
            if (it is ApiState.Error) {
                onError(it)
            }
        }
    }

    private fun getCreateCustomProgramFlow(
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody,
    ): Flow<ApiState<ApiResponse>> = callbackFlow {
        // callbackFlow requires awaitClose; without it the builder fails with
        // IllegalStateException when its block returns.
        awaitClose()
    }

    private suspend fun getJsonExerciseList(isCreatingWorkout: Boolean): String {
        val exerciseAndSetData: List<DraftOwnExerciseData>
        val cacheMaxSet: List<Int?>

        // convert exerciseAndSetData into  Json format
        cacheMutex.withLock {
            // The lists are copied inside the lock so the loop below runs on stable copies without
            // holding the mutex.
            exerciseAndSetData = cacheEditWorkoutData.exerciseAndSets.toList()
            cacheMaxSet = cacheEditWorkoutData.setList.toList()
        }

        var supersetIndex = 0
        var insertSupersetKey = true

        val listOfLists: ArrayList<ArrayList<HashMap<String, Any>>> = arrayListOf()

        exerciseAndSetData.forEachIndexed { index, ownWorkoutExerciseAndSetModel ->

            ownWorkoutExerciseAndSetModel.let {

                // exercise name
                val map = hashMapOf<String, Any>()
                var exerciseNotes = ""
                map["exercise_name"] = it.exerciseName.toString()
                map["exercise_id"] = it.exerciseId ?: ""

                // an exercise closes its superset when its sets count matches the set list entry
                val totalSets = cacheMaxSet.getOrNull(index)
                // A null sets count or a missing set-list entry at this index never closes a
                // superset.
                val isEndOfSuperset =
                    totalSets != null && it.setsCount != null && it.setsCount == totalSets

                // notes
                if (isCreatingWorkout) {
                    // With sets "3", reps "10" and RIR "2" this gives "3 sets of 10 reps", a
                    // newline, then "RIR 2". Blank sets with reps set leads with " of 10 reps".
                    val sb = StringBuilder()
                    if (!it.sets.isNullOrBlank()) {
                        sb.append("${it.sets} sets")
                    }
                    if (!it.reps.isNullOrBlank()) {
                        sb.append(" of ${it.reps} reps")
                    }
                    if (!it.rir.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append("RIR ${it.rir}")
                    }
                    if (!it.rest.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append("Rest ${it.rest} secs")
                    }
                    if (!it.description.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append(it.description)
                    }
                    exerciseNotes = sb.toString()
                } else {
                    // When editing, only the description is sent as notes.
                    exerciseNotes = it.description ?: ""
                }

                map["exercise_notes"] = exerciseNotes

                // Non-numeric or missing values fall back to "0" rest and "1" set; numbers are
                // sent as strings.
                map["rest_time"] = it.rest?.toIntOrNull()?.toString() ?: "0"
                map["total_sets"] = it.sets?.toIntOrNull()?.toString() ?: "1"
                map["exercise_type"] = it.exerciseType.takeIf { s -> !s.isNullOrBlank() }
                    ?: ExerciseType.STRENGTH.toString()
                map["exercise_time"] = it.exerciseTime.takeIf { s -> !s.isNullOrBlank() } ?: "0"

                // group exercises into supersets; a new group starts after a superset is closed
                if (isEndOfSuperset) {
                    // supersetIndex always counts closed groups, so an open group sits at that
                    // index. Example: A (open), B (closes), C (closes) gives [[A, B], [C]].
                    if (insertSupersetKey) {
                        val innerList = arrayListOf(map)
                        listOfLists.add(innerList)
                        supersetIndex++
                        insertSupersetKey = true
                    } else {
                        listOfLists[supersetIndex].add(map)
                        supersetIndex++
                        insertSupersetKey = true
                    }
                } else {
                    // The first exercise after a closed group opens a new list; later non-closing
                    // exercises join it. A trailing open group is still sent.
                    if (insertSupersetKey) {
                        val newItem = arrayListOf(map)
                        listOfLists.add(newItem)
                        insertSupersetKey = false
                    } else {
                        listOfLists[supersetIndex].add(map)
                    }
                }
            }
        }

        // Serialization returning null sends an empty string.
        return gson.toJsonOrNull(listOfLists) ?: ""
    }
}
