/*
 * Holds the display state of one exercise on the workout-history edit screen: its identity, title,
 * notes, completion flag, weight unit and calculator data. Its sets sit in three separate lists,
 * one each for strength, time and cardio sets. Compose's @Immutable annotation lets unchanged
 * instances skip recomposition.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import android.text.Spanned
import androidx.compose.runtime.Immutable
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.setup.WeightUnit
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * A default instance is a strength exercise in pounds with no video, note, calculator data or
 * sets. copy() that replaces one set list keeps references to the other two.
 */
@Immutable
data class EditHistoryExerciseItemData(
    val key: Int,
    val exerciseId: Int,
    val exerciseCode: String,
    val title: String,
    val originalName: String?,
    val shouldShowEditNote: Boolean,
    val userNoteData: EitHistoryExerciseUserNoteUiData,
    val exerciseType: ExerciseType = ExerciseType.STRENGTH,
    val videoUrl: String? = null,
    val exerciseNote: Spanned? = null,
    val isMarkCompleted: Boolean = false,
    val weightUnit: WeightUnit = WeightUnit.LBS,
    val calculatorDataJson: String = "",
    val strengthSets: ImmutableList<EditHistoryStrengthSetUiData> = persistentListOf(),
    val timeSets: ImmutableList<EditHistoryTimeSetData> = persistentListOf(),
    val cardioSets: ImmutableList<EditHistoryCardioExerciseUiData> = persistentListOf(),
)
