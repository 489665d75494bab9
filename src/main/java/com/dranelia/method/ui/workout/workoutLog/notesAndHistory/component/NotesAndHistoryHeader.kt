/*
 * Draws a full-width header row: a circular back arrow whose tap calls the view model's
 * onBackClicked(), a fixed 16dp gap, then a title from a string resource.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.NotesAndHistoryReworkViewModel
import com.dranelia.method.utils.getTextStyleLargeSubtitle

/**
 * The header keeps no state of its own; the back tap is its only action, and it is passed to the
 * view model supplied by the caller.
 */
@Composable
fun NotesAndHistoryHeader(viewModel: NotesAndHistoryReworkViewModel) {
    // The Row centers its children vertically, so the 40dp back button (24dp icon plus 8dp padding
    // per side) lines up with the title text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The clip comes before the click modifier so the tap area is circular; the padding comes
        // after it, so the 8dp ring stays inside the clickable area.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick { viewModel.onBackClicked() }
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon's own align(Alignment.Center) overrides the Box's TopStart content
            // alignment.
            Icon(
                painter = painterResource(R.drawable.baseline_arrow_back_24),
                contentDescription = "back button",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = colorResource(R.color.primary_title_text_color)
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // The title uses the same color resource as the icon tint.
        Text(
            text = stringResource(R.string.history_amp_note),
            color = colorResource(R.color.primary_title_text_color),
            style = getTextStyleLargeSubtitle()
        )
    }
}
