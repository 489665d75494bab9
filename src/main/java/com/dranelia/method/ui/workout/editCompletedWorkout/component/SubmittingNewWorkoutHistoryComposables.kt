/*
 * Renders the status screen shown while an edited completed workout is submitted, driven entirely
 * by the ECWScreenUiState passed in. ECWSubmittingData shows the history step, then hands the
 * resource state to UpdateWorkoutResourcesComposable, which lists one row per video upload before
 * its own overall status. In-flight steps are drawn with LoadingWithText (spinner plus text) and
 * finished ones with IconAndText (icon plus text). No state is held here; the only event sent
 * upward is onRetry from the try-again button.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWScreenUiState
import com.dranelia.method.ui.workout.editCompletedWorkout.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.UploadVideoProgress

import java.util.Locale

import kotlinx.collections.immutable.ImmutableList

/**
 * Stacks the history status, a 16dp gap, the resource section and, when needed, a retry button in
 * one column. The column scrolls so a long list of upload rows stays reachable.
 */
@Composable
fun ECWSubmittingData(
    modifier: Modifier = Modifier,
    submittingState: ECWScreenUiState,
    onRetry: () -> Unit
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Branches are tried in order, so if isSubmittingHistory and isSubmitHistorySuccess were
        // both true only the loading row would appear; when no branch matches, nothing is drawn
        // for the history step.
        when {
            submittingState.isSubmittingHistory -> {
                LoadingWithText("Updating new workout history...")
            }

            submittingState.isSubmitHistorySuccess -> {
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    iconRes = R.drawable.ic_check,
                    text = "Updated the new workout history successfully"
                )
            }

            // A null or blank message fails this test, so such a failure shows no history row even
            // though it hides nothing from the retry check below.
            submittingState.submitHistoryErrorMessage?.isNotBlank() == true -> {
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    iconRes = R.drawable.ic_failed_todo,
                    iconTint = ColorFilter.tint(colorResource(R.color.delete_icon_tint)),
                    text = "Failed to update the new workout history",
                    textColor = colorResource(R.color.delete_icon_tint)
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        UpdateWorkoutResourcesComposable(state = submittingState.updateWorkoutResourcesState)
        // True only when both messages are null or blank; for example a history message "timeout"
        // with no resource message makes it false.
        val isMainActionVisible = submittingState.submitHistoryErrorMessage.isNullOrBlank() &&
                submittingState.updateWorkoutResourcesState.errorMessage.isNullOrBlank()
        // A retry button is shown when either step failed
        if (!isMainActionVisible) {
            val buttonText = stringResource(R.string.try_again)
            // clip and background share the same 16dp rounded shape and come before the click and
            // inner padding, so the tinted rounded area encloses the padded text.
            val buttonModifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(DraneliaTheme.draneliaColorScheme.retry, RoundedCornerShape(16.dp))
            Text(
                text = buttonText,
                modifier = buttonModifier
                    .singleClick(onClick = { onRetry() })
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                style = SfProTextTypography.fontSize16LineHeight20FontWeight500,
                color = Color.White
            )
        }
    }
}

/**
 * Emits its children with no layout of its own, so they land directly in the caller's Column.
 * Upload rows come first, then the overall status; as with the history step, branches are tried in
 * order and nothing shows when none match.
 */
@Composable
fun UpdateWorkoutResourcesComposable(
    state: UpdateWorkoutResourceUiData
) {
    UploadingVideos(stateList = state.uploadVideoStateList)
    Spacer(modifier = Modifier.height(16.dp))
    when {
        state.isSubmitting -> {
            LoadingWithText("Updating the progress videos and images of the workout...")
        }

        state.isSuccess -> {
            IconAndText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                iconRes = R.drawable.ic_check,
                text = "Updated the progress videos and images of the workout successfully"
            )
        }

        // Unlike the history failure, this row embeds the raw error message in its text.
        state.errorMessage?.isNotBlank() == true -> {
            IconAndText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                iconRes = R.drawable.ic_failed_todo,
                iconTint = ColorFilter.tint(colorResource(R.color.delete_icon_tint)),
                text = "Unable to update the progress due to ${state.errorMessage}",
                textColor = colorResource(R.color.delete_icon_tint)
            )
        }
    }
}

@Composable
private fun UploadingVideos(stateList: ImmutableList<UploadVideoProgress>) {
    // One row per entry in list order; an empty list emits nothing, leaving only the spacer before
    // the status.
    stateList.forEach { uploadState ->
        when (uploadState) {
            is UploadVideoProgress.Start -> {
                LoadingWithText("Preparing to upload the video ${uploadState.fileName}...")
            }

            is UploadVideoProgress.CreateVideoId -> {
                LoadingWithText("Initializing the upload of the video ${uploadState.fileName}...")
            }

            is UploadVideoProgress.Progress -> {
                // Two decimals in the device locale, so 42.5 becomes "42.50", or "42,50" where a
                // comma is the decimal mark; the value is printed as given, followed by a percent
                // sign.
                val progress = String.format(Locale.getDefault(), "%.2f", uploadState.progress)
                LoadingWithText("Uploading the video ${uploadState.fileName} $progress%...")
            }

            is UploadVideoProgress.Success -> {
                // The text colour passed here equals IconAndText's default, so success rows match
                // the plain default styling.
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    iconRes = R.drawable.ic_check,
                    text = "Uploaded the video ${uploadState.fileName}",
                    textColor = colorResource(R.color.primary_title_text_color)
                )
            }

            is UploadVideoProgress.Failure -> {
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    iconRes = R.drawable.ic_failed_todo,
                    iconTint = ColorFilter.tint(colorResource(R.color.delete_icon_tint)),
                    text = "Failed to upload the video ${uploadState.fileName}",
                    textColor = colorResource(R.color.delete_icon_tint)
                )
            }
        }
    }
}

/**
 * Shared row for any step still running: an indeterminate 20dp spinner with 2dp stroke beside the
 * message, inset 16dp horizontally.
 */
@Composable
private fun LoadingWithText(loadingText: String) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colorResource(R.color.new_green_primary_view),
            strokeWidth = 2.dp
        )
        Text(
            text = loadingText,
            color = colorResource(R.color.primary_title_text_color),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight500,
        )
    }
}

/**
 * Shared result row. A null iconTint leaves the drawable in its own colours. The textColor default
 * reads a colour resource, which works because default arguments of a composable are evaluated in
 * the composition.
 */
@Composable
fun IconAndText(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    iconTint: ColorFilter? = null,
    text: String,
    textColor: Color = colorResource(R.color.primary_title_text_color)
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 24dp icon is clipped to a circle and tinted only when iconTint is given.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape),
            colorFilter = iconTint
        )
        // All status text, loading or result, uses the same type style, so only colour and icon
        // tell states apart.
        Text(
            text = text,
            color = textColor,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight500,
        )
    }
}
