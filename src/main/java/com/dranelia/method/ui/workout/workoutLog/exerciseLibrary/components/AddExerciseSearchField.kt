/*
 * Renders the exercise-library search box by wrapping AppTextField with a leading search icon, a
 * hint text, a rounded 6dp border and a Search keyboard action. The text and the enabled flag come
 * from stateProvider on each composition. Edits go out through onTextFieldChanged, and the
 * keyboard's search key calls onSearch.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseSearchState

/**
 * stateProvider is called twice, once for the text and once for the enabled flag, so both values
 * reflect whatever the provider returns at that moment.
 */
@Composable
fun AddExerciseSearchField(
    modifier: Modifier = Modifier,
    stateProvider: ()-> AddExerciseSearchState,
    onTextFieldChanged: (TextFieldValue) -> Unit,
    onSearch: KeyboardActionScope.() -> Unit,
) {
    // The value shown comes only from stateProvider, so typed text reaches the state only if the
    // caller stores the TextFieldValue passed to onTextFieldChanged. Only onSearch is set in
    // KeyboardActions, matching ImeAction.Search. The icon has a null contentDescription, so
    // accessibility services treat it as decorative.
    AppTextField(
        modifier = modifier,
        value = stateProvider().textFieldValue,
        enabled = stateProvider().isEnabled,
        placeHolderText = stringResource(id = R.string.search),
        placeHolderColor = colorResource(id = R.color.new_text_hint),
        placeHolderTextAlign = TextAlign.Start,
        shape = RoundedCornerShape(6.dp),
        textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            letterSpacing = (-0.41).sp
        ),
        paddingValues = PaddingValues(
            vertical = 6.dp,
        ),
        onValueChanged = onTextFieldChanged,
        onKeyBoardAction = KeyboardActions(onSearch = onSearch),
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Search,
        focusBorderColor = colorResource(id = R.color.edit_text_border_focused),
        unFocusBorderColor = colorResource(id = R.color.app_search_border_unfocused),
        textColor = colorResource(id = R.color.primary_title_text_color),
        headingComposable = {
            Image(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null,
            )
        },
    )

}
