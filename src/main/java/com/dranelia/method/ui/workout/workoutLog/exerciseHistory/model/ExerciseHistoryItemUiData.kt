/*
 * Builds the display model for one exercise-history entry from a server response. The factory
 * normalizes the weight type once and reuses it for every strength set. It then maps the strength,
 * time and cardio set lists, dropping null entries. The same timestamp is formatted into separate
 * date and time strings. The caller supplies convertToCompletedTime, which turns an optional
 * number into completed-time text for time and cardio sets.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.secondToDateDisplay
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.ui.setup.WeightUnit
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

data class ExerciseHistoryItemUiData(
    val date: String = "",
    val time: String = "",
    val noteText: String = "",
    val weightUnit: String = WeightUnit.KG.toString(),
    val strengthSets: ImmutableList<StrengthSetHistoryItemData> = persistentListOf(),
    val timeSets: ImmutableList<TimeSetHistoryItemData> = persistentListOf(),
    val cardioSets: ImmutableList<CardioSetHistoryItemData> = persistentListOf()
) {
    companion object {
        /**
         * When exerciseDetails is null, every set list and the note come out empty, and weightUnit
         * falls back to KG through ifNullOrBlank.
         */
        fun from(
            response: ExerciseHistoryResponse,
            convertToCompletedTime: (Long?) -> String
        ): ExerciseHistoryItemUiData {
            // Normalize the weight type: null -> "", then trim and uppercase
            val normalizedWeightType = response.exerciseDetails
                ?.weightType.orEmpty()
                .trim()
                .uppercase()

            // Strength
            val strengthSets = response.exerciseDetails?.strengthSets.orEmpty().mapNotNull { data ->
                if (data == null) return@mapNotNull null
                // A missing set code becomes "1". A present code is trimmed and uppercased, so " a
                // " becomes "A".
                val setCode = data.setCode?.trim()?.uppercase() ?: "1"
                val reps = data.totalReps.orEmpty()
                // When a weight type exists, the unit is appended and a blank weight shows as
                // zero. For example, raw "20" with type "kg" gives "20 KG", and a blank value
                // gives "0 KG". With no type, the trimmed raw text is used, which may be empty.
                val weight = if (normalizedWeightType.isNotBlank()) {
                    val raw = data.total_weights.orEmpty().trim().ifBlank { "0" }
                    String.format("%s %s", raw, normalizedWeightType)
                } else {
                    data.total_weights.orEmpty().trim()
                }
                StrengthSetHistoryItemData(
                    setText = data.setNo.orEmpty(),
                    setCode = setCode,
                    reps = reps,
                    weight = weight
                )
            }

            // Time
            val timeSets = response.exerciseDetails?.timeSets.orEmpty().mapNotNull { data ->
                if (data == null) return@mapNotNull null
                // Uses the same set-code default as strength sets.
                val setCode = data.setCode?.trim()?.uppercase() ?: "1"
                // completedTime arrives as text. Missing or non-numeric text reaches the converter
                // as null.
                TimeSetHistoryItemData(
                    setText = data.setNo.orEmpty(),
                    setCode = setCode,
                    completedTime = convertToCompletedTime(data.completedTime?.toLongOrNull())
                )
            }

            // Cardio
            val cardioSets = response.exerciseDetails?.cardioExerciseSets.orEmpty().mapNotNull {
                // Cardio completedTime is passed to the converter directly, without the string
                // parsing that time sets need.
                if (it == null) return@mapNotNull null
                CardioSetHistoryItemData(
                    completedTime = convertToCompletedTime(it.completedTime)
                )
            }

            // Date and time both come from one timestamp. The date uses a weekday, day, month and
            // year pattern, and the time uses a 12-hour clock with AM or PM.
            return ExerciseHistoryItemUiData(
                date = response.timestamp.secondToDateDisplay("EEE dd MMM yyyy"),
                time = response.timestamp.secondToDateDisplay("hh:mm a"),
                noteText = response.exerciseDetails?.userNote?.note.orEmpty().replaceLineBreak(),
                weightUnit = response.exerciseDetails?.weightType?.trim().ifNullOrBlank {
                    WeightUnit.KG.toString()
                },
                strengthSets = strengthSets.toImmutableList(),
                timeSets = timeSets.toImmutableList(),
                cardioSets = cardioSets.toImmutableList()
            )
        }
    }
}
