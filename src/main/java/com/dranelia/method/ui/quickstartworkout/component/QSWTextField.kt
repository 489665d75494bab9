/*
 * Wraps the shared AppTextField in a preset text field, with a design-time preview. QSWTextField
 * adds no logic or state of its own. Every argument goes straight through to AppTextField, and
 * only the defaults differ: a single-line numeric entry whose keyboard shows a Next action.
 * Nothing here remembers the text, so the caller keeps the TextFieldValue, receives edits through
 * onValueChanged, and has to pass the updated value back through value.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.dranelia.method.R
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * By default the focused and unfocused borders share one resource colour and both backgrounds are
 * Unspecified, so focus brings no colour difference unless the caller sets one. textAlign defaults
 * to null while the placeholder aligns to Start, and both keyboard callbacks stay null unless
 * supplied.
 */
@Composable
fun QSWTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    enabled: Boolean = true,
    placeHolderText: String? = null,
    placeHolderColor: Color = colorResource(id = R.color.normal_border_or_placeholder),
    placeHolderTextAlign: TextAlign = TextAlign.Start,
    shape: Shape = RoundedCornerShape(8.dp),
    paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onValueChanged: (TextFieldValue) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onKeyBoardNextAction: (KeyboardActionScope.() -> Unit)? = null,
    onKeyBoardDoneAction: (KeyboardActionScope.() -> Unit)? = null,
    focusBorderColor: Color = colorResource(id = R.color.normal_border_or_placeholder),
    unFocusBorderColor: Color = colorResource(id = R.color.normal_border_or_placeholder),
    focusBackgroundColor: Color = Color.Unspecified,
    unFocusBackgroundColor: Color = Color.Unspecified,
    textColor: Color = colorResource(R.color.light_191c1b_dark_ffffff),
    textStyle: TextStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500,
    maxLines: Int = 1,
    textAlign: TextAlign? = null,
    trailingComposable: @Composable (() -> Unit)? = null,
) {
    // AppTextField draws the text in textColor whether the field is enabled or disabled, so the
    // text keeps one colour either way.
    AppTextField(
        modifier = modifier,
        value = value,
        enabled = enabled,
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

        textStyle = textStyle,
        textAlign = textAlign,
        maxLines = maxLines,

        trailingComposable = trailingComposable,
    )
}

/**
 * The preview uses a fixed value and an empty onValueChanged, so edits are dropped and the shown
 * value never changes.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // A full-width box 100dp tall with 15dp padding centres the field.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(15.dp),
        contentAlignment = Alignment.Center,
    ) {
        // TextRange(0, 20) spans all 20 characters of the sample string, so the preview starts
        // with the whole text selected.
        QSWTextField(
            modifier = Modifier.fillMaxWidth(),
            value = TextFieldValue("This is a text field", selection = TextRange(0, 20)),
            onValueChanged = { },
        )
    }
}
