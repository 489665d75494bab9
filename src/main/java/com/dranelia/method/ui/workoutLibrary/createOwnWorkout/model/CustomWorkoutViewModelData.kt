/*
 * Mutable holder for a custom workout while it is being built. Its vars are edited in place.
 * clear() resets every field to its constructor default, and toDraftData() copies the name, cover
 * path, exercises and set list into a DraftOwnWorkoutData.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.DraftOwnWorkoutData

import okhttp3.RequestBody

data class CustomWorkoutViewModelData(
    var workoutId: String = "",
    var exerciseAndSets: List<DraftOwnExerciseData> = emptyList(),
    var setList: List<Int> = emptyList(),
    var coverImagePath: String = "",
    var workoutCoverRequestBody: RequestBody? = null,
    var workoutName: String = "",
    var weekSelected: Int? = null,
    var positionSave: Int? = null,
    var isThisFromDraftStart: Boolean = false,
    var isThisFromEditStart: Boolean = false,
    var key: String? = "exercise",
) {
    fun clear() {
        workoutId = ""
        exerciseAndSets = emptyList()
        setList = emptyList()
        // Clears the cover path and its request body together.
        removeCover()
        workoutName = ""
        weekSelected = null
        positionSave = null
        isThisFromDraftStart = false
        isThisFromEditStart = false
        key = "exercise"
    }

    fun removeCover() {
        coverImagePath = ""
        workoutCoverRequestBody = null
    }

    /**
     * Workout id, week, position, both start flags, key and the cover request body are left out of
     * the draft.
     */
    fun toDraftData(): DraftOwnWorkoutData {
        return DraftOwnWorkoutData(
            workoutName,
            coverImagePath,
            exerciseAndSets,
            setList
        )
    }
}
