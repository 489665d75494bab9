/*
 * Renders one cardio exercise in the completed-workout editor as a stack of sections: a title bar
 * with video and calculator actions, the exercise note, a centered time header, one
 * minutes/seconds row per set, add-set and note buttons, and the user's note. Calculator clicks
 * and every minutes or seconds edit go to the view model. The 8 dp gap after the exercise note
 * appears only when that note has visible text. The last-exercise flag only changes the keyboard
 * action of the seconds fields.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel

/**
 * Emits its sections without a wrapping layout, so the caller's parent container decides how they
 * are arranged.
 */
@Composable
fun EditCompletedWorkoutExerciseCardio(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseCardioUiModel,
    isNotLastExercise: Boolean = true
) {
    ECWTitleAndUtilities(
        title = exercise.title,
        videoUrl = exercise.videoUrl,
        onCalculatorButtonClick = { viewModel.onCalculatorBtnClicked() }
    )
    ECWExerciseNote(exercise.exerciseNote)
    // Null, empty and whitespace-only notes all skip this gap.
    if (!exercise.exerciseNote.isNullOrBlank()) Spacer(modifier = Modifier.height(8.dp))
    LineTitleSetTime()
    Spacer(modifier = Modifier.height(8.dp))
    ItemCardioTimeFields(
        viewModel,
        exercise,
        isNotLastExercise
    )
    Spacer(modifier = Modifier.height(32.dp))
    // The third argument is fixed to false here. The edit-note flag and the passed JSON are handed
    // over as lambdas, so they are read when the callee invokes them rather than at this call.
    ECWAddSetAndNoteButtons(
        viewModel,
        exercise,
        false,
        { exercise.shouldShowEditNote },
        { exercise.userNoteData.addEditNotePassedJson }
    )
    ECWUserNote { exercise.userNoteData }
    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
private fun LineTitleSetTime() {
    // TextOverflow.Visible lets a long single-line label draw past its bounds instead of being cut
    // off or ellipsized.
    Text(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(id = R.string.edit_completed_workout_time),
        style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
            color = colorResource(id = R.color.edit_completed_workout_exercise_text),
            textAlign = TextAlign.Center
        ),
        overflow = TextOverflow.Visible,
        maxLines = 1
    )
}

@Composable
private fun ItemCardioTimeFields(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseCardioUiModel,
    isNotLastExercise: Boolean
) {
    // One focus manager is shared by every field's keyboard callbacks, so Next moves from minutes
    // to seconds, and from seconds on to the next focusable field.
    val fm = LocalFocusManager.current
    exercise.sets.forEach { cardioSet ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both fields use weight(1f), so they split the row's width equally after the 14 dp
            // spacer.
            EditCompletedWorkoutTextField(
                modifier = Modifier.weight(1f),
                value = cardioSet.minutesFieldValue,
                onValueChange = { value ->
                    viewModel.updateSetCardioMinutesFieldValue(exercise, value)
                },
                valueHint = "0",
                imeAction = ImeAction.Next,
                onNext = { fm.moveFocus(FocusDirection.Next) }
            ) {
                Text(text = stringResource(id = R.string.edit_completed_workout_minutes))
            }
            Spacer(modifier = Modifier.width(14.dp))
            // The last-exercise flag applies to every row, so a last exercise with three sets
            // shows Done on all three seconds fields.
            EditCompletedWorkoutTextField(
                modifier = Modifier.weight(1f),
                value = cardioSet.secondsFieldValue,
                onValueChange = { value ->
                    viewModel.updateSetCardioSecondsFieldValue(exercise, value)
                },
                valueHint = "0",
                // The last exercise's seconds field closes the keyboard instead of moving on
                imeAction = if (isNotLastExercise) ImeAction.Next else ImeAction.Done,
                onNext = { fm.moveFocus(FocusDirection.Next) },
                onDone = { fm.clearFocus() }
            ) {
                Text(text = stringResource(id = R.string.edit_completed_workout_seconds))
            }
        }
    }
}
