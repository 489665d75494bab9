/*
 * Builds the edit-history screen section for an exercise logged by marking it complete rather than
 * by sets. The header, note, toggle button, add-set/note row and user note are emitted one after
 * another with no container of their own, so the caller's layout decides how they stack. User
 * actions go back to the view model: the header's calculator button and the toggle, which passes
 * both the exercise and its index. The private button animates between its two labels whenever the
 * exercise's completed flag changes.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

@Composable
fun EditHistoryMarkCompleteExercise(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    isDarkMode: Boolean,
) {
    // The same title feeds both the header and the user note's exercise name.
    val title = exercise.title

    // Video data
    val videoUrl = exercise.videoUrl

    // Only the calculator callback is wired here; any video handling is left to the header with
    // the given URL.
    HistoryExerciseHeader(
        exerciseTitle = title,
        videoUrl = videoUrl,
        isDarkMode = isDarkMode,
        onCalculatorBtnClick = {
            viewModel.onCalculatorBtnClicked()
        }
    )

    // Exercise Note
    HistoryExerciseNote(
        exerciseNote = exercise.exerciseNote,
        isDarkMode = isDarkMode
    )

    // The fixed 50dp gap separates the read-only header and note from the interactive controls
    // below.
    Spacer(modifier = Modifier.height(50.dp))

    // Mark as Complete button
    val isMarkCompleted = exercise.isMarkCompleted
    // The button only shows the state it is given. Tapping asks the view model to toggle, and the
    // new flag comes back through `exercise` on recomposition.
    MarkAsCompleteButton(
        isMarkCompleted = isMarkCompleted,
        onMarkCompleteButtonTapped = {
            viewModel.toggleMarkComplete(exercise, exerciseIndex)
        }
    )

    // The 24dp gap sits between the toggle and the action row.
    Spacer(modifier = Modifier.height(24.dp))

    // Add set and Note buttons
    AddSetAndNoteButtons(
        viewModel = viewModel,
        exerciseUiData = exercise,
        exerciseIndex = exerciseIndex,
        isAddSetButtonEnabled = false,
        shouldEditUserNoteProvider = { exercise.shouldShowEditNote }
    )

    // Note
    HistoryExerciseUserNote(
        data = exercise.userNoteData,
        exerciseId = exercise.exerciseId,
        exerciseCode = exercise.exerciseCode,
        exerciseName = exercise.title
    )

    // The 20dp bottom gap leaves space before whatever the caller places next.
    Spacer(
        modifier = Modifier
            .height(20.dp)
    )
}

/**
 * Mark as Complete button
 */
@Composable
private fun MarkAsCompleteButton(
    isMarkCompleted: Boolean,
    onMarkCompleteButtonTapped: () -> Unit,
) {
    // Keyed on the boolean, so the content swaps and animates only when the completed flag flips.
    AnimatedContent(
        targetState = isMarkCompleted,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        transitionSpec = {
            if (isMarkCompleted) {
                // Becoming complete: the new label enters from above (offset -height) and the old
                // one leaves downward, both fading over 400ms.
                slideInVertically(animationSpec = tween(400)) { height -> -height } +
                        fadeIn(animationSpec = tween(400)) togetherWith
                        // SizeTransform(clip = false) lets the sliding labels draw outside the
                        // container while its size changes.
                        slideOutVertically(animationSpec = tween(400)) { height -> height } +
                        fadeOut(animationSpec = tween(400)) using SizeTransform(clip = false)
            } else {
                // Returning to incomplete mirrors the motion: the new label enters from below and
                // the old one exits upward.
                slideInVertically(animationSpec = tween(400)) { height -> height } +
                        fadeIn(animationSpec = tween(400)) togetherWith
                        slideOutVertically(animationSpec = tween(400)) { height -> -height } +
                        fadeOut(animationSpec = tween(400)) using SizeTransform(clip = false)
            }
        },
        label = "transition_change_completed_state"
    ) { completedState ->
        val text = if (completedState) {
            // `completedState` is the state this content instance was built for, not the live
            // parameter, so an outgoing label keeps its old text and colours while it animates
            // away.
            stringResource(id = R.string.completed)
        } else {
            stringResource(id = R.string.log_workout_button_mark_as_complete)
        }

        val textColor = if (completedState) {
            colorResource(id = R.color.log_workout_exercise_button_completed_text)
        } else {
            colorResource(id = R.color.log_workout_exercise_button_mark_as_complete_text)
        }

        val buttonBgColor = if (completedState) {
            colorResource(id = R.color.log_workout_exercise_button_completed_bg)
        } else {
            colorResource(id = R.color.new_green_primary_view)
        }

        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(64.dp))
                .background(
                    color = buttonBgColor,
                    shape = RoundedCornerShape(64.dp)
                )
                .then(
                    if (completedState) {
                        // The 1dp border, drawn in the text colour, appears only in the completed
                        // state. The incomplete state relies on its filled green background
                        // instead.
                        Modifier.border(
                            width = 1.dp,
                            color = textColor,
                            shape = RoundedCornerShape(64.dp)
                        )
                    } else {
                        Modifier
                    }
                )
                .padding(vertical = 14.dp)
                .singleClick(debounceTime = 500L) { onMarkCompleteButtonTapped() },
            style = AppTypography.fontSize14LineHeight20FontWeight600.copy(
                color = textColor,
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
