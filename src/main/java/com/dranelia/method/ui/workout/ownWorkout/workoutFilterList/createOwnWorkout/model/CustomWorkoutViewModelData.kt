/*
 * Holds the mutable state of a custom workout while it is being built: exercises with sets, cover
 * image, name, selected week, position, start flags and key. clear() resets every field to its
 * constructor default, and toDraftData() packs part of it into an OwnExerciseDraft.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model

import com.dranelia.method.model.OwnExerciseDraft
import com.dranelia.method.model.Sets
import okhttp3.RequestBody

data class CustomWorkoutViewModelData(
    var exerciseAndSets: ArrayList<Sets> = ArrayList(),
    var setList: ArrayList<Int> = ArrayList(),
    var coverImagePath: String = "",
    var workoutCoverRequestBody: RequestBody? = null,
    var coverImageUrl: String? = null,
    var workoutName: String = "",
    var weekSelected: Int? = null,
    var positionSave: Int? = null,
    var isThisFromDraftStart: Boolean = false,
    var isThisFromEditStart: Boolean = false,
    var key: String? = "exercise"
) {
    fun clear() {
        exerciseAndSets.clear()
        setList.clear()
        // removeCover() resets only the local path and request body, so coverImageUrl is reset on
        // the next line.
        removeCover()
        coverImageUrl = null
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
     * Only the name, cover path, cover URL, exercise list and set list go into the draft; the
     * week, position, flags, key and request body are left out.
     */
    fun toDraftData(): OwnExerciseDraft {
        return OwnExerciseDraft(
            workoutName,
            coverImagePath,
            coverImageUrl,
            exerciseAndSets,
            setList
        )
    }

}
