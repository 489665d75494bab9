/*
 * Converts a stored Exercise into the quick start workout's UI model, filling a default for each
 * missing field. The exercise type decides which set rows are built: strength gets numbered empty
 * sets, time gets sets prefilled with the exercise time and its minutes-and-seconds label, and any
 * other type gets none.
 */
package com.dranelia.method.ui.quickstartworkout.helper

import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.toDateDisplay
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWUserNotesUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWVideoUiData

import kotlinx.collections.immutable.toImmutableList

fun Exercise.toQSWExerciseUiModel(defaultWeightUnit: WeightUnit): QSWExerciseUiData {
    val typeEnum = ExerciseType.from(exerciseType)

    val listSets = mutableListOf<QSWSetUiData>()
    // A missing or non-numeric set count falls back to one set, while "0" or a negative count
    // leaves the range 1..sets empty, so no rows are made.
    val sets = totalSets?.toIntOrNull() ?: 1
    when (typeEnum) {
        ExerciseType.STRENGTH -> {
            for (i in 1..sets) {
                listSets.add(
                    QSWSetUiData(
                        setText = "$i"
                    )
                )
            }
        }

        ExerciseType.TIME -> {
            val defaultTime = exerciseTime?.toLongOrNull() ?: 0
            // For example, "125" gives 2 minutes and 5 seconds, shown as "2m 5s"; a missing or
            // unparsable time shows "0m 0s".
            val minutes = defaultTime / 60
            val seconds = defaultTime % 60
            val subtitle = "${minutes}m ${seconds}s"

            for (i in 1..sets) {
                listSets.add(
                    QSWSetUiData(
                        setText = "$i",
                        time = defaultTime,
                        timeDisplay = subtitle,
                    )
                )
            }
        }

        else -> {}
    }

    val noteText = userNote?.note ?: ""
    // Without a user note the date is 0, and that value is still formatted through the notes
    // pattern.
    val updatedDate = userNote?.timestamp ?: 0
    val dateDisplay = updatedDate.toDateDisplay(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)

    // A missing id becomes -1, and isAdded is true only when wasAdded is exactly true.
    return QSWExerciseUiData(
        id = exerciseId ?: -1,
        name = exerciseName ?: "",
        type = typeEnum,
        video = QSWVideoUiData(
            url = videoInfo?.url ?: "",
            id = videoInfo?.videoId ?: ""
        ),
        description = exerciseNotes ?: "",
        weightUnit = WeightUnit.from(weightType, defaultWeightUnit),
        sets = listSets.toImmutableList(),
        userNotes = QSWUserNotesUiData(
            notes = noteText,
            date = updatedDate,
            dateDisplay = dateDisplay,
        ),
        restTime = restTime?.toLongOrNull() ?: 0,
        exerciseTime = exerciseTime?.toLongOrNull() ?: 0,
        isAdded = wasAdded == true
    )
}
