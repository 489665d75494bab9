package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DragSnapshot
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder.ExerciseReorderEngine
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ValidationError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ManageOwnWorkoutViewModel : BaseAppViewModel() {

    internal lateinit var _uiModel: MutableStateFlow<ManageOwnWorkoutUiModel>
    internal lateinit var _actionState: MutableStateFlow<ManageOwnWorkoutActionState>
    private var adapterPosition = -1
    internal lateinit var cacheMutex: Mutex
    internal lateinit var cacheEditWorkoutData: CustomWorkoutViewModelData
    internal lateinit var _exerciseKeys: MutableList<String>

    private var dragSnapshot: DragSnapshot? = null

    // ── Drag & drop reorder ─────────────────────────────────────────────

    fun onExerciseDragStarted(fromIndex: Int) {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            cacheMutex.withLock {
                val exercises = cacheEditWorkoutData.exerciseAndSets
                // An out-of-range index leaves no snapshot, so the matching drag end does nothing.
                val draggedItem = exercises.getOrNull(fromIndex) ?: return@launch
                // Copying the list and each item keeps the pre-drag order and card values, even
                // after later moves or edits change the shared list and items.
                dragSnapshot = DragSnapshot(
                    exercises = exercises.toList(),
                    preDragValues = exercises.map { it.copy() },
                    setList = cacheEditWorkoutData.setList.toList(),
                    exerciseKeys = _exerciseKeys.toList(),
                    draggedExercise = draggedItem,
                )
            }
        }
    }

    fun onExerciseDragEnded() {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            cacheMutex.withLock {
                // Without a snapshot (an end with no start, or a second end), nothing is restored
                // or published; withLock still releases the mutex on this early return.
                val snap = dragSnapshot ?: return@launch
                // Cleared first so a repeated end call cannot replay the same snapshot.
                dragSnapshot = null

                val draggedItem = snap.draggedExercise

                // Read the current order to find the neighbours the dragged
                // exercise ended up between.
                val currentExercises = cacheEditWorkoutData.exerciseAndSets
                // indexOf matches by equals. At -1 the neighbours are the first item and null, and
                // the move below is skipped, so only the restore happens.
                val draggedIndex = currentExercises.indexOf(draggedItem)
                val neighborBelow = currentExercises.getOrNull(draggedIndex + 1)
                val neighborAbove = currentExercises.getOrNull(draggedIndex - 1)

                // Restore the editable card values captured when the drag started.
                snap.exercises.forEachIndexed { index, exercise ->
                    snap.preDragValues[index].let { pre ->
                        exercise.exerciseName = pre.exerciseName
                        exercise.description = pre.description
                        exercise.setText = pre.setText
                        exercise.setsCount = pre.setsCount
                        exercise.sets = pre.sets
                        exercise.reps = pre.reps
                        exercise.rir = pre.rir
                        exercise.rest = pre.rest
                        exercise.exerciseTime = pre.exerciseTime
                    }
                }

                // Restore the pre-drag order before applying the move through
                // ExerciseReorderEngine.
                cacheEditWorkoutData.exerciseAndSets = snap.exercises
                cacheEditWorkoutData.setList = snap.setList
                _exerciseKeys.clear()
                _exerciseKeys.addAll(snap.exerciseKeys)

                // Only a drop between two items can be blocked; a drop at either end of the list
                // never is.
                val blocked = neighborAbove != null && neighborBelow != null &&
                    ExerciseReorderEngine.isInsideForeignSuperset(snap, neighborAbove, neighborBelow)

                if (draggedIndex >= 0 && !blocked) {
                    val result = ExerciseReorderEngine.applyCleanMove(
                        exercises = cacheEditWorkoutData.exerciseAndSets,
                        setList = cacheEditWorkoutData.setList,
                        exerciseKeys = _exerciseKeys.toList(),
                        draggedItem = draggedItem,
                        neighborBelow = neighborBelow
                    )
                    applyReorderResult(result)
                }
                // When blocked, the pre-drag order restored above is kept.

                publishExercises()
            }
        }
    }

    // ── Save logic ──────────────────────────────────────────────────────

    private fun validateBeforeSubmit(): ValidationError? {
        val exercises = cacheEditWorkoutData.exerciseAndSets
        // The on-screen name wins; the cached name is used only when it is blank.
        val title = _uiModel.value.workoutName.ifBlank { cacheEditWorkoutData.workoutName }

        // Checks run in a fixed order and only the first failure is reported.
        if (title.isBlank()) return ValidationError.MissingTitle
        if (exercises.isEmpty()) return ValidationError.MissingExercise

        exercises.firstOrNull { it.exerciseName.isNullOrBlank() }?.let {
            return ValidationError.MissingExerciseTitle(it.setText.orEmpty())
        }

        exercises.firstOrNull { it.isMissingSet() }?.let {
            return ValidationError.MissingSet(it.setText.orEmpty())
        }

        // Missing reps block only a new workout; while editing, this check is skipped.
        if (!isEditingWorkout() && exercises.any { it.isMissingRep() }) {
            val ex = exercises.first { it.isMissingRep() }
            return ValidationError.MissingRep(ex.setText.orEmpty())
        }

        exercises.firstOrNull { it.isMissingTime() }?.let {
            return ValidationError.MissingTime(it.setText.orEmpty())
        }

        return null
    }

    fun onSaveWorkoutClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Only validation holds the mutex; the save runs afterwards on IO, outside the lock.
            val error = cacheMutex.withLock { validateBeforeSubmit() }
            if (error != null) {
                _actionState.update { it.copy(validationError = error) }
                return@launch
            }
            withContext(Dispatchers.IO) {
                onSaveWorkoutOnIo()
            }
        }
    }

    fun onSaveDraftClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // All three values are read under one lock so they come from the same state.
            val (title, hasExercises, isFromDraft) = cacheMutex.withLock {
                val ui = _uiModel.value
                Triple(
                    ui.workoutName.ifBlank { cacheEditWorkoutData.workoutName },
                    cacheEditWorkoutData.exerciseAndSets.isNotEmpty(),
                    cacheEditWorkoutData.isThisFromDraftStart
                )
            }
            when {
                title.isBlank() -> _actionState.update {
                    it.copy(validationError = ValidationError.MissingTitle)
                }
                !hasExercises -> _actionState.update {
                    it.copy(validationError = ValidationError.MissingExercise)
                }
                else -> onSaveDraftBtnClicked(
                    isFromDraft = isFromDraft,
                    positionInDraftList = adapterPosition.takeIf { it >= 0 }
                )
            }
        }
    }

    fun onBackPressed() {
        _actionState.update { it.copy(showBackDiscardDialog = true) }
    }

    /**
     * One update hides the dialog and requests navigation, so observers see both changes together.
     */
    fun onConfirmBackDiscard() {
        _actionState.update {
            it.copy(
                showBackDiscardDialog = false,
                navigateBack = true
            )
        }
    }
}
