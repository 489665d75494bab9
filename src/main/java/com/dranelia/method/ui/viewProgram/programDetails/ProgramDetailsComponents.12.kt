package com.dranelia.method.ui.viewProgram.programDetails

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme

// Clickable-looking button whose click does nothing.
@Composable
private fun DisabledStatusButton(text: String) {
    // clip comes before singleClick and background, so both the ripple and the fill are cut to the
    // pill shape. The ripple uses the background color, and the empty onClick leaves the tap with
    // no effect.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp)
            .clip(CircleShape)
            .singleClick(
                indication = ripple(color = colorResource(R.color.disabled_start_phase_button_bg)),
                onClick = {}
            )
            .background(colorResource(R.color.disabled_start_phase_button_bg))
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            )
        )
    }
}

@Composable
private fun WorkoutSamplesContent(
    uiState: ProgramDetailsUiState,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: (Float) -> Unit,
) {
    // Placeholder for an empty list. The loop below then draws nothing, so no else branch is
    // needed.
    if (uiState.workoutSamplesV2.isEmpty()) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.no_data),
                style = TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontWeight = FontWeight(500),
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                    letterSpacing = 0.41.sp,
                ),
                color = DraneliaTheme.draneliaColorScheme.divider
            )
        }
    }
    // Every sample gets the same item height in both px and dp, and the callbacks are passed on
    // unchanged.
    uiState.workoutSamplesV2.forEach { sample ->
        SampleWorkoutV2(
            sample,
            exerciseItemHeightPx,
            exerciseItemHeightDp,
            onExerciseThumbnailClicked,
            onTargetYPosUpdated,
        )
    }
}

/**
 * The when has no else branch, so adding a PhaseTabType subtype stops this from compiling until it
 * gets a label. Only NextPhase reads a string resource; the other tabs carry their own title.
 */
private fun PhaseTabType.toLabel(resources: Resources) = when (this) {
    is PhaseTabType.Live -> phaseTitle
    is PhaseTabType.Upcoming -> phaseTitle
    is PhaseTabType.Standard -> phaseTitle
    PhaseTabType.NextPhase -> resources.getString(R.string.next_phase)
}
