/*
 * Draws the header row above a workouts carousel, with a title on the left and an optional "view
 * all" label on the right that calls the supplied callback when tapped. Both texts share one bold
 * 15sp style with tightened letter spacing. The fixed row height keeps the headers of different
 * sections the same size.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Row height in dp. After 8dp of vertical padding on each side, 28dp is left for the texts.
 */
const val WORKOUTS_SMALL_SECTION_HEADER_HEIGHT = 44

@Composable
fun WorkoutsHomeCarouselHeader(
    modifier: Modifier = Modifier,
    textTitle: String,
    isViewAllBtnVisible: Boolean = true,
    onViewAllBtnPressed: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(WORKOUTS_SMALL_SECTION_HEADER_HEIGHT.dp)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the title take all the width the label does not use, which pushes the
        // label to the end of the row. When the label is hidden, the title fills the whole row.
        Text(
            text = textTitle,
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                letterSpacing = (-0.5).sp
            ),
            color = colorResource(R.color.workouts_screen_collection_title),
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
        )

        if (isViewAllBtnVisible) {
            // Clip and click come before the padding in the chain, so the circle-clipped,
            // clickable area also covers the 16dp by 4dp padding around the text.
            Text(
                text = stringResource(R.string.view_all),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    letterSpacing = (-0.5).sp
                ),
                color = colorResource(R.color.new_green_primary_view),
                modifier = Modifier
                    .clip(CircleShape)
                    .animateSingleClick(
                        animationDuration = 200,
                        onClick = { onViewAllBtnPressed() }
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            )
        }
    }
}
