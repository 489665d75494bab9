/*
 * Renders one strength exercise in the workout-history editor: a header, the exercise note, a
 * column-title row with a lbs/kg toggle, one editable row per set, the add-set and note buttons,
 * and the user note. Each set row has weight and reps fields and a delete icon. Each of these
 * sends its change to the view model along with the exercise, its index and the set index. Row
 * animations are driven by flags on the set data: isSlidingToLeft slides a row out to the left,
 * and shouldFadeIn fades it in. One EditStrengthSetDimensionData supplies the column widths to
 * both the title row and the set rows, so their columns line up.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.animation.animateColorAsState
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
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.dranelia.method.R
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData

/**
 * Padding in dp applied to the start, top and end of each set row. Its start/end value matches the
 * 16.dp horizontal padding of the title row, which keeps the set, weight and reps columns aligned.
 */
const val EDIT_STRENGTH_SET_PADDING_SPACE = 16

/**
 * Emits its sections in a fixed order, with no container of its own, so the caller's layout stacks
 * them. Set rows come from exercise.strengthSets in list order, and each row is told its position
 * through the index.
 */
@Composable
fun EditHistoryStrengthExercise(
    viewModel: EditWorkoutHistoryViewModel,
    exercise: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    strengthSetDimensionData: EditStrengthSetDimensionData,
    isNotLastExercise: Boolean = true,
    onSetTextClicked: (setIndex: Int) -> Unit,
    onChangeWeightUnit: (unit: WeightUnit) -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    HistoryExerciseHeader(
        exercise.title,
        exercise.videoUrl,
        isDarkMode,
        onCalculatorBtnClick = { viewModel.onCalculatorBtnClicked(exercise.calculatorDataJson) },
    )
    HistoryExerciseNote(exercise.exerciseNote, isDarkMode)
    LineTitleSetStrength(exercise, strengthSetDimensionData, isDarkMode, onChangeWeightUnit)
    exercise.strengthSets.forEachIndexed { index, setData ->
        val isNotLastSet = isNotLastExercise || index < exercise.strengthSets.lastIndex
        // The set-label callback is wrapped here so the caller receives the set index without
        // ItemSetStrength needing to know about it.
        ItemSetStrength(
            modifier = Modifier,
            viewModel,
            exercise,
            exerciseIndex,
            strengthSetDimensionData,
            index,
            setData,
            isNotLastSet,
            isDarkMode,
            onSetTextClicked = { onSetTextClicked(index) },
        )
    }

    // The note flag is passed as a lambda, so it is read from exercise when the buttons ask for it
    // rather than when this call is made.
    AddSetAndNoteButtons(
        viewModel,
        exercise,
        exerciseIndex,
        shouldEditUserNoteProvider = { exercise.shouldShowEditNote },
    )

    HistoryExerciseUserNote(exercise.userNoteData, exercise.exerciseId, exercise.exerciseCode, exercise.title)

    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
private fun ItemSetStrength(
    modifier: Modifier = Modifier,
    model: EditWorkoutHistoryViewModel,
    data: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    dimensionUiData: EditStrengthSetDimensionData,
    setIndex: Int,
    setData: EditHistoryStrengthSetUiData,
    isNotLastSet: Boolean,
    isDarkMode: Boolean,
    onSetTextClicked: () -> Unit,
) {
    // The target is -1 while the set is sliding out and 0 otherwise. Multiplied by the row width
    // in graphicsLayer, -1 moves the row one full width to the left. The slide-out takes 300 ms.
    // The return to 0 uses a 1 ms tween, so the row snaps back almost at once when the flag
    // clears.
    val xState by animateFloatAsState(
        targetValue = if (setData.isSlidingToLeft) -1f else 0f,
        animationSpec = if (setData.isSlidingToLeft) {
            tween(300)
        } else {
            tween(1)
        },
        label = "animation_remove_set_translate_x"
    )
    // Used by the keyboard Next and Done actions of the two text fields, to move or drop focus.
    val focusManager: FocusManager = LocalFocusManager.current
    // graphicsLayer comes before padding, so the translation moves the whole padded row, not just
    // its content.
    Row(
        modifier = modifier
            .graphicsLayer { translationX = xState * size.width }
            .fillMaxWidth()
            .padding(
                start = EDIT_STRENGTH_SET_PADDING_SPACE.dp,
                top = EDIT_STRENGTH_SET_PADDING_SPACE.dp,
                end = EDIT_STRENGTH_SET_PADDING_SPACE.dp,
            )
            .composed {
                // The Animatable starts at 0. The effect animates it to 1 on first composition and
                // again whenever shouldFadeIn changes. Alpha is applied only while shouldFadeIn is
                // true. If the row first appears with the flag false, the value has already
                // reached 1 by the time the flag turns true, so the fade is seen only when the row
                // enters composition with the flag already set.
                val alphaAnimationState = remember { Animatable(0f) }
                LaunchedEffect(key1 = setData.shouldFadeIn) {
                    alphaAnimationState.animateTo(1f)
                }
                if (setData.shouldFadeIn) Modifier.alpha(alphaAnimationState.value) else Modifier
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Set Column
        Box(
            modifier = Modifier
                .size(dimensionUiData.setWidth, 36.dp)
                .border(
                    width = 1.dp,
                    color = EDIT_HISTORY_SET_TEXT_BORDER_COLOR,
                    shape = RoundedCornerShape(5.dp),
                )
                .animateSingleClick(animationDuration = 100, onClick = onSetTextClicked)
        ) {
            // The set label colour comes from the set data itself, picked by theme, so each set
            // can carry its own colours.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = setData.setText,
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                    color = if (isDarkMode) {
                        setData.darkSetColor
                    } else {
                        setData.lightSetColor
                    },
                    textAlign = TextAlign.Center,
                ),
            )
        }

        // Weight Column
        Spacer(modifier = Modifier.width(16.dp))

        // Weight input with a decimal keyboard. Every change goes to updateSetStrengthWeight with
        // the exercise, the exercise index and the set index, so the view model can find the set
        // to update. Next moves focus to the following field, normally the reps field of the same
        // row.
        EditCompletedWorkoutTextField(
            Modifier
                .width(dimensionUiData.weightWidth)
                .height(36.dp),
            setData.totalWeightsFieldValue,
            stringResource(id = R.string.edit_completed_workout_weight),
            onValueChanged = { newValue ->
                model.updateSetStrengthWeight(data, exerciseIndex, setIndex, newValue)
            },
            keyboardType = KeyboardType.Decimal,
            imeAction = ImeAction.Next,
            onKeyBoardNextAction = { focusManager.moveFocus(FocusDirection.Next) },
            onKeyBoardDoneAction = { focusManager.clearFocus() },
        )

        // Reps Column
        Spacer(modifier = Modifier.width(16.dp))
        // Reps input. Its IME action is Next for every set except the last set of the last
        // exercise, where it is Done.
        EditCompletedWorkoutTextField(
            Modifier
                .width(dimensionUiData.repsWidth)
                .height(36.dp),
            setData.totalRepsFieldValue,
            stringResource(id = R.string.edit_completed_workout_reps),
            onValueChanged = { newValue ->
                model.updateSetStrengthReps(data, exerciseIndex, setIndex, newValue)
            },
            imeAction = if (isNotLastSet) ImeAction.Next else ImeAction.Done,
            onKeyBoardNextAction = { focusManager.moveFocus(FocusDirection.Next) },
        )

        // Spacer before the delete icon. A tap calls removeSetAtIndex for this set, passing a 500
        // debounce time to animateSingleClick. The size modifier comes after clip and the click
        // handler in the chain.
        Spacer(modifier = Modifier.width(16.dp))
        // Delete button
        Icon(
            painter = painterResource(R.drawable.ic_close),
            modifier = Modifier
                .clip(CircleShape)
                .animateSingleClick(
                    animationDuration = 100,
                    debounceTime = 500,
                    onClick = { model.removeSetAtIndex(data, exerciseIndex, setIndex) },
                )
                .size(16.dp),
            contentDescription = "button remove set",
            tint = colorResource(android.R.color.holo_red_dark),
        )
    }
}


/**
 * Column titles for the set rows. The widths and spacers (setWidth, 16.dp, weightWidth, 16.dp,
 * repsWidth) repeat those in ItemSetStrength, so changing one without the other misaligns the
 * titles and the fields.
 */
@Composable
private fun LineTitleSetStrength(
    data: EditHistoryExerciseItemData,
    dimensionUiData: EditStrengthSetDimensionData,
    isDarkMode: Boolean,
    onChangeWeightUnit: (WeightUnit) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Set Column
        Text(
            text = stringResource(id = R.string.edit_completed_workout_set),
            modifier = Modifier.width(dimensionUiData.setWidth),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                textAlign = TextAlign.Center,
            ),
        )

        // Weight Column
        Spacer(modifier = Modifier.width(16.dp))
        // The weight title and the unit switch share one box of weightWidth, with the title pinned
        // to the start and the switch to the end, so both fit above the weight column.
        Box(
            modifier = Modifier.width(dimensionUiData.weightWidth),
        ) {
            Text(
                text = stringResource(id = R.string.edit_completed_workout_weight),
                modifier = Modifier.align(Alignment.CenterStart),
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                    color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                ),
            )
            SwitchWeightUnit(
                Modifier.align(Alignment.CenterEnd),
                unit = data.weightUnit,
                onChangeWeightUnit = onChangeWeightUnit,
            )
        }

        // Reps Column
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(id = R.string.edit_completed_workout_reps),
            modifier = Modifier.width(dimensionUiData.repsWidth),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                textAlign = TextAlign.Start,
            ),
        )
    }
}

/**
 * The LBS label must stay first and the KG label second. The background modifier always draws the
 * LBS half on the left and the KG half on the right, and the highlight slides between them. The
 * unit is passed as a lambda that returns the current value.
 */
@Composable
private fun SwitchWeightUnit(
    modifier: Modifier = Modifier,
    unit: WeightUnit,
    onChangeWeightUnit: (WeightUnit) -> Unit,
) {
    Row(
        modifier = modifier
            .drawWeightUnitSwitchBackground {
                unit
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Selection is passed as lambdas comparing against the unit captured in this composition.
        // Each click handler reports its fixed unit to the caller, which is expected to feed the
        // new unit back in.
        LbsUnit({ unit == WeightUnit.LBS }, { onChangeWeightUnit(WeightUnit.LBS) })
        KgUnit({ unit == WeightUnit.KG }, { onChangeWeightUnit(WeightUnit.KG) })
    }
}

/**
 * The LBS label's text colour animates over 300 ms between the selected and unselected colour
 * resources. Only its left corners are rounded, matching the left half of the drawn outline, so
 * the clipped click area fits that half.
 */
@Composable
private fun LbsUnit(
    isSelected: () -> Boolean,
    onSelect: () -> Unit,
) {
    val context = LocalContext.current
    val textColorState: Color by animateColorAsState(
        targetValue = if (isSelected()) {
            context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected)
        } else {
            context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_text_unselected)
        },
        animationSpec = tween(300),
        label = "animation_change_weight_unit_kg_text_color"
    )

    Text(
        text = stringResource(id = R.string.lbs),
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
            .singleClick(debounceTime = 500L, onClick = onSelect)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
            color = textColorState,
            textAlign = TextAlign.Center
        )
    )

}

/**
 * Same as LbsUnit but for KG. It uses the default animation spec instead of a 300 ms tween, and
 * rounds only its right corners to match the right half of the outline.
 */
@Composable
private fun KgUnit(
    isSelected: () -> Boolean,
    onSelect: () -> Unit,
) {
    val context = LocalContext.current
    val textColorState: Color by animateColorAsState(
        targetValue = if (isSelected()) {
            context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected)
        } else {
            context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_text_unselected)
        },
        label = "animation_change_weight_unit_kg_text_color"
    )

    Text(
        text = stringResource(id = R.string.kg),
        modifier = Modifier
            .clip(RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp))
            .singleClick(debounceTime = 500L, onClick = onSelect)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
            color = textColorState,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Draws the two-part outline behind the unit switch, plus a highlighted outline that slides to the
 * selected half. It is built with composed so it can read composition locals, remember values and
 * run an animation.
 */
private fun Modifier.drawWeightUnitSwitchBackground(
    weightUnitProvider: () -> WeightUnit,
): Modifier = this.composed {
    val context = LocalContext.current
    val density: Density = LocalDensity.current
    // Remembered with no key, so the corner radius and the 1.dp stroke are converted to pixels
    // once, using the density present at first composition.
    val borderData = remember {
        with(density) {
            val borderRadius = 8.dp.toPx()
            WeightUnitBorderData(
                radius = CornerRadius(borderRadius, borderRadius),
                stroke = Stroke(width = 1.dp.toPx()),
            )
        }
    }
    // Keyed on the current unit, so both colours are read again from resources whenever the unit
    // changes.
    val colorData = with(weightUnitProvider()) {
        remember(this) {
            WeightUnitColorsData(
                unselected = context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_border_unselected),
                selected = context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected),
            )
        }
    }
    // 0 means the LBS half and 1 means any other unit. The value animates between them over 300
    // ms, and every value in between drives both the highlight's position and its corner shape.
    val xState: Float by animateFloatAsState(
        targetValue = if (weightUnitProvider() == WeightUnit.LBS) 0f else 1f,
        animationSpec = tween(300),
        label = "state_switch_weight_unit_value_offset_x"
    )

    // The cache block reads xState, so the paths are rebuilt on every animation frame, as well as
    // when the size changes. The draw lambda then only strokes them.
    drawWithCache {
        // Each half is exactly half of the total width. For example, a 100 px wide switch gives
        // two 50 px halves.
        val width = (size.width / 2)
        val height = size.height
        // Same 8.dp radius as borderData, converted here in the draw scope so it can be
        // interpolated.
        val totalBorderRadiusPx = 8.dp.toPx()

        val offsetX = width * xState
        // The highlight's corners morph as it slides. With an 8.dp radius at density 2 (16 px): at
        // xState 0 the left corners are 16 and the right 0, matching the LBS half. At 0.5 both are
        // 8. At 1 the left corners are 0 and the right 16, matching the KG half. Dividing by 1f
        // leaves the fraction equal to xState.
        val selectLbsTopBottomLeftBorderRadiusPx = lerp(
            start = totalBorderRadiusPx,
            stop = 0f,
            fraction = xState / 1f
        )
        val selectLbsTopRightBottomRightBorderRadiusPx = lerp(
            start = 0f,
            stop = totalBorderRadiusPx,
            fraction = xState / 1f
        )

        // Outline of the left (LBS) half, rounded only on its left corners.
        val lbsFormPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Offset.Zero.let { offset ->
                        Rect(
                            offset = offset,
                            size = Size(width = width, height = height),
                        )
                    },
                    topLeft = borderData.radius,
                    bottomLeft = borderData.radius,
                )
            )
        }

        // Outline of the right (KG) half, starting at x = width and rounded only on its right
        // corners.
        val kgFormPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Offset(x = width, y = 0f).let { offset ->
                        Rect(
                            offset = offset,
                            size = Size(width = width, height = height),
                        )
                    },
                    topRight = borderData.radius,
                    bottomRight = borderData.radius,
                )
            )
        }

        // The highlighted outline is half the width, and its left edge moves from 0 to width as
        // xState goes from 0 to 1. For example, a 100 px switch at xState 0.25 puts it at x =
        // 12.5.
        val selectedFormPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Offset(x = offsetX, y = 0f).let { offset ->
                        Rect(
                            offset = offset,
                            size = Size(width = width, height = height),
                        )
                    },
                    topLeft = CornerRadius(
                        x = selectLbsTopBottomLeftBorderRadiusPx,
                        y = selectLbsTopBottomLeftBorderRadiusPx,
                    ),
                    topRight = CornerRadius(
                        x = selectLbsTopRightBottomRightBorderRadiusPx,
                        y = selectLbsTopRightBottomRightBorderRadiusPx,
                    ),
                    bottomRight = CornerRadius(
                        x = selectLbsTopRightBottomRightBorderRadiusPx,
                        y = selectLbsTopRightBottomRightBorderRadiusPx,
                    ),
                    bottomLeft = CornerRadius(
                        x = selectLbsTopBottomLeftBorderRadiusPx,
                        y = selectLbsTopBottomLeftBorderRadiusPx,
                    ),
                )
            )
        }

        // The selected path is drawn last, so where its stroke overlaps the unselected outlines,
        // the selected colour shows on top.
        onDrawBehind {
            // Draw lbs section
            drawPath(
                path = lbsFormPath,
                color = colorData.unselected,
                style = borderData.stroke,
            )

            // Draw kg section
            drawPath(
                path = kgFormPath,
                color = colorData.unselected,
                style = borderData.stroke,
            )

            // Draw selected section
            drawPath(
                path = selectedFormPath,
                color = colorData.selected,
                style = borderData.stroke,
            )
        }
    }

}
