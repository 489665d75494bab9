/*
 * Inputs for creating a program; every field except workoutBlock and draftsList is nullable, and
 * draftsList stays mutable despite being a val.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model

import com.dranelia.method.model.OwnWorkoutDraft
import java.io.File
import java.util.ArrayList

data class CreateOwnProgramRequestData(
    val coverFile: File?,
    val workoutBlock: String,
    val programExperienceLevel: String?,
    val programEquipmentNeeded: String?,
    val programNotes: String?,
    val programDraftPosition: Int?,
    val draftsList: ArrayList<OwnWorkoutDraft>,
)
