/*
 * Builds Compose views for showing a workout: a loading state, a load-failure state with retry,
 * the title row that both of them start with, a coloured action row, and an error dialog for a
 * failed delete. None of these views holds state. Each one reports taps only through the lambdas
 * it is given, so the caller decides what close, retry, click and dismiss do.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle

// Failure view shown when workout data cannot be loaded: a title, a centred
// message and a tappable retry row.
@Composable
internal fun LoadDataFailView(
    workoutName : String,
    onCloseClick : () -> Unit,
    onRetry: () -> Unit
){
    // TitleView and the Box below are emitted straight into the caller's scope with no wrapping
    // Column, so they stack only if the caller lays them out vertically.
    TitleView(workoutName,onCloseClick)
    // The whole full-width box is the tap target, so a tap anywhere in it calls onRetry, not only
    // a tap on the retry row. Its height uses the same size_200 dimension as LoadingView's box, so
    // switching between the two keeps the area under the title the same size.
    Box(
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.size_200))
            .singleClick { onRetry.invoke() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // text
            Text(
                text = stringResource(id = R.string.unable_to_load_data),
                style = AppTextStyle.size16Bold.copy(
                    color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                ),
                textAlign = TextAlign.Center
            )

            // retry
            Row(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_10)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tint stays red in both light and dark themes, unlike the texts beside it,
                // which use the light/dark colour resource.
                Icon(
                    painter = painterResource(id = R.drawable.ic_cardio_rest),
                    contentDescription = "retry",
                    tint = Color.Red
                )
                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.padding_10)),
                    text = stringResource(id = R.string.click_to_retry),
                    style = AppTextStyle.size16.copy(
                        color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// The sheet's title row: the workout name and, at the end, the close icon in its clickable box.
@Composable
internal fun TitleView(
    workoutName: String,
    onCloseClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all the width the close box does not need, which keeps the
        // icon at the row's end. A long name wraps to two lines and then ends in an ellipsis.
        Text(
            text = workoutName,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = dimensionResource(R.dimen.padding_default),
                    top = dimensionResource(R.dimen.padding_default)
                ),
            style = AppTextStyle.size18Bold.copy(
                color = colorResource(id = R.color.light_191c1b_dark_ffffff)
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Only this box reacts to close taps; the name text beside it does not call onCloseClick.
        // The box has no padding, so the icon sits flush with the row's end while the name carries
        // the start and top padding.
        Box(
            modifier = Modifier.singleClick { onCloseClick() },
            content = ComposableSingletons.MyWorkoutBottomSheetDialogFragmentKt.closeIcon
        )
    }
}

// Shown while the workout loads: the title row over a centred progress indicator.
@Composable
internal fun LoadingView(
    workoutName: String,
    onCloseClick: () -> Unit
) {
    TitleView(workoutName, onCloseClick)
    Box(
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.size_200)),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator is indeterminate and keeps spinning until
        // the caller stops showing this view.
        CircularProgressIndicator(color = colorResource(id = R.color.colorPrimary))
    }
}

// An icon and its label in one tappable row, both in the given colour (edit and delete).
@Composable
internal fun ButtonView(
    modifier: Modifier,
    textResId: Int,
    iconResId: Int,
    colorResId: Int,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, then the click, then the vertical padding. Because the
    // padding follows singleClick, the padded strip is part of the tap area. Moving the padding
    // before singleClick would shrink the target to the height of the icon and text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .singleClick { onClick() }
            .padding(vertical = dimensionResource(R.dimen.padding_10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label string doubles as the icon's content description, so a screen reader announces
        // the same words that are shown.
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = stringResource(id = textResId),
            tint = colorResource(id = colorResId)
        )
        Text(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_10)),
            text = stringResource(id = textResId),
            style = AppTextStyle.size16Medium.copy(color = colorResource(id = colorResId))
        )
    }
}

// Tells that the workout could not be deleted; OK (or a tap outside) hides it.
@Composable
internal fun DialogDeleteMyWorkoutError(
    errorMessage: String,
    onDismiss: () -> Unit
) {
    // The OK text below calls the same onDismiss lambda as onDismissRequest. The dialog only
    // closes when the caller stops composing it, so onDismiss must clear whatever state shows it.
    Dialog(onDismissRequest = onDismiss) {
        // horizontalAlignment End places the OK text at the dialog's end edge, while the message
        // fills the full width. The colours here are fixed white and black, not the light/dark
        // resources the other views use.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    RoundedCornerShape(dimensionResource(id = R.dimen.radius_32))
                )
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = errorMessage,
                modifier = Modifier.fillMaxWidth(),
                style = AppTextStyle.size16.copy(color = Color.Black)
            )
            Text(
                text = stringResource(id = R.string.ok),
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.padding_default))
                    .singleClick { onDismiss() },
                style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.colorPrimary))
            )
        }
    }
}
