/*
 * Draws one logged row of a strength set as a 40dp row with five boxes: a tappable set tag, the
 * previous set's text, a reps field, a weight field and a delete icon. Width is split by weights
 * 1:2:2:3:1. Every value shown comes from uiState, and every edit or tap goes out through a
 * callback. The row keeps no state of its own, so the caller must write each new TextFieldValue
 * back into uiState before typed text appears. isTimerActive gates all of it: it is passed to both
 * click modifiers, disables both fields and blocks their change callbacks.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme

/**
 * The caller owns all state here: reps and weight are echoed straight from uiState, so an
 * onRepsChange or onWeightChange that drops the new value leaves the field unchanged on screen.
 */
@Composable
fun StrengthSetItemComposable(
    uiState: StrengthSetUiState,
    onRepsChange: (TextFieldValue) -> Unit,
    onWeightChange: (TextFieldValue) -> Unit,
    onDeleteClick: () -> Unit,
    onSetTypeClick: () -> Unit,
    isTimerActive: Boolean
) {
    val scheme = LocalDraneliaColorScheme.current
    val currentTextFieldColor = scheme.primaryTextColor
    val currentFocusManager = LocalFocusManager.current
    // darkMode is used only to pick the cursor colour of the two fields.
    val darkMode = LocalContext.current.isDarkMode();

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(MaterialTheme.colorScheme.background),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The five weights sum to 9, so on a 360dp-wide row this tag box gets 40dp, the
        // previous-set and reps boxes 80dp each, the weight box 120dp and the delete box 40dp.
        Box(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight()
                .animateSingleClick(!isTimerActive, 200, 200L, onClick = { onSetTypeClick() }),
            contentAlignment = Alignment.Center
        ) {
            // setNo wins over setCode, and "-" shows only when both are null; for example, setNo
            // "1" with any setCode shows "1".
            val displaySetTag = uiState.setNo ?: uiState.setCode ?: "-"
            Text(
                text = displaySetTag,
                color = uiState.setTypeNameColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }


        Box(
            modifier = Modifier
                .weight(2.0f)
                .fillMaxHeight()
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = uiState.previousSetText,
                color = Color.Gray,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }


        Box(
            modifier = Modifier
                .weight(2.0f)
                .fillMaxHeight()
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The change callback is guarded by isTimerActive even though the field is also
            // disabled then, so no edit reaches onRepsChange while the timer runs.
            BasicTextField(
                value = uiState.reps,
                onValueChange = { newValue ->
                    if (!isTimerActive) onRepsChange(newValue)
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, MaterialTheme.shapes.small),
                enabled = uiState.isInputEnabled && !isTimerActive,
                textStyle = TextStyle(color = currentTextFieldColor, fontSize = 12.sp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { currentFocusManager.moveFocus(FocusDirection.Next) }
                ),
                cursorBrush = SolidColor(if (darkMode) Color.White else Color.Black),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Box stacks its children, so this placeholder sits under the text drawn
                        // by innerTextField. It fades out as soon as reps holds any character and
                        // back in when the text is cleared.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = uiState.reps.text.isEmpty(),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            Text("Kg", color = Color.Gray, fontSize = 12.sp)
                        }
                        // BasicTextField needs innerTextField called exactly once inside
                        // decorationBox; without this call no text or cursor would be drawn.
                        innerTextField()
                    }
                }
            )
        }

        Box(
            modifier = Modifier
                .weight(3.0f)
                .fillMaxHeight()
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The decimal keyboard allows values such as "50.5". The text is passed on unparsed,
            // so checking the number is left to onWeightChange.
            BasicTextField(
                value = uiState.weight,
                onValueChange = { newValue ->
                    if (!isTimerActive) onWeightChange(newValue)
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, MaterialTheme.shapes.small),
                enabled = uiState.isInputEnabled && !isTimerActive,
                textStyle = TextStyle(color = currentTextFieldColor, fontSize = 12.sp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { if (!isTimerActive) currentFocusManager.clearFocus() }
                ),
                cursorBrush = SolidColor(if (darkMode) Color.White else Color.Black),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Unlike the reps placeholder, this one fills the whole decoration box,
                        // but it is still drawn beneath the text.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = uiState.weight.text.isEmpty(),
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            Text(
                                text = "Kg",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }

        Box(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // Only the 22dp icon carries the click modifier, so taps elsewhere in this box do
            // nothing.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "Remove Set",
                modifier = Modifier
                    .size(22.dp)
                    .animateSingleClick(
                        !isTimerActive,
                        200,
                        200L,
                        onClick = { onDeleteClick() }
                    ),
                tint = Color.Red
            )
        }
    }
}

/**
 * Renders the row in the design preview with fixed sample data and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun PreviewStrengthSetItemComposable() {
    // Arguments are positional, so they must follow the constructor's parameter order, and any
    // reordering of StrengthSetUiState changes what the preview shows.
    val dummyUiState = StrengthSetUiState(
        "1",
        "1",
        null,
        TextFieldValue("10"),
        TextFieldValue("50.5"),
        true,
        Color.Blue,
        "45kg x 10"
    )

    // MaterialTheme supplies the colorScheme.background and shapes.small that the row reads.
    // isTimerActive is false, so the preview shows the row in its active, editable form.
    MaterialTheme {
        StrengthSetItemComposable(
            uiState = dummyUiState,
            onRepsChange = {},
            onWeightChange = {},
            onDeleteClick = {},
            onSetTypeClick = {},
            isTimerActive = false
        )
    }
}
