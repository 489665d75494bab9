/*
 * Shows a modal bottom sheet for renaming a workout, with a header row of cancel and save actions
 * above a multi-line text field that starts with the current name. The public composable hosts the
 * sheet and passes the name and callbacks to a private Content. Content keeps the edited text in
 * local state and wraps save so it reports the text and then dismisses. Header only lays out its
 * three pieces and forwards clicks, and the preview renders Content without the sheet.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * The caller owns sheetState, so showing and hiding the sheet are driven from outside. onDismiss
 * runs on a swipe or outside tap, on cancel, and after a save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QSWEditWorkoutNameBottomSheet(
    sheetState: SheetState,
    workoutName: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = AppDimension.radius30,
            topEnd = AppDimension.radius30
        ),
        containerColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
        contentColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e)
    ) {
        Content(
            workoutName = workoutName,
            onSave = onSave,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun ColumnScope.Content(
    workoutName: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is remembered with no keys, so it is seeded only once. For example, "Leg Day"
    // starts with the cursor at offset 7. If workoutName changes later while Content stays
    // composed, the field does not reset.
    val textFieldState = remember { mutableStateOf(TextFieldValue(workoutName, TextRange(workoutName.length))) }
    // The lambda is rebuilt only when onSave or onDismiss changes. It reads textFieldState at
    // click time, so it always sends the latest typed text rather than the text from when it was
    // created.
    val onSaveClick = remember(onSave, onDismiss) {
        {
            // onSave runs before onDismiss, so the caller has the new name before any dismissal
            // handling. The text is passed as typed, without trimming, even when it is empty.
            onSave(textFieldState.value.text)
            onDismiss()
        }
    }
    // Cancel maps straight to onDismiss, so any edits are dropped without calling onSave.
    Header(onCancel = onDismiss, onSave = onSaveClick)
    HorizontalDivider()
    // The field has a fixed 300dp height and shows up to 10 lines. Its transparent focused and
    // unfocused backgrounds let the sheet color show through.
    AppTextField(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        shape = RoundedCornerShape(0.dp),
        value = textFieldState.value,
        onValueChanged = { newValue ->
            textFieldState.value = newValue
        },
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Default,
        textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500,
        textAlign = TextAlign.Start,
        maxLines = 10,
        focusBackgroundColor = Color.Transparent,
        unFocusBackgroundColor = Color.Transparent,
        textColor = DraneliaTheme.colorScheme.onBackground,
        placeHolderColor = colorResource(id = R.color.nutrition_planner_color_secondary_text),
        placeHolderText = stringResource(id = R.string.placeholder_edit_workout_name),
        cursorColor = DraneliaTheme.colorScheme.onBackground
    )
}

/**
 * Lays out cancel on the left, the title in the middle and save on the right. Both actions receive
 * plain callbacks and hold no state.
 */
@Composable
private fun Header(
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_15))
                .singleClick(onClick = onCancel),
            text = stringResource(id = R.string.cancel),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500,
            color = DraneliaTheme.colorScheme.primary
        )
        // weight(1f) lets the Box take all the width left between the two actions, which keeps the
        // title centered between them. The minimum height keeps the row from shrinking when the
        // title is short.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = dimensionResource(id = R.dimen.padding_5),
                    vertical = dimensionResource(id = R.dimen.padding_15)
                )
                .heightIn(min = dimensionResource(id = R.dimen.size_42)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.edit_workout_name),
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
                color = DraneliaTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center
            )
        }
        Text(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_15))
                .singleClick(onClick = onSave),
            text = stringResource(id = R.string.save),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500,
            color = DraneliaTheme.colorScheme.primary
        )
    }
}

/**
 * Content is an extension on ColumnScope, so the preview wraps it in a Column with no-op
 * callbacks.
 */
@Preview
@Composable
private fun Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DraneliaTheme.colorScheme.background)
    ) {
        Content(
            workoutName = "Workout Name",
            onSave = {},
            onDismiss = {}
        )
    }
}
