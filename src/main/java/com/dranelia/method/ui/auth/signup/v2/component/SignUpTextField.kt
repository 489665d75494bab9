/*
 * Wraps the shared AppTextField with defaults for sign-up screens: a numeric keyboard, a Next IME
 * action, an 8dp rounded shape, the same border color whether focused or not, and a single line.
 * Every argument is passed through as given, except that the cursor color is tied to the text
 * color. A private Preview shows the field with fixed text inside a centered box.
 */
package com.dranelia.method.ui.auth.signup.v2.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Holds no state of its own, so the text shown is always the value the caller passes. Edits reach
 * the caller only through onValueChanged, which must supply the new value on the next composition.
 * Callers entering names or emails must override keyboardType, because the default is Number.
 */
@Composable
fun SignUpTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    placeHolderText: String? = null,
    placeHolderColor: Color = colorResource(R.color.normal_border_or_placeholder),
    placeHolderTextAlign: TextAlign = TextAlign.Start,
    shape: Shape = RoundedCornerShape(8.dp),
    paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onValueChanged: (TextFieldValue) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onKeyBoardNextAction: (KeyboardActionScope.() -> Unit)? = null,
    onKeyBoardDoneAction: (KeyboardActionScope.() -> Unit)? = null,
    focusBorderColor: Color = colorResource(R.color.normal_border_or_placeholder),
    unFocusBorderColor: Color = colorResource(R.color.normal_border_or_placeholder),
    focusBackgroundColor: Color = Color.Unspecified,
    unFocusBackgroundColor: Color = Color.Unspecified,
    textColor: Color = colorResource(R.color.light_191c1b_dark_ffffff),
    textStyle: TextStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500,
    maxLines: Int = 1,
    textAlign: TextAlign? = null,
    trailingComposable: (@Composable () -> Unit)? = null
) {

    // Every parameter goes through unchanged, so any default set above is what AppTextField
    // receives. The one extra argument is cursorColor, which takes its value from textColor.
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
        onKeyBoardNextAction = onKeyBoardNextAction,
        onKeyBoardDoneAction = onKeyBoardDoneAction,
        focusBorderColor = focusBorderColor,
        unFocusBorderColor = unFocusBorderColor,
        focusBackgroundColor = focusBackgroundColor,
        unFocusBackgroundColor = unFocusBackgroundColor,
        textColor = textColor,
        // The cursor uses the same color as the text
        cursorColor = textColor,
        textStyle = textStyle,
        maxLines = maxLines,
        textAlign = textAlign,
        trailingComposable = trailingComposable,
    )
}

/**
 * Uses a fixed value and a no-op onValueChanged, so the text shown here never changes.
 */
@Composable
private fun Preview() {
    // The field fills the width inside the box's 15dp padding, centered in a 100dp-high area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(15.dp), contentAlignment = Alignment.Center
    ) {
        // "This is a text field" is 20 characters long, so TextRange(0, 20) selects the whole
        // text.
        val value = TextFieldValue(
            text = "This is a text field",
            selection = TextRange(0, 20)
        )


        // Only the required arguments are passed, so this shows the default styling.
        SignUpTextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            onValueChanged = {},
        )
    }
}
