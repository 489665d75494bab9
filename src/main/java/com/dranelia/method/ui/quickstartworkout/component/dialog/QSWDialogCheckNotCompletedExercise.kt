/*
 * Shows a modal dialog for one quick-start-workout exercise, with a title, a message about that
 * exercise and two text actions: back and skip. The message is chosen from the exercise's type
 * and, for types other than TIME, from which set values are empty, and it is filled in with the
 * exercise's display name. Each action runs its own callback and then onDismiss, while a dismiss
 * request from the dialog itself runs only onDismiss.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

@Composable
fun QSWDialogCheckNotCompletedExercise(
    exercise: QSWExerciseUiData,
    onBack: () -> Unit,
    onSkipExercise: () -> Unit,
    onDismiss: () -> Unit
) {
    // Timed exercises always get the single timed message; every other type falls through to the
    // set-based checks.
    val content = when (exercise.type) {
        ExerciseType.TIME ->
            stringResource(R.string.placeholder_exercise_timed_not_completed, exercise.getDisplayName())

        else -> {
            // The checks run top to bottom and the first true one wins, so the combined
            // rep-and-weight case is tested before the rep-only and weight-only cases. When none
            // match, the combined message is used as the fallback.
            val format = when {
                exercise.hasSetRepAndWeightEmpty() -> R.string.placeholder_exercise_normal_set_rep_weight_empty
                exercise.hasSetRepEmpty() -> R.string.placeholder_exercise_normal_set_rep_empty
                exercise.hasSetWeightEmpty() -> R.string.placeholder_exercise_normal_set_weight_empty
                else -> R.string.placeholder_exercise_normal_set_rep_weight_empty
            }
            stringResource(format, exercise.getDisplayName())
        }
    }

    // With usePlatformDefaultWidth off, the dialog does not use the platform's default width, and
    // the column below fills the width minus its outer padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.radius_16))
        // Modifier order matters here: the first padding leaves a margin outside the rounded
        // background, and the padding after the background spaces the content inside it.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_16))
                .fillMaxWidth()
                .background(DraneliaTheme.colorScheme.background, shape = shape)
                .padding(dimensionResource(R.dimen.radius_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.qsw_dialog_check_not_completed_exercise_title),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
            )
            Text(
                text = content,
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_16)),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize14LineHeight20FontWeight400
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Back calls onBack and then onDismiss, so the caller does not have to close the
                // dialog itself after handling the action.
                Text(
                    text = stringResource(R.string.back).uppercase(),
                    modifier = Modifier.singleClick {
                        onBack()
                        onDismiss()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
                // Skip calls onSkipExercise and then onDismiss, in that order, matching the back
                // action.
                Text(
                    text = stringResource(R.string.skip_this_exercise).uppercase(),
                    modifier = Modifier.singleClick {
                        onSkipExercise()
                        onDismiss()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview renders with mock exercise data and no-op callbacks, so clicking either action
    // does nothing.
    val exercise = QSWExerciseUiData.mock()
    QSWDialogCheckNotCompletedExercise(
        exercise = exercise,
        onBack = {},
        onSkipExercise = {},
        onDismiss = {},
    )
}
