/*
 * Renders a styled text input built on BasicTextField, with Material 3 decoration supplying the
 * placeholder, the leading and trailing slots, the padding and an outlined container. The caller
 * owns the TextFieldValue and receives every edit through onValueChanged. The composable itself
 * keeps only a focus-driven placeholder flag and one interaction source. That interaction source
 * is shared by the text field, the decoration box and the container box, so the focus reported by
 * the field is what switches the border and background between their focused and unfocused colors.
 */
package com.dranelia.method.common.compose.text

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import androidx.compose.material3.ExperimentalMaterial3Api
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.utils.AppColor

/**
 * Each focus/unFocus color pair is chosen by the shared focus state. Keyboard actions come from
 * onKeyBoardAction when it is given; otherwise the separate Done and Next lambdas are used, and
 * they are ignored when onKeyBoardAction is present.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    placeHolderText: String? = null,
    placeHolderColor: Color = AppColor.color_AAAAAA,
    placeHolderTextAlign: TextAlign = TextAlign.Start,
    shape: Shape = RoundedCornerShape(8.dp),
    paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onValueChanged: (TextFieldValue) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onKeyBoardNextAction: (KeyboardActionScope.() -> Unit)? = null,
    onKeyBoardDoneAction: (KeyboardActionScope.() -> Unit)? = null,
    onKeyBoardAction: KeyboardActions? = null,
    focusBorderColor: Color = Color.Black,
    unFocusBorderColor: Color = AppColor.color_D3D3D3,
    focusBackgroundColor: Color = Color.Unspecified,
    unFocusBackgroundColor: Color = Color.Unspecified,
    cursorColor: Color = Color.Black,
    textColor: Color = Color.Black,
    textStyle: TextStyle = AppTypography.fontSize13LineHeight18FontWeight500,
    textAlign: TextAlign? = null,
    maxLines: Int = 1,
    headingComposable: (@Composable () -> Unit)? = null,
    trailingComposable: (@Composable () -> Unit)? = null,
) {
    // The placeholder is only shown while the field is not focused
    val showPlaceHolder = remember(placeHolderText) {
        // The flag starts true only when there is placeholder text: null or "" gives false, while
        // "Amount" gives true. It is keyed on placeHolderText, so a new text rebuilds the flag by
        // this rule.
        mutableStateOf(placeHolderText.isNullOrEmpty().not())
    }
    // Remembered so the same source survives recomposition, because the border and container
    // colors read their focus state from it.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Selection handles take the text color and selected text gets a gray highlight, and this
    // applies only inside this field.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = textColor,
            backgroundColor = Color.Gray,
        ),
    ) {
        // The text style is merged with textColor, and a null textAlign becomes Unspecified, which
        // keeps whatever alignment textStyle already has. singleLine stays false and maxLines
        // limits the height instead, while the decoration box treats the field as single line only
        // when maxLines is 1.
        BasicTextField(
            value = value,
            onValueChange = onValueChanged,
            modifier = modifier.onFocusChanged {
                // Appended to the caller's modifier, so gaining focus clears the flag and losing
                // focus sets it again, whatever the initial value was.
                showPlaceHolder.value = !it.isFocused
            },
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle.merge(color = textColor, textAlign = textAlign ?: TextAlign.Unspecified),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = onKeyBoardAction ?: KeyboardActions(onDone = onKeyBoardDoneAction, onNext = onKeyBoardNextAction),
            singleLine = false,
            maxLines = maxLines,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(cursorColor),
        ) { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = maxLines == 1,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                placeholder = when {
                    // When the flag is false the slot receives null, so the decoration box lays
                    // out no placeholder at all.
                    showPlaceHolder.value -> {
                        {
                            // A null placeholder text renders as empty. This can happen after
                            // focus is lost when no placeholder was given, because the flag is
                            // then set regardless. The style reuses the field's text style with
                            // the placeholder color and alignment.
                            Text(
                                text = placeHolderText ?: "",
                                style = textStyle.merge(color = placeHolderColor, textAlign = placeHolderTextAlign),
                            )
                        }
                    }
                    else -> null
                },
                leadingIcon = headingComposable,
                trailingIcon = trailingComposable,
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = cursorColor,
                    focusedBorderColor = focusBorderColor,
                    unfocusedBorderColor = unFocusBorderColor,
                ),
                contentPadding = paddingValues,
                container = {
                    OutlinedTextFieldDefaults.ContainerBox(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = focusBackgroundColor,
                            unfocusedContainerColor = unFocusBackgroundColor,
                            cursorColor = cursorColor,
                            focusedBorderColor = focusBorderColor,
                            unfocusedBorderColor = unFocusBorderColor,
                        ),
                        shape = shape,
                    )
                },
            )
        }
    }
}
