/*
 * Draws the status screen for submitting an edited workout history. It shows the result of saving
 * the history, then one row per video upload and the result of updating the workout's resources,
 * then a retry button if either step reports an error. SubmitWorkoutHistory reads one
 * EditWorkoutHistoryUiState and passes its updateWorkoutResourcesState to
 * UpdateWorkoutResourcesComposable, which first draws UploadingVideos. Every status row comes from
 * LoadingWithText (spinner rows) or IconAndText (result rows). None of these composables keep
 * state: every branch and string is chosen again from the passed state on each recomposition, and
 * retry goes back to the caller through onRetry.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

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
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryUiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UploadVideoProgress

import java.util.Locale

import kotlinx.collections.immutable.ImmutableList

@Composable
fun SubmitWorkoutHistory(
    modifier: Modifier = Modifier,
    submittingState: EditWorkoutHistoryUiState,
    onRetry:()->Unit
) {
    // The vertical scroll keeps every row reachable when many upload rows make the content taller
    // than the screen.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // The first true condition wins, so submitting beats success and success beats error. If
        // none holds, no history row is drawn, but the spacer and resource section below still
        // are.
        when {
            submittingState.isSubmittingHistory -> {
                LoadingWithText("Updating new workout history...")
            }
            submittingState.isSubmitHistorySuccess -> {
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp), iconRes = R.drawable.ic_check,
                    text = "Updated the new workout history successfully"
                )
            }
            // isNullOrBlank treats null, empty and whitespace-only messages as no error. The
            // message itself is not shown; only a fixed failure text is.
            !submittingState.submitHistoryErrorMessage.isNullOrBlank() -> {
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

        // The resource section is drawn whatever the history state is, so upload rows can appear
        // while the history is still submitting.
        UpdateWorkoutResourcesComposable(submittingState.updateWorkoutResourcesState)

        // Retry appears if either step has a non-blank error. For example, a successful history
        // save paired with a resource errorMessage of "timeout" still shows the button.
        if (!submittingState.submitHistoryErrorMessage.isNullOrBlank() || !submittingState.updateWorkoutResourcesState.errorMessage.isNullOrBlank()) {
         // Modifier order matters here. The top padding comes before clip and background, so the
         // 24 dp gap stays outside the rounded pill. The inner padding comes after the background,
         // so the pill surrounds the text with 16 dp sideways and 8 dp vertically.
         Text(
             text = stringResource(id = R.string.try_again),
             modifier = Modifier
                 .align(alignment = Alignment.CenterHorizontally)
                 .padding(top = 24.dp)
                 .clip(RoundedCornerShape(16.dp))
                 .background(
                     DraneliaTheme.draneliaColorScheme.retry,
                     RoundedCornerShape(16.dp),
                 )
                 .singleClick(onClick = { onRetry() })
                 .padding(
                     horizontal = 16.dp,
                     vertical = 8.dp,
                 ),
             color = Color.White,
             style = SfProTextTypography.fontSize16LineHeight20FontWeight500,
         )
     }

    }
}

/**
 * The rows are emitted directly with no container of their own, so their layout comes from the
 * caller. In SubmitWorkoutHistory they stack inside its Column.
 */
@Composable
fun UpdateWorkoutResourcesComposable(
    state: UpdateWorkoutResourceUiData
) {
    UploadingVideos(state.uploadVideoStateList)


    Spacer(modifier = Modifier.height(16.dp))

    // This uses the same priority as the history rows: submitting first, then success, then a
    // non-blank error. If none holds, nothing is drawn below the spacer.
    when {
        state.isSubmitting -> {
            LoadingWithText("Updating the progress videos and images of the workout...")
        }
        state.isSuccess -> {
            IconAndText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp), iconRes = R.drawable.ic_check,
                text = "Updated the progress videos and images of the workout successfully"
            )
        }
        // The check is false for both null and blank messages. Unlike the history error, the
        // message text is put into the displayed sentence.
        state.errorMessage?.isNotBlank() == true-> {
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
private fun LoadingWithText(
    loadingText: String
) {
    // Unlike the result rows, this row does not fill the width and only takes the space its
    // spinner and text need.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The indicator is indeterminate because no progress value is passed, so it spins without
        // showing any amount.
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
 * The default textColor is resolved through colorResource when the call is made, which is allowed
 * because default arguments of a composable are evaluated in the composition.
 */
@Composable
fun IconAndText(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes:Int,
    iconTint: ColorFilter? = null,
    text:String,
    textColor: Color = colorResource(R.color.primary_title_text_color)
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // colorFilter stays null unless a tint is given, so success rows draw the drawable in its
        // own colours while failure rows tint it.
        Image(painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape),
            colorFilter = iconTint)


        Text(
            text = text,
            color = textColor,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight500,
        )

    }
}

/**
 * Draws one row per list entry, in list order. An empty list draws nothing.
 */
@Composable
private fun UploadingVideos(
    stateList: ImmutableList<UploadVideoProgress>
) {

    // Each upload state chooses its own row. Start, CreateVideoId and Progress show spinners;
    // Success and Failure show icon rows. For Progress, a value of 42.5 is formatted with two
    // decimals as "42.50%". Because the default locale is used, that may appear as "42,50%" in
    // locales that use a decimal comma.
    stateList.forEach { data ->

        when (data) {
            is UploadVideoProgress.Start -> {   LoadingWithText("Preparing to upload the video ${data.fileName}...")}
            is UploadVideoProgress.CreateVideoId -> {   LoadingWithText("Initializing the upload of the video ${data.fileName}...") }
            is UploadVideoProgress.Progress -> {  LoadingWithText("Uploading the video ${data.fileName} ${String.format(Locale.getDefault(), "%.2f", data.progress)}%...")}
            is UploadVideoProgress.Success -> {
                IconAndText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp), iconRes = R.drawable.ic_check,
                    text = "Uploaded the video ${data.fileName}",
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
                    text = "Failed to upload the video ${data.fileName}",
                    textColor = colorResource(R.color.delete_icon_tint)
                )
            }
        }
        
    }

}
