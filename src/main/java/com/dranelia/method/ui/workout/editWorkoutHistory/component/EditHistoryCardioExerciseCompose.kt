/*
 * Renders one cardio exercise in the workout-history editor: a header with a calculator button,
 * the exercise note, a centered time label, a row of minute and second fields for each cardio set,
 * the add-set and note buttons, and the user note. Text edits go from the fields to the view model
 * through lambdas remembered on viewModel, exercise and exerciseIndex, so they are rebuilt only
 * when one of those changes. Keyboard actions move focus from field to field. On the last
 * exercise, the seconds field clears focus instead.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

@Composable
fun EditHistoryCardioExercise(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    isNotLastExercise: Boolean = true,
    isDarkMode: Boolean
) {
val title = exercise.title
val videoUrl = exercise.videoUrl
    // Remembered on viewModel so the header gets the same lambda on each recomposition and need
    // not recompose for a new callback instance.
    val openCalculator = remember(viewModel) {
        { viewModel.onCalculatorBtnClicked() }
    }

    HistoryExerciseHeader(
        exerciseTitle = title,
        videoUrl = videoUrl,
        isDarkMode = isDarkMode,
        onCalculatorBtnClick = openCalculator
    )

    HistoryExerciseNote(exercise.exerciseNote, isDarkMode)

    // The gap follows the note only when the note has visible text, so a null, empty or
    // whitespace-only note leaves no extra 8dp.
    if (!exercise.exerciseNote.isNullOrBlank()) {
        Spacer(modifier = Modifier.height(8.dp))
    }

    LineTitleSetTime(isDarkMode)

    Spacer(modifier = Modifier.height(8.dp))

    ItemCardioTimeFields(viewModel, exercise, exerciseIndex, isNotLastExercise)

    Spacer(modifier = Modifier.height(32.dp))

    // A provider rather than a Boolean, so shouldShowEditNote is read when the buttons call it; it
    // is remembered per exercise instance.
    val shouldShowEditNote = remember(exercise) { { exercise.shouldShowEditNote } }

    // The add-set button is passed as disabled.
    AddSetAndNoteButtons(
        viewModel = viewModel,
        exerciseUiData = exercise,
        exerciseIndex = exerciseIndex,
        isAddSetButtonEnabled = false,
        shouldEditUserNoteProvider = shouldShowEditNote
    )

    HistoryExerciseUserNote(
        data = exercise.userNoteData,
        exerciseId = exercise.exerciseId,
        exerciseCode = exercise.exerciseCode,
        exerciseName = exercise.title,
    )

    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
private fun LineTitleSetTime(isDarkMode: Boolean) {
    // The label fills the row's width, so TextAlign.Center places it in the middle of the screen
    // rather than at the start.
    val modifier = Modifier
        .fillMaxWidth()
    Text(
        text = stringResource(id = R.string.edit_completed_workout_time),
        modifier = modifier,
        style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
            color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
            textAlign = TextAlign.Center
        ),
        maxLines = 1,
        overflow = TextOverflow.Visible,
    )
}

@Composable
private fun ItemCardioTimeFields(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    isNotLastExercise: Boolean
) {
    val focusManager = LocalFocusManager.current

    // Builds one row per cardio set, so an empty cardioSets list shows no time fields at all.
    exercise.cardioSets.forEach { cardioSet ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            val minutes = cardioSet.minutesFieldValue
            // The callback sends the new TextFieldValue to the view model together with exercise
            // and exerciseIndex, and the view model owns the resulting state.
            val onMinutesChange = remember(
                viewModel,
                exercise,
                exerciseIndex
            ) {
                { newValue: TextFieldValue ->
                    viewModel.updateSetCardioMinutesFieldValue(exercise, exerciseIndex, newValue)
                }
            }
            // Next moves focus to the following focusable field, for example from this set's
            // minutes field to its seconds field.
            val onMinutesNext: KeyboardActionScope.() -> Unit = remember(focusManager) {
                { focusManager.moveFocus(FocusDirection.Next) }
            }
            EditCompletedWorkoutTextField(
                modifier = Modifier.weight(1f),
                value = minutes,
                placeHolderText = "0",
                onValueChanged = onMinutesChange,
                imeAction = ImeAction.Next,
                onKeyBoardNextAction = onMinutesNext,
            ) {
                Text(text = "min")
            }
            // Both fields have weight 1f, so they share what is left of the row equally after this
            // fixed 14dp gap.
            Spacer(Modifier.width(14.dp))
            val seconds = cardioSet.secondsFieldValue
            val onSecondsChange = remember(
                viewModel,
                exercise,
                exerciseIndex
            ) {
                { newValue: TextFieldValue ->
                    viewModel.updateSetCardioSecondsFieldValue(exercise, exerciseIndex, newValue)
                }
            }
            val onSecondsNext: KeyboardActionScope.() -> Unit = remember(focusManager) {
                { focusManager.moveFocus(FocusDirection.Next) }
            }
            // Clearing focus drops focus from the field without moving it anywhere else.
            val onSecondsDone: KeyboardActionScope.() -> Unit = remember(focusManager) { { focusManager.clearFocus() } }
            // The last exercise's seconds field closes the keyboard instead of moving on
            val secondsImeAction = if (isNotLastExercise) ImeAction.Next else ImeAction.Done
            // The field gets both the Next and the Done handlers, and secondsImeAction decides
            // which key the keyboard offers. For example, isNotLastExercise = false gives Done,
            // which ends editing here.
            EditCompletedWorkoutTextField(
                modifier = Modifier.weight(1f),
                value = seconds,
                placeHolderText = "0",
                onValueChanged = onSecondsChange,
                imeAction = secondsImeAction,
                onKeyBoardNextAction = onSecondsNext,
                onKeyBoardDoneAction = onSecondsDone,
            ) {
                Text(text = "sec")
            }
        }
    }
}
