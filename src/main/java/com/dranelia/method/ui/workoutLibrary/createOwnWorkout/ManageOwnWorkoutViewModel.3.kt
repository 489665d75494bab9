package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverResult
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverUseCase
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ManageOwnWorkoutViewModel(
    private val lazyCoverUseCase: Lazy<WorkoutCoverUseCase>,
) : BaseAppViewModel() {

    private val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())
    private val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    private val cacheEditWorkoutData: CustomWorkoutViewModelData =
        CustomWorkoutViewModelData()

    private var adapterPosition: Int = 0
    private val cacheMutex = Mutex()

    fun onDraftPicked(draftIndex: Int) {
        // Stored before hydrating the draft at the same index.
        adapterPosition = draftIndex
        hydrateDraftMode(draftIndex)
    }

    fun onRemoveCoverClicked() {
        removeCover()
    }

    fun removeCover() {
        viewModelScope.launch {
            // The lock covers only the cache. The UI update below runs after the lock is released.
            cacheMutex.withLock {
                cacheEditWorkoutData.removeCover()
            }
            _uiModel.update {
                it.copy(
                    workoutCoverPath = "",
                )
            }
        }
    }

    fun onPickCoverClicked() {
        _actionState.update {
            it.copy(
                shouldLaunchCoverPicker = true,
            )
        }
    }

    fun onPickCoverResult(selectedImageUri: Uri) {
        setWorkoutCoverUri(selectedImageUri)
    }

    fun setWorkoutCoverUri(selectedImageUri: Uri) {
        // Runs on Dispatchers.IO because the use case reads from the picked Uri. The loading state
        // is shown first. On failure, a toast is shown and the content is restored.
        viewModelScope.launch(Dispatchers.IO) {
            showScreenLoading()
            when (val result = lazyCoverUseCase.get().prepareCoverFromUri(selectedImageUri)) {
                is WorkoutCoverResult.Failure -> {
                    showBottomToast(result.message)
                    showScreenContent()
                }

                is WorkoutCoverResult.Success -> {
                    updateUiCover(result)
                }
            }
        }
    }

    fun compressDraftCoverPath(
        coverPath: String?,
    ) {
        viewModelScope.launch {
            lazyCoverUseCase.get().compressDraftCover(coverPath, this@ManageOwnWorkoutViewModel)
        }
    }

    private suspend fun updateUiCover(success: WorkoutCoverResult.Success) {
        // Path and request body are written under one lock, so other cache writers never see a new
        // path with an old body.
        cacheMutex.withLock {
            cacheEditWorkoutData.coverImagePath = success.compressedImagePath
            cacheEditWorkoutData.workoutCoverRequestBody = success.requestBody
        }
        _uiModel.update {
            it.copy(
                workoutCoverPath = success.compressedImagePath,
                coverLoadState = LoadState.SUCCESS,
            )
        }
    }

    private suspend fun clearUiCover() {
        cacheMutex.withLock {
            // An empty path and null body both mean "no cover".
            cacheEditWorkoutData.coverImagePath = ""
            cacheEditWorkoutData.workoutCoverRequestBody = null
        }
        _uiModel.update {
            it.copy(
                workoutCoverPath = "",
                coverLoadState = LoadState.SUCCESS,
            )
        }
    }

    fun onWorkoutNameChange(name: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The UI is updated inside the lock, so the cached trimmed name and the displayed text
            // always come from the same call.
            cacheMutex.withLock {
                // The cache keeps the trimmed name, the UI keeps the text as typed.
                cacheEditWorkoutData.workoutName = name.trim()
                _uiModel.update {
                    it.copy(
                        workoutName = name,
                    )
                }
            }
        }
    }

    fun onAddExerciseClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // Set before the flag that opens exercise selection, so the cache already says
                // which flow opened it.
                cacheEditWorkoutData.key = "exercise"
                _actionState.update {
                    it.copy(
                        shouldOpenExerciseSelectionScreen = true,
                    )
                }
            }
        }
    }

    fun onSupersetButtonClicked(
        position: Int,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                cacheEditWorkoutData.key = "superset"
                // Stores the superset's list position together with its key, under the same lock.
                cacheEditWorkoutData.positionSave = position
                _actionState.update {
                    it.copy(
                        shouldOpenExerciseSelectionScreen = true,
                    )
                }
            }
        }
    }

}
