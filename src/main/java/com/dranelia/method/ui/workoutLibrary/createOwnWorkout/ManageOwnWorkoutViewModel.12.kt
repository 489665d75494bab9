package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import java.util.UUID
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ManageOwnWorkoutViewModel(
    private val localProgramDataSource: LocalProgramDataSource,
    private val appEventStore: AppEventStore,
) : BaseAppViewModel() {

    /**
     * Read from coroutines that may run on other threads.
     */
    @Volatile
    private var _workoutEditing: Workout? = null
    private val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())
    private val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    private val cacheMutex = Mutex()
    private val cacheEditWorkoutData = CustomWorkoutViewModelData()
    /**
     * Index-aligned with cacheEditWorkoutData.exerciseAndSets and used as row keys in the UI.
     */
    private val _exerciseKeys = mutableListOf<String>()

    // Asks the app to reload the current program when the edited workout is part of it.
    private suspend fun emitEventReloadCurrentProgramIfNeeded() {
        val editedWorkout = _workoutEditing ?: return
        val editedWorkoutId = editedWorkout.workoutId ?: return
        // Reads only the first emission. Any missing id, program or plan skips the reload event.
        val currentProgram = localProgramDataSource.getCurrentProgram().firstOrNull() ?: return
        val workoutsByWeek = currentProgram.workoutPlan?.workoutsByWeek ?: return
        val belongsToCurrentProgram = workoutsByWeek.any { week ->
            week?.workoutsList?.any { workout ->
                workout?.workoutId == editedWorkoutId
            } == true
        }
        if (belongsToCurrentProgram) {
            appEventStore.emitEvent(
                "EVENT_RELOAD_CURRENT_PROGRAM",
                timestamp = System.currentTimeMillis(),
            )
        }
    }

    private suspend fun dellFromPreferences() {
        // Uses the same lock as field edits, so a clear cannot split an edit in progress.
        cacheMutex.withLock {
            cacheEditWorkoutData.clear()
        }
    }

    private fun showScreenLoading() {
        _uiModel.update { old ->
            old.copy(
                screenState = LoadState.LOADING,
            )
        }
    }

    private fun showScreenContent() {
        _uiModel.update { old ->
            old.copy(
                screenState = LoadState.SUCCESS,
            )
        }
    }

    fun onExerciseFieldChanged(
        position: Int,
        name: String? = null,
        sets: String? = null,
        reps: String? = null,
        rir: String? = null,
        rest: String? = null,
        time: String? = null,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // Cache edits and the UI copy run under one lock, so one edit's write and copy cannot
            // interleave with another's.
            cacheMutex.withLock {
                // An out-of-range position changes nothing. Null arguments leave their fields as
                // they were.
                val cacheData = cacheEditWorkoutData.exerciseAndSets.getOrNull(position) ?: return@withLock

                name?.let { cacheData.exerciseName = it }
                sets?.let { cacheData.sets = it }
                reps?.let { cacheData.reps = it }
                rir?.let { cacheData.rir = it }
                rest?.let { cacheData.rest = it }
                time?.let { cacheData.exerciseTime = it }

                // The UI row is rebuilt from the cache, not from the arguments, so earlier edits
                // to other fields stay. If the UI list has no row at this position, the model is
                // left unchanged.
                _uiModel.update { current ->
                    val updatedExercise = current.exercises.getOrNull(position)?.copy(
                        exerciseName = cacheData.exerciseName.orEmpty(),
                        setsInput = cacheData.sets.orEmpty(),
                        repsInput = cacheData.reps.orEmpty(),
                        rirInput = cacheData.rir.orEmpty(),
                        restInput = cacheData.rest.orEmpty(),
                        exercisesTimeInput = cacheData.exerciseTime.orEmpty(),
                    ) ?: return@update current

                    current.copy(
                        exercises = current.exercises.toMutableList().apply { set(position, updatedExercise) }
                            .toImmutableList(),
                    )
                }
            }
        }
    }

    /**
     * These handlers reset one-shot flags so that each action is handled once.
     */
    fun onNavExerciseLibraryConsumed() {
        _actionState.update { it.copy(requestNavigateToExerciseLibrary = false) }
    }

    fun onNavPaywallConsumed() {
        _actionState.update { it.copy(requestNavigateToPaywall = false) }
    }

    fun onNavDashboardConsumed() {
        _actionState.update { it.copy(requestNavigateToDashboard = false) }
    }

    fun onConfirmBackFirstConsumed() {
        _actionState.update { it.copy(showConfirmBackFirst = false) }
    }

    fun onConfirmBackSecondConsumed() {
        _actionState.update { it.copy(showConfirmBackSecond = false) }
    }

    fun onValidationErrorConsumed() {
        _actionState.update { it.copy(saveValidationErrorMessageId = null) }
    }

    fun onSubscriptionErrorConsumed() {
        _actionState.update { it.copy(subscriptionErrorMessageId = null) }
    }

    fun onNormalErrorConsumed() {
        _actionState.update { it.copy(normalErrorMessageId = null) }
    }

    fun onImagePickerLaunchConsumed() {
        _actionState.update { it.copy(requestImagePickerLaunch = false) }
    }

    // Keeps exactly one stable row key per cached exercise.
    private fun syncExerciseKeys() {
        // Keys are only added or removed at the end, so rows that remain keep their keys. Removing
        // a middle row leaves the rows after it holding the keys of the rows before them.
        val desired = cacheEditWorkoutData.exerciseAndSets.size
        while (_exerciseKeys.size < desired) {
            _exerciseKeys.add(UUID.randomUUID().toString())
        }
        while (_exerciseKeys.size > desired) {
            _exerciseKeys.removeLastOrNull()
        }
    }

    /**
     * Expects syncExerciseKeys to have run first. _exerciseKeys[idx] throws if there are fewer
     * keys than cached rows.
     */
    private fun buildExercisesUiData(): ImmutableList<ExerciseRowUiData> =
        cacheEditWorkoutData.exerciseAndSets.mapIndexed { idx, row ->
            val setNumber = cacheEditWorkoutData.setList.getOrNull(idx) ?: 0
            // A null setsCount counts as 0 for the remove button, but only an explicit 0 marks a
            // basic exercise. So setsCount 0 with setNumber 0 shows remove and hides add, since
            // add also needs setNumber of at least 1.
            val isBasicExercise = row.setsCount == 0
            ExerciseRowUiData(
                stableKey = _exerciseKeys[idx],
                setText = row.setText.orEmpty(),
                exerciseName = row.exerciseName.orEmpty(),
                exerciseDescription = row.description.orEmpty(),
                setsInput = row.sets.orEmpty(),
                repsInput = row.reps.orEmpty(),
                rirInput = row.rir.orEmpty(),
                restInput = row.rest.orEmpty(),
                exercisesTimeInput = row.exerciseTime.orEmpty(),
                exerciseType = row.exerciseType.orEmpty(),
                setNumber = setNumber,
                showAddSetToWorkoutButton = isBasicExercise && setNumber >= 1,
                showRemoveSetFromWorkoutButton = (row.setsCount ?: 0) == setNumber,
            )
        }.toImmutableList()

}
