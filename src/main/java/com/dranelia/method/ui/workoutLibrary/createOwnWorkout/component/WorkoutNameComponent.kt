/*
 * Renders a single-line workout name input, with a placeholder, beside a camera icon that asks for
 * a cover picture. The caller owns the text: the field shows `name` and reports each edit through
 * onNameChanged, so typed text only appears once the caller passes the new value back in. Camera
 * taps are forwarded through onPickCoverClicked.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppDimension

@Composable
fun WorkoutNameField(
    name: String,
    onNameChanged: (String) -> Unit,
    onPickCoverClicked: () -> Unit
) {
    // The app's own scheme supplies the text and placeholder colours, while the camera icon is
    // tinted from MaterialTheme instead.
    val primary = LocalDraneliaColorScheme.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppDimension.padding10, bottom = AppDimension.padding5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the row width left after the spacer and icon, so a long
        // name scrolls inside the field and never pushes the camera off screen. Words
        // capitalization is only a keyboard hint and does not change text that has already been
        // entered.
        BasicTextField(
            value = name,
            onValueChange = onNameChanged,
            modifier = Modifier
                .weight(1f)
                .padding(AppDimension.padding8),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words
            ),
            textStyle = TextStyle(
                color = primary.primaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                // Placeholder shown while no name has been typed
                if (name.isEmpty()) {
                    // This is drawn before innerTextField so the cursor sits over it, and it
                    // disappears as soon as the caller's name becomes non-empty.
                    Text(
                        text = stringResource(R.string.enter_workout_name),
                        color = primary.textPlaceholder,
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        )

        Spacer(modifier = Modifier.width(AppDimension.size15))

        CameraButton(onPickCoverClicked)
    }
}

@Composable
private fun CameraButton(onPickCoverClicked: () -> Unit) {
    // Because size is applied before the tap handler and padding, the whole sized box responds to
    // taps, while the padding only shrinks the drawn glyph inside it.
    Icon(
        painter = painterResource(id = R.drawable.ic_camera),
        contentDescription = stringResource(R.string.add_photo),
        modifier = Modifier
            .size(AppDimension.size40)
            .animateSingleClick { onPickCoverClicked() }
            .padding(AppDimension.padding4),
        tint = MaterialTheme.colorScheme.primary
    )
}

@Preview
@Composable
private fun WorkoutNameFieldPreview() {
    AppTheme {
    }
}
