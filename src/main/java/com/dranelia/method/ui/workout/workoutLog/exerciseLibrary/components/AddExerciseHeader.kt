/*
 * Draws the header row of the add-exercise screen. A circular back button sits on the left, a
 * one-line title fills the middle, and a circular add button sits on the right. The add button's
 * enabled flag comes from a StateFlow that the caller supplies through a lambda. That flag
 * controls both whether the button can be clicked and the colour of its icon. Both buttons show a
 * ripple in the click_effect colour, but they go through two different project click modifiers.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * If the caller leaves out createExerciseBtnState, the default lambda returns a flow that holds
 * false, so the add button is drawn disabled and grey.
 */
@Composable
fun AddExerciseHeader(
    title: String,
    createExerciseBtnState: () -> StateFlow<Boolean> = { MutableStateFlow(false) },
    onBackPressed: () -> Unit,
    onAddExerciseClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The ripple colour is read once here and reused by the back button below.
        val rippleColor = colorResource(id = R.color.click_effect)

        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .animateSingleClick(
                    indication = ripple(color = rippleColor),
                    onClick = { onBackPressed() }
                )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_arrow),
                contentDescription = stringResource(R.string.back_button),
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(width = 22.dp, height = 20.dp),
                tint = colorResource(R.color.new_green_primary_view)
            )
        }

        // Because of weight(1f), the title takes whatever width the two 40dp boxes leave. The
        // Row's padding is 8dp on both sides, so centring the text in that slot also centres it on
        // the row. With softWrap off and one line, a long title is cut short with an ellipsis
        // instead of pushing the add button out of the row.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            style = SfProTextTypography.fontSize18LineHeight24FontWeight600
                .copy(
                    color = colorResource(R.color.primary_title_text_color),
                    letterSpacing = (-0.41).sp,
                    textAlign = TextAlign.Center
                ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The add button comes last, so it sits at the right edge, opposite the back button.
        CreateExerciseButton(
            createExerciseBtnState = createExerciseBtnState,
            onAddExerciseClicked = onAddExerciseClicked
        )
    }
}

@Composable
private fun CreateExerciseButton(
    createExerciseBtnState: () -> StateFlow<Boolean>,
    onAddExerciseClicked: () -> Unit
) {
    // The lambda is called during composition, and its flow is collected with lifecycle awareness.
    // When the Boolean changes, this button recomposes, so its enabled flag and tint stay current.
    val enabledState by createExerciseBtnState().collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .singleClick(
                enabled = enabledState,
                indication = ripple(color = colorResource(id = R.color.click_effect)),
                onClick = { onAddExerciseClicked() }
            )
    ) {
        // The icon is green when the button is enabled and uses the deselected colour when it is
        // not, so its look matches whether it can be clicked.
        val iconColor = if (enabledState)
            colorResource(R.color.new_green_primary_view)
        else
            colorResource(R.color.deselected)

        Icon(
            painter = painterResource(id = R.drawable.baseline_add_24),
            contentDescription = stringResource(R.string.create_exercise_screen_title),
            modifier = Modifier
                .align(Alignment.Center)
                .size(30.dp),
            tint = iconColor
        )
    }
}

/**
 * The preview does not pass a button state, so the add button shows in its disabled grey.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddExerciseHeader(
            title = stringResource(R.string.add_exercise_title),
            onBackPressed = {},
            onAddExerciseClicked = {}
        )
    }
}
