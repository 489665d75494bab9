/*
 * Draws the set table for one exercise: a header row of column labels, then one editable row per
 * entry in exercise.sets. QSWSetView places SetTitleView and SetList straight into the caller's
 * Column. SetList turns each row's position into an index that it passes to the caller's
 * callbacks. Nothing here holds state: text shown comes from exercise, and edits only travel up
 * through the callbacks, so a field changes only after the caller updates exercise. While a bottom
 * sheet is visible, every field and tap target in the rows is disabled.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateContentSizeAfterFirstShow
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData

/**
 * Defined on ColumnScope so the header and list become children of the caller's Column rather than
 * a new container. The rest-timer callback is wrapped so it only fires for exercises with a
 * positive rest time.
 */
@Composable
fun ColumnScope.QSWSetView(
    exercise: QSWExerciseUiData,
    isBottomSheetVisible: Boolean = false,
    isDarkMode: Boolean,
    onSetTextClicked: (Int) -> Unit,
    onUpdateSetRep: (Int, TextFieldValue) -> Unit,
    onUpdateSetWeight: (Int, TextFieldValue) -> Unit,
    onDeleteSet: (Int) -> Unit,
    onShowRestTimer: () -> Unit
) {
    SetTitleView(
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_16)
        ),
        exercise = exercise
    )

    // enabled is the inverse of isBottomSheetVisible, so showing the sheet locks all rows at once.
    SetList(
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_10)
        ),
        sets = exercise.sets,
        enabled = !isBottomSheetVisible,
        isDarkMode = isDarkMode,
        onSetTextClicked = onSetTextClicked,
        onUpdateSetRep = onUpdateSetRep,
        onUpdateSetWeight = onUpdateSetWeight,
        onShowRestTimer = {
            if (exercise.restTime > 0) {
                // Reached only when restTime > 0; with restTime 0, pressing Done on a reps field
                // just clears focus and no timer is requested.
                onShowRestTimer()
            }
        },
        onDeleteSet = onDeleteSet
    )
}

/**
 * Header labels use the same 1/5/3 weight split and 8dp gaps as SetItem, so each label sits over
 * its column.
 */
@Composable
private fun SetTitleView(
    modifier: Modifier = Modifier,
    exercise: QSWExerciseUiData
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With softWrap off and Visible overflow, a label longer than its cell draws past the edge
        // instead of wrapping or ending in an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.set_cap),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(8.dp))

        Box(
            modifier = Modifier.weight(5f),
            contentAlignment = Alignment.TopStart
        ) {
            // The when has no else branch, so a new WeightUnit case will not compile until a label
            // is added here.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 10.dp),
                text = when (exercise.weightUnit) {
                    WeightUnit.KG -> stringResource(R.string.kg).uppercase()
                    WeightUnit.LBS -> stringResource(R.string.lb).uppercase()
                },
                style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                    color = colorResource(R.color.light_002019_dark_ffffff),
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Visible,
                softWrap = false,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            modifier = Modifier
                .weight(3f)
                .padding(horizontal = 10.dp),
            text = stringResource(R.string.reps_cap),
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1
        )
        // Fixed space on the right, where each row shows its delete icon, so the weighted columns
        // do not stretch into it.
        Spacer(modifier = Modifier.width(40.dp))
    }
}

/**
 * Sets are identified to the caller only by their position in sets. For example, editing reps in
 * the third row calls onUpdateSetRep(2, value). Removing a set shifts the indices of every later
 * row.
 */
@Composable
private fun SetList(
    modifier: Modifier = Modifier,
    sets: List<QSWSetUiData>,
    enabled: Boolean,
    isDarkMode: Boolean,
    onSetTextClicked: (Int) -> Unit,
    onUpdateSetRep: (Int, TextFieldValue) -> Unit,
    onUpdateSetWeight: (Int, TextFieldValue) -> Unit,
    onDeleteSet: (Int) -> Unit,
    onShowRestTimer: () -> Unit
) {
    // tween(200) is a 200 ms animation spec, handed to animateContentSizeAfterFirstShow.
    Column(
        modifier = modifier.animateContentSizeAfterFirstShow(tween(200)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(
            space = dimensionResource(R.dimen.padding_12)
        )
    ) {
        // The delete wrapper ignores the QSWSetUiData that SetItem passes and reports the index
        // instead, like the other callbacks.
        sets.forEachIndexed { index, set ->
            SetItem(
                set = set,
                enabled = enabled,
                isDarkMode = isDarkMode,
                onSetTextClicked = {
                    onSetTextClicked(index)
                },
                onUpdateSetRep = {
                    onUpdateSetRep(index, it)
                },
                onUpdateSetWeight = {
                    onUpdateSetWeight(index, it)
                },
                onShowRestTimer = onShowRestTimer,
                onDeleteSet = { onDeleteSet(index) }
            )
        }
    }
}

/**
 * Shows one set as a label cell, a weight field, a reps field and a delete icon. The weights 1, 5
 * and 3 must stay in step with SetTitleView.
 */
@Composable
private fun SetItem(
    set: QSWSetUiData,
    enabled: Boolean,
    isDarkMode: Boolean,
    onSetTextClicked: () -> Unit,
    onUpdateSetRep: (TextFieldValue) -> Unit,
    onUpdateSetWeight: (TextFieldValue) -> Unit,
    onDeleteSet: (QSWSetUiData) -> Unit,
    onShowRestTimer: () -> Unit
) {
    // Read once per composition so the keyboard actions can move focus forward from the weight
    // field and clear it after the reps field.
    val focusManager = LocalFocusManager.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole 36dp-high cell is the tap target for onSetTextClicked, not just the text, and
        // it ignores taps while enabled is false.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .animateSingleClick(
                    enabled = enabled,
                    200,
                    onClick = onSetTextClicked
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The colour is picked from the set's own light or dark value using the caller's
            // isDarkMode flag, not the system theme.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = set.setText,
                style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                    color = if (isDarkMode) set.darkTextColor else set.lightTextColor,
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Visible,
                softWrap = false,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The decimal keyboard allows fractional weights. Next moves focus to the next target in
        // order instead of closing the keyboard. Focused and unfocused backgrounds use the same
        // colour, so focus does not change the fill.
        QSWTextField(
            modifier = Modifier
                .weight(5f)
                .padding(
                    end = 36.dp
                ),
            value = set.weight,
            enabled = enabled,
            placeHolderText = stringResource(R.string.weight_cap),
            onValueChanged = onUpdateSetWeight,
            keyboardType = KeyboardType.Decimal,
            imeAction = ImeAction.Next,
            onKeyBoardNextAction = {
                focusManager.moveFocus(FocusDirection.Next)
            },
            focusBackgroundColor = colorResource(R.color.light_ffffff_dark_3d3d3d),
            unFocusBackgroundColor = colorResource(R.color.light_ffffff_dark_3d3d3d),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Done clears focus first and then asks for the rest timer, so the keyboard is dismissed
        // before any timer appears. QSWSetView drops the request when restTime is not positive.
        QSWTextField(
            modifier = Modifier
                .weight(3f)
                .height(36.dp)
                .padding(end = 12.dp),
            value = set.rep,
            enabled = enabled,
            placeHolderText = stringResource(R.string.reps_cap),
            onValueChanged = onUpdateSetRep,
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
            onKeyBoardDoneAction = {
                focusManager.clearFocus()
                onShowRestTimer()
            },
            focusBackgroundColor = colorResource(R.color.light_ffffff_dark_3d3d3d),
            unFocusBackgroundColor = colorResource(R.color.light_ffffff_dark_3d3d3d),
        )

        // clip comes before the click modifier, so the press feedback is circular. padding(8)
        // comes after the click modifier and before size(16), so the tap area is 16 + 8 + 8 = 32dp
        // while the glyph stays 16dp.
        Icon(
            modifier = Modifier
                .clip(CircleShape)
                .animateSingleClick(
                    enabled = enabled,
                    200,
                    debounceTime = 300,
                    onClick = {
                        onDeleteSet(set)
                    }
                )
                .padding(8.dp)
                .size(16.dp),
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "button remove set",
            tint = colorResource(android.R.color.holo_red_dark)
        )
    }
}

/**
 * Wrapped in a Column because QSWSetView can only be called from a ColumnScope. It uses mock data
 * and no-op callbacks, so edits in the preview change nothing.
 */
@Preview
@Composable
private fun Preview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        QSWSetView(
            exercise = QSWExerciseUiData.mock(),
            isBottomSheetVisible = false,
            isDarkMode = isSystemInDarkTheme(),
            onSetTextClicked = { },
            onUpdateSetRep = { _, _ -> },
            onUpdateSetWeight = { _, _ -> },
            onDeleteSet = { },
            onShowRestTimer = { }
        )
    }
}
