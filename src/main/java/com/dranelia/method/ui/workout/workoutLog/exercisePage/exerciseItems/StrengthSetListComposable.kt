/*
 * Renders a workout exercise's strength sets as a vertical column of rows and includes a
 * design-time preview of it. Each row is built from one StrengthSetUiState. The list composable
 * gives each row its own callbacks, which pass the row's position in the list to the caller's
 * list-level handlers. That way one set of handlers serves every row. The preview feeds three
 * sample sets through the app's color scheme.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview

import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors

/**
 * Displays a list of strength set items vertically.
 */
@Composable
fun StrengthSetListComposable(
    uiStateList: List<StrengthSetUiState>,
    onRepsChange: (index: Int, reps: TextFieldValue) -> Unit,
    onWeightChange: (index: Int, newValue: TextFieldValue) -> Unit,
    onDeleteClick: (index: Int) -> Unit,
    onSetTypeClick: (index: Int) -> Unit,
    isTimerActive: Boolean,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies to the column, not to the rows. Rows stack from the top and
    // align to the start edge, with no spacing added between them here.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is the row's position in this uiStateList, not its id. Callers must apply it
        // to the same list they passed in. An empty list draws an empty column. Every row receives
        // the same isTimerActive value.
        uiStateList.forEachIndexed { index, individualUiState ->
            StrengthSetItemComposable(
                uiState = individualUiState,
                onRepsChange = { newReps -> onRepsChange(index, newReps) },
                onWeightChange = { newWeight -> onWeightChange(index, newWeight) },
                onDeleteClick = { onDeleteClick(index) },
                onSetTypeClick = { onSetTypeClick(index) },
                isTimerActive = isTimerActive,
            )
        }
    }
}


@Preview(showBackground = true, name = "Strength Set List")
@Composable
fun PreviewStrengthSetListComposable() {
    // All three sample sets share setCode "1" and a blue color, and differ only in numbers and
    // previous-set text.
    val sampleList = listOf(
        StrengthSetUiState(
            id = "1",
            setNo = "1",
            setCode = "1",
            setTypeNameColor = androidx.compose.ui.graphics.Color.Blue,
            reps = TextFieldValue("10"),
            weight = TextFieldValue("50.5"),
            isInputEnabled = true,
            previousSetText = "45kg x 10"
        ),
        StrengthSetUiState(
            id = "2",
            setNo = "2",
            setCode = "1",
            setTypeNameColor = androidx.compose.ui.graphics.Color.Blue,
            reps = TextFieldValue("8"),
            weight = TextFieldValue("55.0"),
            isInputEnabled = true,
            previousSetText = "50kg x 8"
        ),
        StrengthSetUiState(
            id = "3",
            setNo = "3",
            setCode = "1",
            setTypeNameColor = androidx.compose.ui.graphics.Color.Blue,
            reps = TextFieldValue("6"),
            weight = TextFieldValue("60.0"),
            isInputEnabled = true,
            previousSetText = "55kg x 6"
        )
    )

    // Chooses dark or light colors from the system setting and provides them to everything
    // composed inside this block.
    CompositionLocalProvider(
        LocalDraneliaColorScheme provides if (isSystemInDarkTheme()) darkDraneliaColors else lightDraneliaColors
    ) {
        // DraneliaTheme.colorScheme is read inside the provider's scope, so it is evaluated within
        // it.
        MaterialTheme(colorScheme = DraneliaTheme.colorScheme) {
            // The handlers do nothing, and isTimerActive is true, so the preview shows the
            // timer-running state.
            StrengthSetListComposable(
                uiStateList = sampleList,
                onRepsChange = { _, _ -> },
                onWeightChange = { _, _ -> },
                onDeleteClick = {},
                onSetTypeClick = {},
                isTimerActive = true
            )
        }
    }
}
