/*
 * Renders one timed exercise in the edit-completed-workout screen: a header (title, note, column
 * labels), one row per set with minutes and seconds fields and a remove icon, then the
 * add-set/note buttons and the user note. Field edits and removals go to
 * EditCompletedWorkoutViewModel with the exercise and the row's index. ListTimeSets keeps a local
 * list of RemovableItem wrappers, rebuilt whenever the exercise's sets change, so a row's
 * visibility flag can drive its remove animation. A set whose shouldFadeIn flag is set fades in
 * over 400 ms, then the row clears that flag.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.animation.transitionRemoveItemFromList
import com.dranelia.method.common.compose.modifier.animateContentSizeAfterFirstShow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.RemovableItem

/**
 * isNotLastExercise is passed down so that only the final set of the final exercise gets a Done
 * keyboard action instead of Next.
 */
@Composable
fun EditCompletedWorkoutExerciseTime(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseTimeUiModel,
    isNotLastExercise: Boolean = true
) {
    //title and utilities
    ECWTitleAndUtilities(
        title = exercise.title,
        videoUrl = exercise.videoUrl,
        onCalculatorClick = { viewModel.onCalculatorBtnClicked() }
    )

    //exercise note
    ECWExerciseNote(exercise.exerciseNote)
    // The gap is added only when the note has non-blank text, so an empty note leaves no extra
    // space above the column labels.
    if (!exercise.exerciseNote.isNullOrBlank()) {
        Spacer(modifier = Modifier.height(8.dp))
    }

    LineTitleSetTime()
    //list sets
    ListTimeSets(
        viewModel = viewModel,
        exercise = exercise,
        isNotLastExercise = isNotLastExercise,
        setsProvider = { exercise.sets }
    )

    //buttons add set and add edit note
    ECWAddSetAndNoteButtons(
        viewModel = viewModel,
        exercise = exercise,
        shouldShowEditNote = { exercise.shouldShowEditNote },
        jsonOfUserNote = { exercise.userNoteData.addEditNotePassedJson }
    )

    //user note
    ECWUserNote { exercise.userNoteData }
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Header labels sized to line up with ItemSetTime: weight 1 sits over the set-number column and
 * weight 6 spans the two weight-3 time fields, while the trailing 42 dp spacer leaves room for the
 * remove-icon column.
 */
@Composable
private fun LineTitleSetTime() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.edit_completed_workout_set_type_time),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(id = R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Visible,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(id = R.string.edit_completed_workout_time),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(id = R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.weight(6f),
            overflow = TextOverflow.Visible,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(42.dp))
    }
}

@Composable
private fun ListTimeSets(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseTimeUiModel,
    setsProvider: () -> List<ECWExerciseTimeSet>,
    isNotLastExercise: Boolean
) {
    // Remembered without a key, so the wrapper list survives recomposition and is replaced only by
    // the effect below.
    val listRemovableItems = remember {
        mutableStateOf(emptyList<RemovableItem<ECWExerciseTimeSet>>())
    }
    // The key is the sets list itself, so the effect restarts whenever a new list compares
    // unequal. Each restart wraps every set in a fresh RemovableItem and discards earlier
    // visibility changes. On the first frame the local list is still empty, so no rows appear
    // until the effect has run.
    LaunchedEffect(setsProvider()) {
        listRemovableItems.value = setsProvider().map { RemovableItem(item = it) }
    }
    Column(
        modifier = Modifier.animateContentSizeAfterFirstShow(animationSpec = tween(200)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index here is the row's position in the local list, and it is also sent to the view
        // model as setIndex, so the two lists must stay in the same order.
        listRemovableItems.value.forEachIndexed { index, setTime ->
            Spacer(modifier = Modifier.height(2.dp))
            ItemSetTime(
                modifier = Modifier.transitionRemoveItemFromList(
                    shouldBeVisible = { setTime.isVisible.value },
                    animationDuration = viewModel.timeAnimationRemoveSet
                ),
                viewModel = viewModel,
                exercise = exercise,
                index = index,
                set = setTime.item,
                isNotLastSet = isNotLastExercise || index < listRemovableItems.value.lastIndex,
                onRemoveButtonClicked = {
                    listRemovableItems.value.getOrNull(index)?.isVisible?.value = false
                }
            )
        }
    }
}

@Composable
private fun ItemSetTime(
    modifier: Modifier,
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseTimeUiModel,
    index: Int,
    set: ECWExerciseTimeSet,
    isNotLastSet: Boolean,
    onRemoveButtonClicked: () -> Unit
) {
    // Shared by both fields' keyboard actions to move focus to the next field or to clear it.
    val focusManager = LocalFocusManager.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 6.dp, end = 16.dp)
            .composed {
                // Starts fully transparent and is remembered per row, so each row runs its own
                // fade.
                val fadeAlpha = remember { Animatable(0f) }

                // Keyed on the flag, so the fade runs only when shouldFadeIn becomes true.
                // Resetting the flag afterwards restarts this effect as a no-op and drops the
                // alpha modifier below. If the effect is cancelled mid-animation, the flag stays
                // true.
                LaunchedEffect(set.shouldFadeIn.value) {
                    if (set.shouldFadeIn.value) {
                        fadeAlpha.animateTo(1f, tween(400))
                        set.shouldFadeIn.value = false
                    }
                }

                // Alpha follows the animation only while the flag is set; rows that never fade get
                // a plain Modifier.
                if (set.shouldFadeIn.value) {
                    Modifier.alpha(fadeAlpha.value)
                } else {
                    Modifier
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = set.setNo,
            style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                color = colorResource(id = R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Visible,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Minutes always uses Next, because the seconds field of the same row follows it.
        EditCompletedWorkoutTextField(
            modifier = Modifier.weight(3f),
            value = set.minutesFieldValue,
            placeholder = "0",
            onValueChange = {
                viewModel.updateSetTimeMinutesFieldValue(
                    exercise = exercise,
                    setIndex = index,
                    value = it
                )
            },
            imeAction = ImeAction.Next,
            onNext = {
                focusManager.moveFocus(FocusDirection.Next)
            }
        ) {
        }

        Spacer(modifier = Modifier.width(8.dp))

        EditCompletedWorkoutTextField(
            modifier = Modifier.weight(3f),
            value = set.secondsFieldValue,
            placeholder = "0",
            onValueChange = {
                viewModel.updateSetTimeSecondsFieldValue(
                    exercise = exercise,
                    setIndex = index,
                    value = it
                )
            },
            imeAction = if (isNotLastSet) ImeAction.Next else ImeAction.Done,
            onNext = {
                focusManager.moveFocus(FocusDirection.Next)
            },
            onDone = { focusManager.clearFocus() }
        ) {
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The click hides the local row first, starting its remove transition, and then asks the
        // view model to remove the set at the same index.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "button remove set",
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(
                    onClick = {
                        onRemoveButtonClicked()
                        viewModel.removeSetAtIndex(exercise, index)
                    }
                )
                .padding(8.dp)
                .size(16.dp),
            tint = colorResource(id = android.R.color.holo_red_dark)
        )
    }
}
