/*
 * Renders the body of an exercise that is logged by marking it complete rather than by entering
 * sets: title and utilities, exercise note, an animated complete/incomplete button, add-set and
 * note buttons, and the user note. User actions are passed to the shared
 * EditCompletedWorkoutViewModel, and the button redraws with its animation whenever the
 * isMarkCompleted value it receives changes.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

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
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise

@Composable
fun EditCompletedWorkoutExerciseMarkComplete(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseMarkCompleteUiModel
) {
    ECWTitleAndUtilities(
        title = exercise.title,
        videoUrl = exercise.videoUrl,
        onCalculatorBtnClicked = { viewModel.onCalculatorBtnClicked() }
    )

    ECWExerciseNote(
        exerciseNote = exercise.exerciseNote
    )

    Spacer(Modifier.height(50.dp))

    MarkAsCompleteButton(
        exercise.isMarkCompleted,
        onMarkCompleteButtonTapped = {
            viewModel.toggleMarkComplete(exercise)
        }
    )

    Spacer(Modifier.height(24.dp))

    // The exercise is cast unchecked to the cardio-set interface so it fits the generic buttons.
    // The note values are passed as lambdas, so they are read when the callee invokes them rather
    // than at this call.
    @Suppress("UNCHECKED_CAST")
    ECWAddSetAndNoteButtons<ECWExerciseCardioSet>(
        viewModel = viewModel,
        exercise = exercise as IECWExercise<ECWExerciseCardioSet>,
        hasPreviousData = false,
        shouldShowEditNote = { exercise.shouldShowEditNote },
        addEditNotePassedJson = { exercise.userNoteData.addEditNotePassedJson }
    )

    ECWUserNote(
        userNoteData = { exercise.userNoteData }
    )

    Spacer(Modifier.height(20.dp))
}

@Composable
private fun MarkAsCompleteButton(
    isMarkCompleted: Boolean,
    onMarkCompleteButtonTapped: () -> Unit
) {
    // Each state change plays a 400 ms slide-and-fade swap between the old and new button
    // contents.
    AnimatedContent(
        targetState = isMarkCompleted,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        transitionSpec = {
            val slideDuration = 400

            if (isMarkCompleted) {
                // Mark completed path
                slideInVertically(animationSpec = tween(slideDuration)) { fullHeight -> -fullHeight } + fadeIn(animationSpec = tween(slideDuration)) togetherWith
                        slideOutVertically(animationSpec = tween(slideDuration)) { fullHeight -> fullHeight } + fadeOut(animationSpec = tween(slideDuration)) using
                        SizeTransform(clip = false)
            } else {
                // Mark as complete path
                slideInVertically(animationSpec = tween(slideDuration)) { fullHeight -> fullHeight } + fadeIn(animationSpec = tween(slideDuration)) togetherWith
                        slideOutVertically(animationSpec = tween(slideDuration)) { fullHeight -> -fullHeight } + fadeOut(animationSpec = tween(slideDuration)) using
                        SizeTransform(clip = false)
            }
        },
        label = "transition_change_completed_state"
    ) { targetState ->
        val text = stringResource(if (targetState) R.string.log_workout_button_completed else R.string.log_workout_button_mark_as_complete)
        val textColor = colorResource(if (targetState) R.color.log_workout_exercise_button_completed_text else R.color.log_workout_exercise_button_mark_as_complete_text)
        val backgroundColor = colorResource(if (targetState) R.color.log_workout_exercise_button_completed_bg else R.color.new_green_primary_view)

        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(64.dp))
                .background(backgroundColor, shape = RoundedCornerShape(64.dp))
                .then(
                    // Conditionally add border based on the transition state
                    if (targetState) {
                        Modifier.border(1.dp, textColor, RoundedCornerShape(64.dp))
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
            maxLines = 1
        )
    }
}
