/*
 * Renders one strength exercise in the completed-workout editor: header utilities and notes, a
 * column header row, one editable row per set, and add-set and note controls. Data flows down from
 * ECWExerciseStrengthUiModel, and every edit goes back up through EditCompletedWorkoutViewModel
 * calls (reps, weight, set removal, weight unit, calculator). ListSets keeps its own local list of
 * RemovableItem wrappers, rebuilt only when renderMutableId changes. Because of that, removing a
 * set takes two steps: the row's local visibility flag flips first so it can animate out, then the
 * view model is told to drop that index. The kg/lbs switch draws two outlined halves with a
 * selection outline that slides between them as the unit changes.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.dranelia.method.R
import com.dranelia.method.common.compose.animation.transitionRemoveItemFromList
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.animateContentSizeAfterFirstShow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.RemovableItem

/**
 * Emits its sections as siblings with no container of its own, so the caller's layout stacks them.
 * isNotLastExercise only affects whether the final set row's weight field ends with a Done or a
 * Next keyboard action.
 */
@Composable
fun EditCompletedWorkoutExerciseStrength(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseStrengthUiModel,
    isNotLastExercise: Boolean = true
) {
    ECWTitleAndUtilities(
        title = exercise.title,
        videoUrl = exercise.videoUrl
    ) {
        // The calculator button sends this exercise's calculatorDataJson to the view model
        // unchanged.
        viewModel.onCalculatorBtnClicked(exercise.calculatorDataJson)
    }
    ECWExerciseNote(note = exercise.exerciseNote)
    LineTitleSetStrength(viewModel, exercise)
    // The sets are passed as a lambda so ListSets reads them inside its effect, at the moment
    // renderMutableId changes, rather than when this function composes.
    ListSets(
        viewModel = viewModel,
        exercise = exercise,
        renderMutableId = exercise.renderMutableId,
        setsProvider = { exercise.sets },
        isNotLastExercise = isNotLastExercise
    )
    // The providers defer reads of the note flag and the note payload to the child that uses them.
    ECWAddSetAndNoteButtons(
        viewModel = viewModel,
        exercise = exercise,
        shouldShowEditNoteProvider = { exercise.shouldShowEditNote },
        userNoteProvider = { exercise.userNoteData.addEditNotePassedJson }
    )
    // The user-note section gets the whole userNoteData through a lambda, so the read happens
    // inside that child.
    ECWUserNote(userNoteProvider = { exercise.userNoteData })
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Shows the set rows from a local snapshot of the sets instead of reading exercise.sets directly.
 * Row positions are passed to the view model as set indices, so the snapshot must stay in the same
 * order as the model's list.
 */
@Composable
private fun ListSets(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseStrengthUiModel,
    renderMutableId: Long,
    setsProvider: () -> List<ECWExerciseStrengthSet>,
    isNotLastExercise: Boolean
) {
    // Starts empty, so the first frame has no rows until the effect below fills the list.
    var listSets by remember {
        mutableStateOf(emptyList<RemovableItem<ECWExerciseStrengthSet>>())
    }

    // Rebuild the removable items whenever the render id changes
    LaunchedEffect(renderMutableId) {
        // Every rebuild wraps the sets in fresh RemovableItem objects, so any visibility flags set
        // on the previous wrappers are dropped.
        listSets = setsProvider().map {
            RemovableItem(item = it)
        }
    }

    Column(
        modifier = Modifier.animateContentSizeAfterFirstShow(tween(200)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A row hidden by its remove button stays in listSets until the next rebuild, so the
        // indices of the rows after it do not shift until then.
        listSets.forEachIndexed { index, item ->
            val modifier = Modifier.transitionRemoveItemFromList(
                shouldRemoveProvider = { item.isVisible.value },
                timeAnimationRemove = viewModel.timeAnimationRemoveSet
            )
            // isNotLastSet is false only on the last row of the last exercise. For example, with
            // isNotLastExercise false and three sets, rows 0 and 1 get true and row 2 gets false.
            ItemSetStrength(
                modifier = modifier,
                viewModel = viewModel,
                exercise = exercise,
                index = index,
                set = item.item,
                isNotLastSet = isNotLastExercise || index < listSets.lastIndex,
                onRemoveButtonClicked = {
                    listSets.getOrNull(index)?.isVisible?.value = false
                }
            )
        }
    }
}

/**
 * Lays out one set row: the set number, a reps field, a weight field and a remove icon. It uses
 * the same 1/3/5 width weights as LineTitleSetStrength so the columns line up under the header
 * labels.
 */
@Composable
private fun ItemSetStrength(
    modifier: Modifier = Modifier,
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseStrengthUiModel,
    index: Int,
    set: ECWExerciseStrengthSet,
    isNotLastSet: Boolean,
    onRemoveButtonClicked: () -> Unit
) {
    // Captured once so the keyboard actions below can move focus forward or clear it.
    val focusManager = LocalFocusManager.current

    // This spacer sits outside the Row in ListSets' Column, so the removal modifier passed to the
    // Row does not affect it.
    Spacer(modifier = Modifier.height(2.dp))

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 6.dp,
                end = 6.dp,
            )
            .composed {
                // Alpha starts at 0 and is kept per row for as long as this composed modifier
                // stays in composition.
                val alphaAnimation = remember { Animatable(0F) }

                // Restarts whenever shouldFadeIn flips, handing the set and the alpha holder to
                // fadeInSetAnimation.
                LaunchedEffect(set.shouldFadeIn.value) {
                    fadeInSetAnimation(set, alphaAnimation)
                }

                // The animated alpha is applied only while the set is flagged to fade in.
                // Otherwise the row draws fully opaque, whatever value the Animatable holds.
                if (set.shouldFadeIn.value) {
                    return@composed Modifier.alpha(alphaAnimation.value)
                } else {
                    return@composed Modifier
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // set no
        Text(
            text = set.setNo,
            modifier = Modifier.weight(1F),
            style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(8.dp))

        // total reps
        EditCompletedWorkoutTextField(
            modifier = Modifier
                .weight(3F)
                .padding(end = 12.dp),
            value = set.totalRepsFieldValue,
            label = stringResource(R.string.edit_completed_workout_reps),
            onValueChange = {
                viewModel.updateSetStrengthReps(
                    exercise = exercise,
                    index = index,
                    currentReps = it
                )
            },
            imeAction = ImeAction.Next,
            keyboardActions = { focusManager.moveFocus(FocusDirection.Next) }
        )

        Spacer(modifier = Modifier.width(8.dp))

        // total weights
        EditCompletedWorkoutTextField(
            modifier = Modifier
                .weight(5F)
                .padding(end = 36.dp),
            value = set.totalWeightsFieldValue,
            label = stringResource(R.string.edit_completed_workout_weight),
            onValueChange = {
                viewModel.updateSetStrengthWeight(
                    exercise = exercise,
                    index = index,
                    totalWeights = it
                )
            },
            keyboardType = KeyboardType.Decimal,
            imeAction = if (isNotLastSet) ImeAction.Next else ImeAction.Done,
            keyboardActions = { focusManager.moveFocus(FocusDirection.Next) },
            keyboardActions2 = { focusManager.clearFocus() }
        )

        // remove set
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "button remove set",
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(debounceTime = 500L) {
                    // The local flag is cleared first so the row starts its removal transition,
                    // then the view model removes the set by its index. The 500 ms debounce stops
                    // a double tap from removing two sets.
                    onRemoveButtonClicked.invoke()
                    viewModel.removeSetAtIndex(exercise, index)
                }
                .padding(8.dp)
                .size(16.dp),
            tint = colorResource(android.R.color.holo_red_dark)
        )
    }
}

/**
 * Draws the header labels over the set rows. The weight column also holds the kg/lbs switch.
 */
@Composable
private fun LineTitleSetStrength(
    viewModel: EditCompletedWorkoutViewModel,
    exercise: ECWExerciseStrengthUiModel
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 6.dp, top = 10.dp, end = 6.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // set no
        Text(
            text = stringResource(id = R.string.edit_completed_workout_set),
            modifier = Modifier.weight(1F),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(8.dp))

        // total reps
        Text(
            text = stringResource(id = R.string.edit_completed_workout_reps),
            modifier = Modifier
                .weight(3F)
                .padding(horizontal = 10.dp),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(8.dp))

        // total weights
        Box(
            modifier = Modifier.weight(5F),
            contentAlignment = Alignment.TopStart
        ) {
            // The label and the switch share one Box, with the label centered at the start and the
            // switch centered at the end.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 10.dp),
                text = stringResource(id = R.string.edit_completed_workout_weight),
                style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                    color = colorResource(R.color.edit_completed_workout_exercise_text),
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Visible,
                softWrap = false,
                maxLines = 1
            )

            // switch weight unit
            SwitchWeightUnit(
                modifier = Modifier.align(Alignment.CenterEnd),
                exercise = exercise,
                viewModel = viewModel
            )
        }

        // This fixed gap stands in for the remove-icon column of the set rows, which has no
        // header.
        Spacer(modifier = Modifier.width(40.dp))
    }
}

/**
 * Builds the two-segment unit selector. The outline is drawn by the background modifier, and each
 * segment is a clickable label.
 */
@Composable
private fun SwitchWeightUnit(
    modifier: Modifier = Modifier,
    exercise: ECWExerciseStrengthUiModel,
    viewModel: EditCompletedWorkoutViewModel
) {
    // The unit is passed as a provider so it is read inside the composed modifier, which then
    // recomposes on its own.
    Row(
        modifier = modifier.drawWeightUnitSwitchBackground {
            exercise.weightUnit
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The click lambdas are remembered with exercise and viewModel as keys, so they keep the
        // same instance across recompositions until either argument changes.
        val onLbsUnitClicked = remember(exercise, viewModel) {
            {
                viewModel.changeWeightUnit(
                    exercise = exercise,
                    weightUnit = WeightUnit.LBS
                )
            }
        }
        val onKgUnitClicked = remember(exercise, viewModel) {
            {
                viewModel.changeWeightUnit(
                    exercise = exercise,
                    weightUnit = WeightUnit.KG
                )
            }
        }

        // Selection is passed as a lambda, so each label reads the unit itself when it composes.
        LbsUnit(
            isSelected = { exercise.weightUnit == WeightUnit.LBS },
            onSelect = onLbsUnitClicked
        )

        KgUnit(
            isSelected = { exercise.weightUnit == WeightUnit.KG },
            onSelect = onKgUnitClicked
        )
    }
}

/**
 * Draws the lbs segment label. Its text color animates over 300 ms between the selected and
 * unselected colors.
 */
@Composable
private fun LbsUnit(
    isSelected: () -> Boolean,
    onSelect: () -> Unit
) {
    val context = LocalContext.current

    // Read once per composition, and this value sets the color animation's target.
    val isSelectedValue = isSelected()

    val textColor by animateColorAsState(
        targetValue =
            if (isSelectedValue)
                context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected)
            else
                context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_text_unselected),
        label = "animation_change_weight_unit_kg_text_color",
        animationSpec = tween(300)
    )

    // Only the left corners are rounded, matching the left half of the outline drawn by
    // drawWeightUnitSwitchBackground, so the click ripple stays inside that shape.
    Text(
        text = stringResource(R.string.lbs),
        modifier = Modifier
            .clip(RoundedCornerShape(
                topStart = 8.dp,
                bottomStart = 8.dp
            ))
            .singleClick(debounceTime = 500L) { onSelect() }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
            color = textColor,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Same as LbsUnit but for kg, with right-side corners. No animationSpec is given, so the color
 * change uses animateColorAsState's default spec instead of the 300 ms tween.
 */
@Composable
private fun KgUnit(
    isSelected: () -> Boolean,
    onSelect: () -> Unit
) {
    val context = LocalContext.current

    val isSelectedValue = isSelected()

    val textColor by animateColorAsState(
        targetValue =
            if (isSelectedValue)
                context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected)
            else
                context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_text_unselected),
        label = "animation_change_weight_unit_kg_text_color"
    )

    Text(
        text = stringResource(R.string.kg),
        modifier = Modifier
            .clip(RoundedCornerShape(
                topEnd = 8.dp,
                bottomEnd = 8.dp
            ))
            .singleClick(debounceTime = 500L) { onSelect() }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
            color = textColor,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Draws the switch outline behind its content: a left half and a right half in the unselected
 * color, plus a half-width selection outline in the selected color. The selection slides and
 * reshapes as the unit animates.
 */
private fun Modifier.drawWeightUnitSwitchBackground(
    weightUnitProvider: () -> WeightUnit
) = composed {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Remembered without keys, so the pixel sizes are computed once per composition of this
    // modifier and are not recomputed if the density changes.
    val borderData = remember {
        WeightUnitBorderData(
            radius = CornerRadius(with(density) { 8.dp.toPx() }),
            stroke = Stroke(
                width = with(density) { 1.dp.toPx() }
            )
        )
    }

    // Keyed on the current unit, so both colors are re-read from resources each time the unit
    // changes, even though neither color depends on it.
    val colors = remember(weightUnitProvider()) {
        WeightUnitColorsData(
            unselected = context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_border_unselected),
            selected = context.getColorResource(R.color.edit_completed_workout_exercise_weight_unit_selected)
        )
    }

    // offset animation state
    val offsetXAnimation by animateFloatAsState(
        targetValue = if (weightUnitProvider() == WeightUnit.LBS) 0F else 1F,
        animationSpec = tween(300),
        label = "state_switch_weight_unit_value_offset_x"
    )

    // offsetXAnimation is read inside the cache block, so the paths are rebuilt on each animation
    // frame as well as on every size change.
    return@composed drawWithCache {
        // draw rect is container of weight unit switch
        // draw rect including line border LBS
        val lbsRect = Size(size.width / 2, size.height)
        // The lbs half runs from the left edge across half the width, with rounded corners only on
        // its left side.
        val lbsRectOffset = Offset.Zero
        val lbsPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(lbsRectOffset, lbsRect),
                    topLeft = borderData.radius,
                    bottomLeft = borderData.radius
                )
            )
        }

        // draw rect including line border KG
        val kgRect = Size(size.width / 2, size.height)
        // The kg half starts at the midpoint, with rounded corners only on its right side.
        val kgRectOffset = Offset(size.width / 2, 0F)
        val kgPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(kgRectOffset, kgRect),
                    topRight = borderData.radius,
                    bottomRight = borderData.radius
                )
            )
        }

        // corner radii of the selection follow the switch position
        val cornerSwitchWeightUnitValueRadius = lerp(8.dp.toPx(), 0F, offsetXAnimation / 1F)
        val cornerSwitchWeightUnitValueRadius2 = lerp(0F, 8.dp.toPx(), offsetXAnimation / 1F)

        // draw rect is value select switch weight unit value
        val switchWeightUnitValueSize = Size(size.width / 2, size.height)
        // The selection's left edge slides from 0 to half the width. For example, a 100 px wide
        // switch at fraction 0.5 puts it at 25 px.
        val switchWeightUnitValueOffset = Offset(
            x = (size.width / 2) * offsetXAnimation,
            y = 0F
        )
        val switchWeightUnitValuePath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(switchWeightUnitValueOffset, switchWeightUnitValueSize),
                    topLeft = CornerRadius(
                        x = cornerSwitchWeightUnitValueRadius,
                        y = cornerSwitchWeightUnitValueRadius
                    ),
                    topRight = CornerRadius(
                        x = cornerSwitchWeightUnitValueRadius2,
                        y = cornerSwitchWeightUnitValueRadius2
                    ),
                    bottomRight = CornerRadius(
                        x = cornerSwitchWeightUnitValueRadius2,
                        y = cornerSwitchWeightUnitValueRadius2
                    ),
                    bottomLeft = CornerRadius(
                        x = cornerSwitchWeightUnitValueRadius,
                        y = cornerSwitchWeightUnitValueRadius
                    )
                )
            )
        }

        // Both unselected outlines are drawn first and the selected outline last, so it covers the
        // half it overlaps. All three paths are strokes, not fills.
        onDrawBehind {
            drawPath(
                path = lbsPath,
                color = colors.unselected,
                style = borderData.stroke
            )
            drawPath(
                path = kgPath,
                color = colors.unselected,
                style = borderData.stroke
            )
            drawPath(
                path = switchWeightUnitValuePath,
                color = colors.selected,
                style = borderData.stroke
            )
        }
    }
}
