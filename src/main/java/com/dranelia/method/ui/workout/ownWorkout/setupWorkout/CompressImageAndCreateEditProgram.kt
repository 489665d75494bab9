/*
 * Turns an optional image path into a File and builds the program's workout block, then edits or
 * creates the own program depending on isEditMode. If building the File throws, the error is
 * logged, the dialog state becomes a cancelable error dialog showing the exception message, and
 * neither program call runs. Only the create call passes the view model's experience level,
 * equipment and notes.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import kotlinx.coroutines.flow.update
import java.io.File

internal suspend fun CreateOwnProgramStepTwoViewModel.compressImageAndCreateEditProgramAction(
  imagePath: String?,
  selectNumberOfWeeks: Int?,
  workoutByWeeks: ArrayList<GeneralWorkout>,
  programDraftPosition: Int?,
  draftsList: ArrayList<OwnWorkoutDraft>
) {
  // A null or blank path gives no cover file rather than an error.
  val imageFile = try {
    if (imagePath.isNullOrBlank()) null else File(imagePath)
  } catch (err: Exception) {
    err.printDebugStackTrace()
    _dialogState.update {
      CreateEditProgramDialogState.NormalDialog(
        "",
        cancelable = true,
        title = appContext.getString(R.string.error),
        message = "Failed to process with error ${err.message}",
        positiveBtn = appContext.getString(R.string.close)
      )
    }
    return
  }

  val programBlock = getWorkoutBlock(selectNumberOfWeeks, workoutByWeeks)
  if (isEditMode) {
    editOwnProgram(
      coverFile = imageFile,
      workoutBlock = programBlock,
      programDraftPosition = programDraftPosition,
      draftsList = draftsList
    )
  } else {
    createOwnProgram(
      coverFile = imageFile,
      workoutBlock = programBlock,
      programExperienceLevel = experienceLevel,
      programEquipmentNeeded = equipmentNeeded,
      programNotes = programNotes,
      programDraftPosition = programDraftPosition,
      draftsList = draftsList
    )
  }
}
