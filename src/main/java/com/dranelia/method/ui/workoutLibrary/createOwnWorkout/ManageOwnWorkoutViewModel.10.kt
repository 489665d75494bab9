package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.app.Application
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.DefaultResult
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    private val localProgramDataSource: LocalProgramDataSource,
    private val apiHandler: ApiHandlerUseCaseV2,
    application: Application
) : BaseAppViewModel(application) {

    private val cacheEditWorkoutData = CustomWorkoutViewModelData()
    private val cacheMutex = Mutex()

    // Saves the cached name, cover and exercises of the workout being edited, then refreshes
    // the local plan and caches; failed follow-up steps are retried from onError.
    private suspend fun editCustomWorkout() {
        val workoutId = getWorkoutEditing()?.workoutId.orEmpty()
        // Name and cover are read under one lock so they form a matching pair from the same cache
        // state.
        val (workoutName, workoutCoverRequestBody) = cacheMutex.withLock {
            cacheEditWorkoutData.workoutName to cacheEditWorkoutData.workoutCoverRequestBody
        }

        // A blank id or name stops before the loading state is shown, so the screen is never left
        // loading here.
        if (workoutId.isBlank() || workoutName.isBlank()) {
            showBottomToast(R.string.there_was_an_issue_editing_the_workout_please_try_again_later)
            return
        }

        showScreenLoading()

        val workoutJsonExerciseList = getJsonExerciseList(isCreatingWorkout = false)
        var needReRunLocalPlan = false
        // The local plan is rerun only when this workout id appears in some week of the current
        // program; a missing program or empty weeks count as not present.
        val isEditingWorkoutCurrentInPlan =
            localProgramDataSource.getCurrentProgram().firstOrNull()?.workoutPlan?.workoutsByWeek?.any { week ->
                week?.workoutsList?.any { it?.workoutId == workoutId } == true
            } ?: false
        var needReRunCache = false
        var needReRunWorkout = false

        // Each need* flag is set before its step and cleared on success, so a flag still set here
        // marks a step that was started but not confirmed.
        suspend fun onError(e: ApiState.Error) {
            if (needReRunWorkout) {
                withRetry(maxTimes = 10) { editCustomWorkout() }
            }

            if (needReRunCache) {
                withRetry(maxTimes = 10) { clearAllCacheData() }
            }

            if (needReRunLocalPlan) {
                withRetry(maxTimes = 10) { rerunLocalPlan() }
            }

            showBottomToast(e.message.ifNullOrBlank { appContext.getString(R.string.there_was_an_issue_editing_the_workout_please_try_again_later) })
            showScreenContent()
        }

        apiHandler.handleRequest(
            workoutRemoteUseCase.editWorkout(
                workoutId = workoutId,
                workoutName = workoutName,
                workoutExerciseList = workoutJsonExerciseList,
                workoutCover = workoutCoverRequestBody,
            )
        ).catchExceptionV3().collect {
            if (it is ApiState.Error) {
                onError(it)
                return@collect
            }

            if (it is ApiState.Success) {
                if (isEditingWorkoutCurrentInPlan) {
                    needReRunLocalPlan = true

                    // A failed rerun shows a toast but does not return, so the cache is still
                    // cleared and the edit count still raised.
                    localProgramDataSource.rerunWorkoutPlan(appContext).apply {
                        when (this) {
                            is DefaultResult.Error -> {
                                showBottomToast(this.errorMessage.ifNullOrBlank { appContext.getString(R.string.there_was_an_issue_editing_the_workout_please_try_again_later) })
                                showScreenContent()
                            }

                            is DefaultResult.Success -> {
                                needReRunLocalPlan = false
                            }
                        }
                    }
                }

                needReRunCache = true
                val clearCacheResult = clearAllCacheData()

                // After a failed clear, retries run up to 10 times, then this emission returns
                // early, so increaseWorkoutEdited is not called for this save.
                if (!clearCacheResult.isSuccess()) {
                    withRetry(maxTimes = 10) { clearAllCacheData() }

                    showBottomToast(
                        R.string.title_saved_workout_but_there_was_an_error_refreshing_content
                    )

                    showScreenContent()

                    return@collect
                } else {
                    needReRunCache = false
                }

                // The edit count is raised only after the cache was cleared on the first attempt.
                apiHandler.handleRequest(
                    workoutRemoteUseCase.increaseWorkoutEdited(
                        workoutId = workoutId,
                        workoutName = workoutName
                    )
                ).catchExceptionV3().collect { increaseState ->
                    if (increaseState is ApiState.Error) {
                        needReRunWorkout = true

                        showBottomToast(R.string.there_was_an_error_updating_some_of_your_workout_title_metadata)

                        showScreenContent()
                    } else if (increaseState is ApiState.Success) {
                        // Only this path shows the saved toast, because the edit, cache clear and
                        // count update all succeeded.
                        showBottomToast(R.string.title_workout_saved)
                        showScreenContent()
                    }
                }
            }
        }
    }

}
