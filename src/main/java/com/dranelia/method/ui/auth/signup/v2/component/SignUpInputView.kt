/*
 * Shows a one-line title above a SignUpTextField and passes the caller's value, keyboard type and
 * IME action through to the field unchanged. The caller owns the TextFieldValue: each edit comes
 * back through onValueChanged, and the caller must pass the new value in again for the field to
 * update. The keyboard's next action moves focus to the next focusable element, so a column of
 * these views can be filled in one after another.
 */
package com.dranelia.method.ui.auth.signup.v2.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dranelia.method.R
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.utils.AppDimension

@Composable
fun SignUpInputView(
    modifier: Modifier = Modifier,
    titleRes: Int,
    placeholderRes: Int,
    value: TextFieldValue,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onValueChanged: (TextFieldValue) -> Unit,
) {
    // Read during composition so that the keyboard next callback below can move focus forward
    // without needing a FocusRequester for each field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is limited to one line, and TextOverflow.Visible means a longer title is
        // neither cut off with an ellipsis nor wrapped onto a second line.
        Text(
            text = stringResource(id = titleRes),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                color = colorResource(id = R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Center
            )
        )
        SpacerVertical(height = AppDimension.padding8)
        // The same color resource is given for focused and unfocused backgrounds, so the
        // background does not change on focus. The caller's modifier applies to the Column, while
        // the field always fills the width of that column.
        SignUpTextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            placeHolderText = stringResource(id = placeholderRes),
            onValueChanged = onValueChanged,
            keyboardType = keyboardType,
            imeAction = imeAction,
            onKeyBoardNextAction = {
                focusManager.moveFocus(FocusDirection.Next)
            },
            focusBackgroundColor = colorResource(id = R.color.light_ffffff_dark_3d3d3d),
            unFocusBackgroundColor = colorResource(id = R.color.light_ffffff_dark_3d3d3d)
        )
    }
}
