package com.dranelia.method.ui.settings.profile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.components.SettingsThemeData

/**
 * Fixed colour, unlike the rest of the field, which follows the settings theme.
 */
private val FIELD_BORDER_COLOR = Color(0xFFC7C7CC)

/**
 * Custom text field:
 * - Vertically arranged label + field with a 4 dp gap.
 * - Field uses a thin light border, no Material decorations.
 */
@Composable
private fun ProfileField(
    modifier: Modifier = Modifier,
    label: String,
    textFieldValue: TextFieldValue,
    onValueChange: ((TextFieldValue) -> Unit)? = null,
    placeholderText: String? = null,
    singleLine: Boolean = true,
    minLines: Int = 1,
    isPassword: Boolean = false,
    imeAction: ImeAction = ImeAction.Default,
    enabled: Boolean = true,
    scrollState: ScrollState? = null,
) {
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    // Label, spacer and field are emitted as siblings, so the caller's layout must stack them,
    // e.g. a Column.
    Text(
        text = label,
        style = theme.profileFieldNameStyle,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
    )
    Spacer(modifier = Modifier.height(4.dp))

    // Auto-scroll the parent ScrollState when the number of text lines grows
    // (e.g. on Enter). Tracks the highest line count seen so far.
    if (scrollState != null) {
        // Starts at minLines, so no scroll happens until the text outgrows its minimum height. It
        // is a high-water mark: deleting lines never lowers it, so retyping them does not scroll
        // again.
        var lineNumbers by remember { mutableIntStateOf(minLines) }

        // Lines are counted by splitting on newlines.
        val lineCount = textFieldValue.text.split("\n").size
        // Keyed on the count, so the effect restarts only when the number of lines changes, not on
        // every keystroke.
        LaunchedEffect(lineCount) {
            val currentLineCount = textFieldValue.text.split("\n").size
            if (currentLineCount > lineNumbers) {
                lineNumbers = currentLineCount
                // Scrolls a fixed 16 dp once per increase, however many lines were added at once,
                // such as a multi-line paste.
                scrollState.animateScrollBy(with(density) { 16.dp.toPx() })
            }
        }
    }

    // The field is controlled by textFieldValue: with a null onValueChange, edits are dropped and
    // the text never changes.
    BasicTextField(
        value = textFieldValue,
        onValueChange = remember(onValueChange) {
            { newValue: TextFieldValue -> onValueChange?.invoke(newValue) }
        },
        textStyle = theme.profileFieldValueStyle,
        singleLine = singleLine,
        minLines = minLines,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = false,
            keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
            imeAction = imeAction,
            showKeyboardOnFocus = true,
        ),
        enabled = enabled,
        cursorBrush = SolidColor(theme.profileCursorColor),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .border(1.dp, FIELD_BORDER_COLOR, RoundedCornerShape(5.dp))
            .background(theme.background, RoundedCornerShape(5.dp))
            .padding(10.dp),
    )
}

/** Section header: title text followed by an underline divider. */
@Composable
private fun SectionName(text: String, localTheme: SettingsThemeData) {
    Text(
        text = text,
        style = localTheme.profileSectionNameStyle.copy(),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
    Spacer(modifier = Modifier.height(2.dp))
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(localTheme.profileSectionUnderline),
    )
    Spacer(modifier = Modifier.height(16.dp))
}
