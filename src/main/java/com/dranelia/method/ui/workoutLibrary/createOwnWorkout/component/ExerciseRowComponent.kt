/*
 * Draws one editable exercise row in the create-own-workout list and turns every user edit into a
 * ManageOwnWorkoutAction tagged with the row's position. ExerciseRow stacks a header (code badge,
 * name field, drag handle), an optional description, either timed or normal input fields, and,
 * when isLastInGroup holds, an add-superset link. Each editable field keeps its own text in state
 * remembered under exercise.key. It updates that state first and then calls onAction, so typing
 * shows at once without waiting for the parent. Drag gestures on the handle are passed on raw
 * through onDragStarted, onDrag and onDragEnd, and the caller does the reordering.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction

/**
 * Entry point for one row. position is sent with every action and is the only identity the caller
 * receives, so it must match the row's current index in the caller's list. exercise.key instead
 * decides when the locally held field text is reset. The three drag callbacks are handed unchanged
 * down to the header's handle.
 */
@Composable
fun ExerciseRow(
    exercise: ExerciseRowUiData,
    position: Int,
    onAction: (ManageOwnWorkoutAction) -> Unit,
    onDragStarted: () -> Unit,
    onDrag: (touchY: Float) -> Unit,
    onDragEnd: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = AppDimension.padding10, bottom = AppDimension.padding5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header comes first, with badge, name field and drag handle in one Row, so the handle
        // sits at the right end of the top line.
        ExerciseHeaderRow(exercise, position, onAction, onDragStarted, onDrag, onDragEnd)

        // Uses isNotBlank, not isNotEmpty, so a description made only of spaces or newlines draws
        // nothing and takes no room.
        if (exercise.description.isNotBlank()) {
            ExerciseDescriptionText(description = exercise.description)
        }

        // exerciseType is a String compared with the enum's toString, so only an exact match picks
        // the timed layout. Any other value, an empty string included, gets the normal
        // Sets/Reps/RIR/Rest fields. For example, the timed preview passes
        // ExerciseType.TIME.toString() and gets Min/Sec/Rest.
        if (exercise.exerciseType == ExerciseType.TIME.toString()) {
            TimedExerciseFields(exercise, position, onAction)
        } else {
            NormalExerciseFields(exercise, position, onAction)
        }

        // Only the row where isLastInGroup holds shows the add-superset link, so a group has one
        // link at its end.
        if (exercise.isLastInGroup) {
            // The link reports this row's position, which is the last exercise of the group, so
            // the caller learns where the group ends.
            AddSupersetButton(position, onAction)
        }
    }
}

// ---------------------------------------------------------------------------
// Header row: code + name + drag handle
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseHeaderRow(
    exercise: ExerciseRowUiData,
    position: Int,
    onAction: (ManageOwnWorkoutAction) -> Unit,
    onDragStarted: () -> Unit,
    onDrag: (touchY: Float) -> Unit,
    onDragEnd: () -> Unit
) {
    /**
     * Holds only the name shown in the field. It starts from the exercise name and is
     * reset whenever the exercise key changes.
     */
    val artificialNameState = remember(exercise.key) { mutableStateOf(exercise.name) }

    // The name field takes weight 1f, so it fills whatever width the badge, spacer and handle
    // leave.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppDimension.padding5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ExerciseCodeBadge(exercise.code)
        Spacer(modifier = Modifier.width(AppDimension.size15))
        // Shows the local state's value, not exercise.name, so a parent change to the name under
        // the same key does not appear here until the key changes.
        ExerciseNameField(
            modifier = Modifier.weight(1f),
            name = artificialNameState.value,
            onNameChanged = { newName ->
                /* Updates only the shown value */
                artificialNameState.value = newName
                /* Reports the new name */
                onAction(ManageOwnWorkoutAction.ExerciseNameChanged(position = position, name = newName))
            }
        )

        // Placed last, so it is the rightmost element. Only this box listens for the reorder
        // gesture, so long-pressing elsewhere on the row starts no drag.
        DragHandle(onDragStarted, onDrag, onDragEnd)
    }
}

// ---------------------------------------------------------------------------
// Drag handle – lines icon
// ---------------------------------------------------------------------------
@Composable
private fun DragHandle(
    onDragStarted: () -> Unit,
    onDrag: (touchY: Float) -> Unit,
    onDragEnd: () -> Unit
) {
    // Each callback goes through rememberUpdatedState because the gesture loop below is keyed on
    // Unit and keeps running across recompositions. Reading these delegates inside it calls the
    // newest lambdas from the caller, not the ones captured at the first composition.
    val currentOnDragStarted by rememberUpdatedState(onDragStarted)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    // A drag starts only after a long press on the handle, so short taps are ignored. A cancelled
    // drag is also reported as onDragEnd, so the caller gets exactly one end call after each start
    // and can treat both cases alike. onDrag receives only the vertical part of each move, as a
    // per-event delta in pixels rather than a running total. The caller must add these up itself:
    // moves of 4f, 6f and -2f mean 8f downward overall.
    val handler = PointerInputEventHandler {
        detectDragGesturesAfterLongPress(
            onDragStart = { currentOnDragStarted() },
            onDragEnd = { currentOnDragEnd() },
            onDragCancel = { currentOnDragEnd() },
            onDrag = { _, dragAmount -> currentOnDrag(dragAmount.y) }
        )
    }
    // The pointer handler sits on this box, so the whole box, not only the drawn icon, is the
    // touch area.
    Box(
        modifier = Modifier
            .size(AppDimension.size30, AppDimension.size40)
            .pointerInput(Unit, handler),
        contentAlignment = Alignment.Center
    ) {
        DragHandleLines()
    }
}

/**
 * Only draws the reorder icon and handles no input itself.
 */
@Composable
private fun DragHandleLines() {
    Icon(
        painter = painterResource(R.drawable.list_reorder_light),
        contentDescription = "reorder",
        modifier = Modifier.size(22.dp),
        tint = colorResource(R.color.edit_workout_reorder_tint),
    )
}

// ---------------------------------------------------------------------------
// Badge circle "A1", "A2" …
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseCodeBadge(code: String) {
    // Draws a circular outline in the primary colour with the exercise code, such as the preview's
    // A1, centred inside. The code is shown as given and is not computed here.
    Box(
        modifier = Modifier
            .size(AppDimension.size40)
            .border(AppDimension.size2, MaterialTheme.colorScheme.primary, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = code,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// ---------------------------------------------------------------------------
// Inline-editable exercise name
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseNameField(
    modifier: Modifier,
    name: String,
    onNameChanged: (String) -> Unit
) {
    // Text colours come from the app's colour scheme local. Background and border come from colour
    // resources shared with ExerciseFieldsGroup, so the name field and the field groups look
    // alike.
    val textScheme = LocalDraneliaColorScheme.current

    // The field is single-line and asks for word capitalisation, so each typed word starts upper
    // case on keyboards that honour it. onValueChange goes straight to the caller's handler, which
    // updates the remembered state. Without that update the field would keep showing the old name.
    BasicTextField(
        value = name,
        onValueChange = onNameChanged,
        modifier = modifier
            .background(
                colorResource(R.color.itemBackground),
                RoundedCornerShape(AppDimension.radius6)
            )
            .border(
                AppDimension.borderDefault,
                colorResource(R.color.itemBorder),
                RoundedCornerShape(AppDimension.radius6)
            )
            .padding(horizontal = AppDimension.padding8, vertical = AppDimension.padding8),
        textStyle = TextStyle(
            color = textScheme.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal
        ),
        singleLine = true,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        decorationBox = { inner ->
            if (name.isEmpty()) {
                // The placeholder shows only while the name is empty. inner() runs after it in
                // every case, so the cursor and typed text are still drawn.
                Text(
                    text = stringResource(id = R.string.enter_title),
                    color = textScheme.textPlaceholder,
                    fontSize = 15.sp
                )
            }
            inner()
        }
    )
}

// ---------------------------------------------------------------------------
// Description edit button (for description editing)
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseDescriptionButton(onDescriptionClicked: () -> Unit) {
    // Appears in both field layouts. A tap only sends ExerciseDescriptionClicked for this row's
    // position; the button edits nothing itself.
    Icon(
        painter = painterResource(R.drawable.ic_edit_btn),
        contentDescription = "Edit exercise button",
        modifier = Modifier
            .size(AppDimension.size30)
            .animateSingleClick { onDescriptionClicked() },
        tint = MaterialTheme.colorScheme.primary
    )
}

@Composable
private fun ExerciseDescriptionText(description: String) {
    // The description is parsed once per distinct text, since remember is keyed on it.
    val cleanedDescription = remember(description) {
        try {
            // Newlines are turned into <br> first because HTML parsing treats raw newlines as
            // plain whitespace and would join the lines. toString then drops all markup, leaving
            // plain text. For example, "Keep back straight\nBreathe out" stays on two lines
            // instead of merging into one.
            Html.fromHtml(
                description.replace("\n", "<br>"),
                Html.FROM_HTML_MODE_COMPACT
            ).toString()
        } catch (e: Exception) {
            // If parsing throws, the stack trace is logged and the raw description is shown
            // unchanged, so the row still renders.
            printDebugStackTrace(e = e)
            description
        }
    }
    // Drawn full width and bold at 14.sp, between the header and the input fields.
    Text(
        text = cleanedDescription,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppDimension.padding5,
                vertical = AppDimension.padding5
            ),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// ---------------------------------------------------------------------------
// Normal exercise fields: Sets · Reps · RIR · Rest
// ---------------------------------------------------------------------------
@Composable
private fun NormalExerciseFields(
    exercise: ExerciseRowUiData,
    position: Int,
    onAction: (ManageOwnWorkoutAction) -> Unit
) {
    // Each field has its own remembered state, keyed on exercise.key. The typed text is kept while
    // the row shows the same exercise, and every field restarts from the exercise's values when a
    // different key appears here. Parent changes to sets, reps, RIR or rest under an unchanged key
    // are not picked up.
    val artificialSetState = remember(exercise.key) { mutableStateOf(exercise.sets) }
    val artificialRepsState = remember(exercise.key) { mutableStateOf(exercise.reps) }
    val artificialRirState = remember(exercise.key) { mutableStateOf(exercise.rir) }
    val artificialRestState = remember(exercise.key) { mutableStateOf(exercise.rest) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppDimension.padding5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The group takes weight 1f of the row, leaving the spacer and description button their
        // own width. Inside it the four fields weigh 1, 1, 0.8 and 1, which is 3.8 in total. So
        // RIR gets about 21% of the group's width and each other field about 26%.
        ExerciseFieldsGroup(modifier = Modifier.weight(1f)) {
            // Sets uses a number keyboard. KeyboardType only picks the soft keyboard and filters
            // nothing, so every field passes any typed string on unchecked.
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.sets2),
                value = artificialSetState.value,
                hint = "-",
                keyboardType = KeyboardType.Number,
                onValueChanged = { newValue ->
                    artificialSetState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseSetsChanged(
                            position = position,
                            sets = newValue
                        )
                    )
                }
            )
            // Reps uses a text keyboard, so ranges like the preview's 8-12 can be typed.
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.reps2),
                value = artificialRepsState.value,
                hint = "-",
                keyboardType = KeyboardType.Text,
                onValueChanged = { newValue ->
                    artificialRepsState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseRepsChanged(
                            position = position,
                            reps = newValue
                        )
                    )
                }
            )
            // RIR also takes text and gets the narrower 0.8 weight.
            ExerciseLabeledField(
                modifier = Modifier.weight(0.8f),
                label = stringResource(R.string.rir),
                value = artificialRirState.value,
                hint = "-",
                keyboardType = KeyboardType.Text,
                onValueChanged = { newValue ->
                    artificialRirState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseRirChanged(
                            position = position,
                            rir = newValue
                        )
                    )
                }
            )
            // Rest shows the hint 0s while empty. Values such as the preview's 90s are kept as
            // strings with the unit included.
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.rest),
                value = artificialRestState.value,
                hint = "0s",
                keyboardType = KeyboardType.Number,
                onValueChanged = { newValue ->
                    artificialRestState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseRestChanged(
                            position = position,
                            rest = newValue
                        )
                    )
                }
            )
        }

        Spacer(modifier = Modifier.width(AppDimension.size15))
        // The description button sits outside the bordered group, after a spacer.
        ExerciseDescriptionButton(
            onDescriptionClicked = {
                onAction(ManageOwnWorkoutAction.ExerciseDescriptionClicked(position = position))
            }
        )
    }
}

// ---------------------------------------------------------------------------
// Timed exercise fields: Min · Sec · Rest
// ---------------------------------------------------------------------------
@Composable
private fun TimedExerciseFields(
    exercise: ExerciseRowUiData,
    position: Int,
    onAction: (ManageOwnWorkoutAction) -> Unit
) {
    // Uses the same keyed local state as the normal layout, for the fields this layout shows.
    val artificialSetState = remember(exercise.key) { mutableStateOf(exercise.sets) }
    val artificialTimeState = remember(exercise.key) { mutableStateOf(exercise.time) }
    val artificialRestState = remember(exercise.key) { mutableStateOf(exercise.rest) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppDimension.padding5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three fields are equally weighted, so each gets one third of the group's width.
        ExerciseFieldsGroup(modifier = Modifier.weight(1f)) {
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.timed_min),
                value = artificialSetState.value,
                hint = "-",
                keyboardType = KeyboardType.Number,
                onValueChanged = { newValue ->
                    artificialSetState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseSetsChanged(
                            position = position,
                            sets = newValue
                        )
                    )
                }
            )
            // Seconds are held in exercise.time and sent as ExerciseTimeChanged.
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.timed_sec),
                value = artificialTimeState.value,
                hint = "-",
                keyboardType = KeyboardType.Number,
                onValueChanged = { newValue ->
                    artificialTimeState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseTimeChanged(
                            position = position,
                            time = newValue
                        )
                    )
                }
            )
            // Rest behaves as in the normal layout and sends the same ExerciseRestChanged action,
            // so both exercise kinds report rest alike.
            ExerciseLabeledField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.rest),
                value = artificialRestState.value,
                hint = "0s",
                keyboardType = KeyboardType.Number,
                onValueChanged = { newValue ->
                    artificialRestState.value = newValue
                    onAction(
                        ManageOwnWorkoutAction.ExerciseRestChanged(
                            position = position,
                            rest = newValue
                        )
                    )
                }
            )
        }
        Spacer(modifier = Modifier.width(AppDimension.size15))
        // The same description button as in the normal layout, sending the same action.
        ExerciseDescriptionButton(
            onDescriptionClicked = {
                onAction(ManageOwnWorkoutAction.ExerciseDescriptionClicked(position = position))
            }
        )
    }
}

// ---------------------------------------------------------------------------
// Reusable field group wrapper (bordered container)
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseFieldsGroup(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // A Row with the same itemBackground colour, itemBorder colour and radius6 shape as the name
    // field. content runs in RowScope, so callers can give each field a weight, as both field
    // layouts do.
    Row(
        modifier = modifier
            .background(
                colorResource(R.color.itemBackground),
                RoundedCornerShape(AppDimension.radius6)
            )
            .border(
                AppDimension.borderDefault,
                colorResource(R.color.itemBorder),
                RoundedCornerShape(AppDimension.radius6)
            )
            .padding(AppDimension.padding3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

// ---------------------------------------------------------------------------
// Single labeled field inside an ExerciseFieldsGroup
// ---------------------------------------------------------------------------
@Composable
private fun ExerciseLabeledField(
    modifier: Modifier,
    label: String,
    value: String,
    hint: String,
    keyboardType: KeyboardType,
    onValueChanged: (String) -> Unit
) {
    val textScheme = LocalDraneliaColorScheme.current
    // The label and input sit side by side. This padding is added after whatever weight the
    // caller's modifier already carries.
    Row(
        modifier = modifier.padding(
            start = AppDimension.padding5,
            end = AppDimension.padding5
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label keeps its natural width, and the text field after it takes the rest with
        // weight 1f.
        Text(text = label, color = textScheme.primaryTextColor, fontSize = 14.sp)
        // The field shows only what value holds, so the caller must feed the edited text back, as
        // the remembered states do. Otherwise typing would not appear.
        BasicTextField(
            value = value,
            onValueChange = onValueChanged,
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = AppDimension.padding2,
                    vertical = AppDimension.padding4
                ),
            textStyle = TextStyle(
                color = textScheme.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            ),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            decorationBox = { inner ->
                if (value.isEmpty()) {
                    // The hint shows only while the value is empty. It uses the placeholder colour
                    // but the same size and weight as real input, so hint and typed value line up.
                    Text(
                        text = hint,
                        color = textScheme.textPlaceholder,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                inner()
            }
        )
    }
}

// ---------------------------------------------------------------------------
// "+ Add superset" link – shown only on the last exercise of a group
// ---------------------------------------------------------------------------
@Composable
private fun AddSupersetButton(position: Int, onAction: (ManageOwnWorkoutAction) -> Unit) {
    // A tap sends SupersetButtonClicked with this row's position, and animateSingleClick handles
    // the click.
    Text(
        text = stringResource(id = R.string.add_superset),
        modifier = Modifier
            .padding(top = AppDimension.padding4, bottom = AppDimension.padding4)
            .animateSingleClick {
                onAction(ManageOwnWorkoutAction.SupersetButtonClicked(position = position))
            },
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// ---------------------------------------------------------------------------
// Previews
// ---------------------------------------------------------------------------
@Preview(showBackground = true)
@Composable
private fun ExerciseRowPreview() {
    // Previews a normal exercise with a description and all four normal values filled.
    // exerciseType and isLastInGroup are left at ExerciseRowUiData's defaults.
    AppTheme {
        ExerciseRow(
            exercise = ExerciseRowUiData(
                key = "a",
                code = "A1",
                name = "Hammer curls",
                description = "Hammer curls are a variation of the standard arm curl targeting the brachioradialis and arm muscles.",
                sets = "3",
                reps = "8-12",
                rir = "2",
                rest = "90s",
                time = ""
            ),
            position = 0,
            onAction = {},
            onDragStarted = {},
            onDrag = {},
            onDragEnd = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun TimedExerciseRowPreview() {
    // Previews a timed exercise. exerciseType set to ExerciseType.TIME.toString() selects the
    // Min/Sec/Rest fields, and the empty description means no description text is drawn.
    AppTheme {
        ExerciseRow(
            exercise = ExerciseRowUiData(
                key = "b",
                code = "B2",
                name = "Plank hold",
                description = "",
                sets = "1",
                reps = "",
                rir = "",
                rest = "30s",
                time = "60s",
                exerciseType = ExerciseType.TIME.toString()
            ),
            position = 1,
            onAction = {},
            onDragStarted = {},
            onDrag = {},
            onDragEnd = {},
        )
    }
}
