/*
 * Renders one timed exercise in the workout-history editor: a header, an optional note, a heading
 * row, one editable row per time set, the add-set and note buttons, and the user note.
 * EditHistoryTimeExercise stacks these pieces in order. EditTimeSets walks exercise.timeSets and
 * hands each set to EditTimeSetItem, which draws a tappable set label, a minutes field, a seconds
 * field and a remove icon. Every edit or removal goes to the view model with the exercise, its
 * index and the set index, and the rows show only what setData holds. One
 * EditHistoryTimeSetDimensionData sizes both the heading row and every set row, so the headings
 * line up over the fields.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.composed

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryTimeSetData

@Composable
fun EditHistoryTimeExercise(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    timeSetDimensionData: EditHistoryTimeSetDimensionData,
    isNotLastExercise: Boolean = true,
    onSetTextClicked: (Int) -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    val title = exercise.title
    val videoUrl = exercise.videoUrl
    // The header's callback opens the calculator through the view model, so the same action is
    // used for every exercise.
    HistoryExerciseHeader(
        title,
        videoUrl,
        isDarkMode
    ) { viewModel.onCalculatorBtnClicked() }

    HistoryExerciseNote(
        exercise.exerciseNote,
        isDarkMode
    )

    // The gap is added only when the note has visible text, so a null, empty or whitespace-only
    // note leaves no extra space.
    if (exercise.exerciseNote.isNullOrBlank().not()) Spacer(modifier = Modifier.height(8.dp))

    LineTitleSetTime(
        isDarkMode,
        timeSetDimensionData
    )

    // isNotLastExercise is passed down so that only the final set of the final exercise ends
    // keyboard navigation instead of moving on.
    EditTimeSets(
        viewModel,
        exercise,
        exerciseIndex,
        timeSetDimensionData,
        isNotLastExercise,
        onSetTextClicked,
        isDarkMode,
    )

    // shouldShowEditNote is passed as a lambda rather than read here, so the buttons read the flag
    // themselves.
    AddSetAndNoteButtons(
        viewModel,
        exercise,
        exerciseIndex
    ) { exercise.shouldShowEditNote }

    HistoryExerciseUserNote(
        exercise.userNoteData,
        exercise.exerciseId,
        exercise.exerciseCode,
        exercise.title
    )

    Spacer(modifier = Modifier.height(20.dp))
}


@Composable
private fun LineTitleSetTime(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    data: EditHistoryTimeSetDimensionData,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 10.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The width is setWidth, the same width as each row's set label box, so this heading sits
        // directly above those boxes.
        Text(
            text = stringResource(R.string.edit_completed_workout_set_type_time),
            modifier = Modifier.width(data.setWidth),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                textAlign = TextAlign.Center,
            ),
            overflow = TextOverflow.Visible,
            maxLines = 1
        )

        // This is the same setsPadding spacer the set rows use, which keeps both headings aligned
        // with the row contents.
        Spacer(modifier = Modifier.width(data.setsPadding))

        // One heading spans both time fields and the spacer between them. For example,
        // minutesWidth 48.dp, secondsWidth 48.dp and timeUnitSpacePadding 4.dp give a 100.dp
        // heading centred over both fields.
        Text(
            text = stringResource(R.string.edit_completed_workout_time),
            modifier = Modifier.width(
                data.minutesWidth + data.secondsWidth + data.timeUnitSpacePadding
            ),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                textAlign = TextAlign.Center,
            ),
            overflow = TextOverflow.Visible,
            maxLines = 1
        )
    }
}

@Composable
private fun EditTimeSets(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    timeSetDimensionData: EditHistoryTimeSetDimensionData,
    isNotLastExercise: Boolean,
    onSetTextClicked: (Int) -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    exercise.timeSets
        .forEachIndexed { index, timeSet ->
            val isNotLastSet = isNotLastExercise || index < exercise.timeSets.lastIndex
            EditTimeSetItem(
                viewModel = viewModel,
                exercise = exercise,
                exerciseIndex = exerciseIndex,
                timeSetDimensionData = timeSetDimensionData,
                setIndex = index,
                setData = timeSet,
                isNotLastSet = isNotLastSet,
                isDarkMode = isDarkMode,
                onSetTextClicked = {
                    onSetTextClicked(index)
                }
            )
        }
}

@Composable
private fun EditTimeSetItem(
    modifier: Modifier = Modifier,
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    timeSetDimensionData: EditHistoryTimeSetDimensionData,
    setIndex: Int,
    setData: EditHistoryTimeSetData,
    isNotLastSet: Boolean,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onSetTextClicked: () -> Unit,
) {
    // A target of -1 means one full row width to the left, because graphicsLayer multiplies it by
    // the width. The slide-out takes 300 ms. When the flag is cleared, the 1 ms tween returns the
    // row to place almost at once.
    val currentProgress = if (setData.isSlidingToLeft) -1f else 0f
    val translationXAnimate by animateFloatAsState(
        currentProgress,
        animationSpec = if (setData.isSlidingToLeft) tween(300) else tween(1),
        label = "animation_remove_set_translate_x"
    )

    val focusManager = LocalFocusManager.current

    Row(
        modifier = modifier
            .graphicsLayer {
                // For example, a 360 px wide row at progress -0.5 is drawn 180 px to the left.
                // Translation in graphicsLayer does not change layout, so neighbouring rows do not
                // move during the slide.
                translationX = size.width * translationXAnimate
            }
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            ).composed {
                // Because of composed, each row keeps its own Animatable. It starts at 0, so a row
                // that fades in begins fully transparent.
                val alphaAnimatable = remember {
                    Animatable(0f)
                }
                // The effect restarts whenever shouldFadeIn changes, but it animates only when the
                // flag is true, reaching full opacity in 400 ms.
                LaunchedEffect(setData.shouldFadeIn) {
                    if (setData.shouldFadeIn) {
                        alphaAnimatable.animateTo(1f, tween(400))
                    }
                }

                // When shouldFadeIn is false, no alpha is applied, so the row is fully opaque
                // whatever value the Animatable holds.
                return@composed if (!setData.shouldFadeIn) Modifier else Modifier.alpha(
                    alphaAnimatable.value
                )
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label box uses setWidth to line up under its heading. A tap runs onSetTextClicked,
        // which EditTimeSets has already bound to this set's index.
        Box(
            modifier = Modifier
                .width(timeSetDimensionData.setWidth)
                .height(36.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(
                    1.dp,
                    EDIT_HISTORY_SET_TEXT_BORDER_COLOR,
                    RoundedCornerShape(5.dp)
                )
                .animateSingleClick(animationDuration = 100) { onSetTextClicked() },
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = setData.setText,
                style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                    color = if (isDarkMode) setData.darkSetColor else setData.lightSetColor,
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Visible,
                maxLines = 1
            )
        }

        Spacer(modifier = Modifier.width(timeSetDimensionData.setsPadding))

        // The field shows setData.minutesField. Each keystroke is sent to the view model with the
        // exercise, its index and the set index, so the value the view model stores is what
        // appears. Next moves focus forward.
        EditCompletedWorkoutTextField(
            modifier = Modifier
                .width(timeSetDimensionData.minutesWidth)
                .height(36.dp),
            value = setData.minutesField,
            placeHolderText = "0",
            onValueChanged = { newValue ->
                viewModel.updateSetTimeMinutesFieldValue(
                    exercise,
                    exerciseIndex,
                    setIndex,
                    newValue
                )
            },
            imeAction = ImeAction.Next,
            onKeyBoardNextAction = { focusManager.moveFocus(FocusDirection.Next) },
        ) {
            Text(text = "m")
        }

        Spacer(modifier = Modifier.width(timeSetDimensionData.timeUnitSpacePadding))

        // On every set except the very last one, the seconds field moves focus forward with Next.
        // On the last set it shows Done, and Done clears focus.
        EditCompletedWorkoutTextField(
            modifier = Modifier
                .width(timeSetDimensionData.secondsWidth)
                .height(36.dp),
            value = setData.secondsField,
            placeHolderText = "0",
            onValueChanged = { newValue ->
                viewModel.updateSetTimeSecondsFieldValue(
                    exercise,
                    exerciseIndex,
                    setIndex,
                    newValue
                )
            },
            imeAction = if (isNotLastSet) ImeAction.Next else ImeAction.Done,
            onKeyBoardNextAction = { focusManager.moveFocus(FocusDirection.Next) },
            onKeyBoardDoneAction = { focusManager.clearFocus() }
        ) {
            Text(text = "s")
        }

        Spacer(modifier = Modifier.width(16.dp))

        // The icon is clipped to a circle before the click modifier is applied, so the tap target
        // is circular and sized by removeButtonSize.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "button remove set",
            modifier = Modifier
                .clip(CircleShape)
                .singleClick {
                    // The set is identified by exercise, exerciseIndex and setIndex, the same keys
                    // used by the two field updates above.
                    viewModel.removeSetAtIndex(
                        exercise,
                        exerciseIndex,
                        setIndex
                    )
                }
                .size(timeSetDimensionData.removeButtonSize),
            tint = colorResource(android.R.color.holo_red_dark)
        )
    }
}
