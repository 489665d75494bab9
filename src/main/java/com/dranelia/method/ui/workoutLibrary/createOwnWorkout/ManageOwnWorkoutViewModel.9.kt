package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.workout.workoutLibrary.CacheNewWorkoutUseCase
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    private val gson: Gson,
    private val appEventStore: AppEventStore,
    private val cacheNewWorkoutUseCase: CacheNewWorkoutUseCase,
    private val lazyFileHandler: Lazy<FileHandler>,
    private val lazyDraftPersistence: Lazy<DraftWorkoutPersistenceUseCase>
) : BaseAppViewModel() {

    private val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    private val cacheEditWorkoutData = CustomWorkoutViewModelData()
    private var _draftWorkouts: List<DraftOwnWorkoutData> = emptyList()
    private var adapterPosition: Int = -1
    private val cacheMutex = Mutex()

    fun onCreateOwnWorkoutSuccess(
        response: ApiResponse?,
        workoutName: String?,
        weekSelected: Int?,
        canUpdateWorkoutsCacheValid: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val responseData = gson.fromJsonOrNull(response?.data, WorkoutResponse::class.java)
            val workoutId = responseData?.workoutId
            // Both a parsed response and a workout id are required, otherwise the library is
            // reloaded and a failure message is shown.
            if (responseData != null && workoutId != null) {
                val workoutWeeks = mutableListOf<Int>()
                // A null, zero or negative week leaves the weeks list empty.
                if (weekSelected != null && weekSelected > 0) {
                    workoutWeeks.add(weekSelected)
                }
                val cachedWorkoutEntity = WorkoutEntity(
                    workoutId,
                    workoutName,
                    null,
                    null,
                    true,
                    cover = responseData.workoutCover,
                    info = arrayListOf("234"),
                    weeks = workoutWeeks
                )
                // The new workout is only cached locally when the workouts cache may be updated
                val cacheAndEmitEventFinishedSuccessfully = canUpdateWorkoutsCacheValid &&
                    withRetry(10) { !cacheMutex.isLocked } &&
                    cacheNewWorkoutUseCase(cachedWorkoutEntity)
                // Any false step in the chain above falls through to a library reload event
                // instead of a created-workout event, so an uncached workout is still picked up.
                if (cacheAndEmitEventFinishedSuccessfully) {
                    appEventStore.emitEvent(
                        "EVENT_CREATED_WORKOUT",
                        cachedWorkoutEntity,
                        System.currentTimeMillis()
                    )
                }else{
                    appEventStore.emitEvent(
                        "EVENT_RELOAD_WORKOUT_LIBRARY",
                        null,
                        System.currentTimeMillis()
                    )
                }
                val userId = DataManager.getInstance().currentUser?.id?.toIntOrNull()
                val currentWorkout = GeneralWorkout(
                    workoutId,
                    workoutName,
                    null,
                    null,
                    userId,
                    cover = responseData.workoutCover,
                    info = arrayListOf("234"),
                    weeks = workoutWeeks
                )
                // Draft cleanup runs only after a workout id came back, so a failed save keeps the
                // draft.
                removeSourceDraftIfApplicable()
                dellFromPreferences()
                lazyDraftPersistence.get().clearWorkoutsFilterListPrefs()
                showScreenContent()
                // The new workout is published last, after drafts and filter prefs are cleared.
                _actionState.update { it.copy(workout = currentWorkout) }
            } else {
                appEventStore.emitEvent(
                    "EVENT_RELOAD_WORKOUT_LIBRARY",
                    null,
                    System.currentTimeMillis()
                )
                onCreateOwnWorkoutFailure(message = appContext.getString(R.string.there_was_an_issue_saving_the_workout_please_try_again_later))
            }
        }
    }

    private suspend fun removeSourceDraftIfApplicable() {
        // Reads the draft flag under the same mutex the caching step checks, so both see a
        // consistent value.
        val isDraft = cacheMutex.withLock { cacheEditWorkoutData.isThisFromDraftStart() }
        if (!isDraft) return
        // Works on a copy so the draft list is replaced only once the removal has succeeded.
        val mutableIndexedDrafts = _draftWorkouts.toMutableList()
        // The default position of -1, or any index outside the draft list, ends here without
        // touching drafts, files or stored drafts.
        val safePosition = adapterPosition.takeIf { it in mutableIndexedDrafts.indices } ?: return
        val sourceDraftToBeRemoved = mutableIndexedDrafts.removeAt(safePosition)
        val coverName = sourceDraftToBeRemoved.cover
        // A null or blank cover name means there is no cover file to delete.
        if (!coverName.isNullOrBlank()) {
            lazyFileHandler.get().deleteFileBy(coverName)
        }
        _draftWorkouts = mutableIndexedDrafts
        lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
    }

    /**
     * Code and error code default to -1 when the caller has none.
     */
    private fun onCreateOwnWorkoutFailure(code: Int? = -1, errCode: Int? = -1, message: String) {
        viewModelScope.launch(Dispatchers.Default) {
            ownWorkoutFailureUpdate(code = code, errMessage = message, errCode = errCode)
        }
    }
}
