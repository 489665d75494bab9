/*
 * Wraps AppTextField with defaults for editing a completed workout: a numeric keyboard, a Next IME
 * action, an 8dp rounded shape, 16dp horizontal and 8dp vertical padding, and colors from
 * resources. Every parameter is passed straight through, so callers set only what differs from
 * these defaults.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.AppTypography

/**
 * value and onValueChanged have no defaults, so the caller holds the TextFieldValue state.
 * focusColor and unFocusColor default to the same color resource, so the border looks the same
 * focused or not unless a caller passes two different colors. The keyboard actions default to
 * null, which leaves AppTextField to decide what Next or Done does.
 */
@Composable
fun EditCompletedWorkoutTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    placeHolderText: String? = null,
    placeHolderColor: Color = colorResource(R.color.edit_completed_workout_exercise_set_text_field_placeholder),
    placeHolderTextAlign: TextAlign = TextAlign.Start,
    shape: Shape = RoundedCornerShape(8.dp),
    paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onValueChanged: (TextFieldValue) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onKeyBoardNextAction: (KeyboardActionScope.() -> Unit)? = null,
    onKeyBoardDoneAction: (KeyboardActionScope.() -> Unit)? = null,
    focusColor: Color = colorResource(R.color.edit_completed_workout_how_long_time_took_border),
    unFocusColor: Color = colorResource(R.color.edit_completed_workout_how_long_time_took_border),
    textColor: Color = colorResource(R.color.edit_completed_workout_input_field_text),
    textStyle: TextStyle = AppTypography.fontSize13LineHeight18FontWeight500,
    textAlign: TextAlign? = null,
    trailingComposable: (@Composable () -> Unit)? = null,
) {
    // focusColor and unFocusColor are passed on as the border colors. cursorColor has no parameter
    // of its own and reuses textColor, so the cursor always matches the text color.
    AppTextField(
        modifier = modifier,
        value = value,
        placeHolderText = placeHolderText,
        placeHolderColor = placeHolderColor,
        placeHolderTextAlign = placeHolderTextAlign,
        shape = shape,
        paddingValues = paddingValues,
        onValueChanged = onValueChanged,
        keyboardType = keyboardType,
        imeAction = imeAction,
        focusBorderColor = focusColor,
        unFocusBorderColor = unFocusColor,
        textColor = textColor,
        cursorColor = textColor,
        onKeyBoardNextAction = onKeyBoardNextAction,
        onKeyBoardDoneAction = onKeyBoardDoneAction,
        textStyle = textStyle,
        textAlign = textAlign,
        trailingComposable = trailingComposable,
    )
}
