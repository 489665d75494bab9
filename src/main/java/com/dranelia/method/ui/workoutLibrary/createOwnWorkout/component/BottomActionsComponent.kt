/*
 * Draws a full-width column of pill-shaped action buttons: one that adds exercises, one that saves
 * the workout and one that saves a draft, which is shown only on request. The caller holds all
 * state and passes two flags and three callbacks into BottomActionsSection, which hands them to
 * private button composables. The two save buttons clear keyboard focus before running their
 * callbacks. The add-exercises button only runs its callback.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * Holds no state of its own. The buttons are stacked top to bottom: add, save, then the optional
 * draft. Each is separated by a 10-unit top padding.
 */
@Composable
fun BottomActionsSection(
    isSaveSubmitEnabled: Boolean,
    isSaveDraftButtonVisible: Boolean,
    onAddExercise: () -> Unit,
    onSaveWorkout: () -> Unit,
    onSaveDraft: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppDimension.padding20, bottom = AppDimension.padding10),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AddExercisesButton(onAddExercise = onAddExercise)

        SaveWorkoutButton(
            modifier = Modifier.padding(top = AppDimension.padding10),
            enabled = isSaveSubmitEnabled,
            onSaveWorkout = onSaveWorkout,
        )

        // When the flag is false, the draft button is not composed at all. No empty slot is left,
        // so the column ends right after the save button.
        if (isSaveDraftButtonVisible) {
            SaveDraftButton(
                modifier = Modifier.padding(
                    top = AppDimension.padding10,
                    bottom = AppDimension.padding10,
                ),
                onSaveDraft = onSaveDraft,
            )
        }
    }
}

@Composable
private fun AddExercisesButton(onAddExercise: () -> Unit) {
    // Read once so the border and the label use the same color. This gives an outlined look on a
    // white fill.
    val primaryColor: Color = MaterialTheme.colorScheme.primary

    // The clip comes before the background so the fill follows the rounded shape. The border is
    // given the same radius so its outline matches the clipped edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppDimension.size50)
            .clip(RoundedCornerShape(AppDimension.radius25))
            .background(color = colorResource(R.color.white_background_color))
            .border(
                width = AppDimension.borderDefault,
                color = primaryColor,
                shape = RoundedCornerShape(AppDimension.radius25),
            )
            .animateSingleClick { onAddExercise() },
        contentAlignment = Alignment.Center,
    ) {
        // The 17sp bold label is repeated in all three buttons, so a size change has to be made in
        // each one.
        Text(
            text = stringResource(R.string.add_exercises),
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun SaveWorkoutButton(
    modifier: Modifier,
    enabled: Boolean,
    onSaveWorkout: () -> Unit,
) {
    val scheme = LocalDraneliaColorScheme.current

    // The disabled colors come from the app's own scheme, not from MaterialTheme. Only the enabled
    // fill uses the Material primary color.
    val buttonColor: Color = if (enabled) MaterialTheme.colorScheme.primary else scheme.disabled

    val textColor: Color =
        if (enabled) scheme.primaryButtonText else scheme.deselected

    val focusManager = LocalFocusManager.current

    // When disabled, the plain Modifier is passed to then(), which adds nothing. No click handler
    // or click animation is attached, so taps are ignored entirely rather than being filtered
    // inside the callback.
    val clickEnabled: Modifier = if (enabled) {
        Modifier.animateSingleClick {
            // force = true clears focus even if the focused element would refuse to give it up.
            // Focus is cleared before the save callback runs, so the callback runs with no element
            // focused.
            focusManager.clearFocus(force = true)
            onSaveWorkout()
        }
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(AppDimension.size50)
            .clip(RoundedCornerShape(AppDimension.radius25))
            .background(color = buttonColor)
            .then(clickEnabled),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.save_workout),
            color = textColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun SaveDraftButton(
    modifier: Modifier,
    onSaveDraft: () -> Unit,
) {
    val primaryColor: Color = MaterialTheme.colorScheme.primary

    // The focus manager is captured during composition so the click lambda can use it later.
    val focusManager = LocalFocusManager.current

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(AppDimension.size50)
            .clip(RoundedCornerShape(AppDimension.radius25))
            .background(color = colorResource(R.color.white_background_color))
            .border(
                width = AppDimension.borderDefault,
                color = primaryColor,
                shape = RoundedCornerShape(AppDimension.radius25),
            )
            .animateSingleClick {
                // This is the same focus-clearing order as the save button: focus first, then the
                // callback.
                focusManager.clearFocus(force = true)
                onSaveDraft()
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.save_as_draft),
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The preview shows only the enabled save state with the draft button hidden. The disabled colors
 * and the draft button are not rendered here.
 */
@Preview
@Composable
private fun BottomActionsSectionPreview() {
    AppTheme {
        BottomActionsSection(
            isSaveSubmitEnabled = true,
            isSaveDraftButtonVisible = false,
            onAddExercise = {},
            onSaveWorkout = {},
            onSaveDraft = {},
        )
    }
}
