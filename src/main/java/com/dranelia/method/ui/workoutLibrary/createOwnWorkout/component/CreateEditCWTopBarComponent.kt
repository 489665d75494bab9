/*
 * Builds a screen header row with a back button, a centered title taken from a string resource,
 * and a trailing slot. Based on isDraftListVisible, that slot holds either a drafts icon or an
 * empty spacer of the same width. Both callbacks are passed straight to the clickable children,
 * and the row keeps no state of its own.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.components.BackButton

@Composable
fun ManageOwnWorkoutTopBar(
    titleResId: Int,
    isDraftListVisible: Boolean,
    onBack: () -> Unit,
    onOpenDrafts: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = AppDimension.padding2, end = AppDimension.padding4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackButton(
            iconRes = R.drawable.ic_back_arrow,
            onBackClicked = onBack
        )

        // weight(1f) gives the title all the width the back button and trailing slot leave over,
        // so TextAlign.Center centers the text inside that remaining space rather than across the
        // whole row.
        Text(
            text = stringResource(titleResId),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = AppDimension.padding16, horizontal = AppDimension.padding20),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // The two branches fill the same width, so the title's space, and with it its centering,
        // does not shift when the drafts icon is shown or hidden.
        if (isDraftListVisible) {
            DraftsButton(onOpenDrafts = onOpenDrafts)
        } else {
            // This width must stay equal to the size set in DraftsButton, or the title would move
            // when isDraftListVisible changes.
            Spacer(modifier = Modifier.width(AppDimension.size50))
        }
    }
}

@Composable
private fun DraftsButton(onOpenDrafts: () -> Unit) {
    // The modifier order matters: size fixes the square, the click handler is attached before
    // padding so the whole square reacts to taps, and only the drawn icon is inset by the padding
    // on each side.
    Icon(
        painter = painterResource(R.drawable.ic_drafts_btn),
        contentDescription = stringResource(R.string.help_button),
        modifier = Modifier
            .size(AppDimension.size50)
            .animateSingleClick(onClick = { onOpenDrafts() })
            .padding(horizontal = AppDimension.padding14, vertical = AppDimension.padding14),
        tint = MaterialTheme.colorScheme.primary,
    )
}

@Preview
@Composable
private fun ManageOwnWorkoutTopBarPreview() {
    // The preview shows the variant with the drafts icon visible, inside AppTheme, with no-op
    // callbacks.
    AppTheme {
        ManageOwnWorkoutTopBar(
            titleResId = R.string.create_own_workout_header,
            isDraftListVisible = true,
            onBack = { },
            onOpenDrafts = { }
        )
    }
}
