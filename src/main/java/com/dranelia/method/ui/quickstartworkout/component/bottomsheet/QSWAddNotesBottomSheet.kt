/*
 * Shows a modal bottom sheet for adding or editing a workout note, starting from the notes passed
 * in. QSWAddNotesBottomSheet hosts the sheet and hands the notes and callbacks to Content. Content
 * keeps the draft text in local state and lays out a Header row, a divider and a multi-line text
 * field. Save sends the draft to onSave and then calls onDismiss. Cancel and the sheet's own
 * dismiss request only call onDismiss, so the draft is dropped.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
 * The caller owns sheetState and decides when the sheet is shown; notes is only the starting text,
 * and edits leave this function solely through onSave.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QSWAddNotesBottomSheet(sheetState: SheetState, notes : String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = AppDimension.radius30, topEnd = AppDimension.radius30),
        containerColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
        contentColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
    ) {
        // Content is an extension on ColumnScope, so it can run inside the sheet's column content
        // here and inside a plain Column in the preview.
        Content(notes, onSave, onDismiss)
    }
}

@Composable
private fun ColumnScope.Content(notes : String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // remember has no key, so the draft is built once per composition of the sheet; a later change
    // to notes does not reset it. The cursor starts at the end of the text, e.g. for "abc" the
    // selection is TextRange(3).
    val state = remember { mutableStateOf(TextFieldValue(notes, TextRange(notes.length))) }
    // Based on the incoming notes, not the draft, so clearing the field while typing does not
    // change the title.
    val isEdit = notes.isNotEmpty()
    // The draft is saved before dismissing, so the caller has the text before the sheet is asked
    // to close.
    Header(isEdit, onDismiss) { onSave(state.value.text); onDismiss() }
    HorizontalDivider()
    // The field has a fixed height and transparent borders so it blends into the sheet, with at
    // most 10 lines shown.
    AppTextField(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        value = state.value,
        placeHolderText = stringResource(id = R.string.notes_hint),
        placeHolderColor = colorResource(id = R.color.nutrition_planner_color_secondary_text),
        shape = RoundedCornerShape(0.dp),
        onValueChanged = { state.value = it },
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Default,
        focusBorderColor = Color.Transparent,
        unFocusBorderColor = Color.Transparent,
        cursorColor = DraneliaTheme.colorScheme.onBackground,
        textColor = DraneliaTheme.colorScheme.onBackground,
        textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500,
        textAlign = TextAlign.Start,
        maxLines = 10
    )
}

/**
 * Lays out cancel on the left, the title in the middle and save on the right.
 */
@Composable
private fun Header(
    isEdit: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(id = R.string.cancel),
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_15))
                .singleClick {
                    onCancel()
                },
            color = DraneliaTheme.colorScheme.primary,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500,
        )

        // weight(1f) gives the title all width left between the two actions, which keeps it
        // centred between them whatever their text length.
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
            // Uses the edit title when notes were passed in and the add title when they were
            // empty.
            Text(
                text = if (isEdit) stringResource(R.string.edit_notes) else stringResource(id = R.string.add_notes),
                color = DraneliaTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
            )
        }

        Text(
            text = stringResource(id = R.string.save),
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_15))
                .singleClick {
                    onSave()
                },
            color = DraneliaTheme.colorScheme.primary,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    // The preview passes non-empty notes, so it shows the edit title; its callbacks do nothing.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) { Content("This is a notes", {}, {}) }
}
