package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.R
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Enter edit mode for the given workout;
 * Lock mutex, fill the edit cache, set name/cover in the UI model;
 * Clear exercise keys and republish (publishExercises).
 */
internal suspend fun ManageOwnWorkoutViewModel.hydrateEditMode(workoutEdit: Workout) {
    // Matches a leading code plus its dots and spaces, such as "A1. " or "2.1. ", before the name
    // is split.
    val regex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")
    // Build exercise list
    val exercises = mutableListOf<DraftOwnExerciseData>()
    // Holds one entry per exercise: its group's size minus one. For example, groups of 3 and 1
    // give [2, 2, 2, 0].
    val sets = mutableListOf<Int>()

    // A null exerciseList leaves both lists empty. setsCount is the index inside its group, and
    // rir is always reset to blank.
    workoutEdit.exerciseList?.forEachIndexed { index, exerciseSetList ->
        exerciseSetList.forEachIndexed { i, exercise ->
            val exerciseCode = index.getExerciseCode(i)
            exercises.add(
                DraftOwnExerciseData(
                    exerciseName = exercise.exerciseName.splitExerciseName(regex).second,
                    exerciseId = exercise.exerciseId.toString(),
                    description = exercise.exerciseNotes,
                    setText = exerciseCode,
                    setsCount = i,
                    sets = exercise.totalSetString,
                    reps = exercise.repsString,
                    rir = "",
                    rest = exercise.restTimeString,
                    exerciseType = exercise.exerciseType,
                    exerciseTime = exercise.exerciseTime
                )
            )
        }
    }

    workoutEdit.exerciseList?.forEach { exerciseSetList ->
        for (i in exerciseSetList.indices) {
            sets.add(exerciseSetList.size - 1)
        }
    }

    // A null cover or name becomes an empty string, so the cache and UI never receive null.
    val workoutCover = workoutEdit.cover.orEmpty()
    val workoutName = workoutEdit.workoutName.orEmpty()

    // Update cache
    cacheMutex.withLock {
        // The cache fields, the key clear and publishExercises all run under cacheMutex. Other
        // holders of the lock never see new exercises next to old keys.
        val data: CustomWorkoutViewModelData = cacheEditWorkoutData
        data.workoutId = workoutEdit.workoutId.orEmpty()
        data.exerciseAndSets = exercises
        data.setList = sets
        data.workoutName = workoutName
        data.coverImagePath = workoutCover
        data.isThisFromEditStart = true
        // Clear old exercise keys.
        _exerciseKeys.clear()

        // Publish
        publishExercises()
    }

    // Update UI
    _uiModel.update {
        // Runs after the lock is released and changes only the header, the flags, the name and the
        // cover.
        it.copy(
            screenTitleResId = R.string.edit_workout,
            isEditMode = true,
            loadState = LoadState.SUCCESS,
            showEmptyState = false,
            workoutName = workoutName,
            coverPath = workoutCover,

        )
    }
}
