/*
 * Draws the loading placeholder for the program details sheet inside an AppShimmer. The category
 * selector and the program name are real content, and the name is read from the passed
 * ProgramDetailsUiState. Below them, empty Spacers with shimmer modifiers stand in for the
 * sections still loading. The state's multiple-phases flag decides whether an extra block appears.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.ui.calendar.program.viewProgram.SelectedCategory
import com.dranelia.method.ui.programOverview.uiModel.ProgramDetailsUiState
import com.dranelia.method.utils.textStyleJumboHeader

// Loading placeholder for the program details sheet.
@Composable
private fun ProgramDetailsShimmer(state: ProgramDetailsUiState) = AppShimmer {
    // The 66dp top padding offsets the whole column before any content, so the first item starts
    // that far down in the sheet.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 66.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SelectedCategory(
            modifier = Modifier
                .padding(start = 16.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The program name is shown as real text rather than a shimmer block, so it needs to be in
        // the state while the rest loads.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = state.programName,
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleJumboHeader
        )

        Spacer(modifier = Modifier.height(16.dp))

        // This 48dp block is added only when the state reports multiple phases, so single-phase
        // programs get a shorter placeholder.
        if (state.isMultiplePhases) {
            // The shimmer modifier comes last in the chain, so it applies to the area left after
            // padding and height are set.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .shimmerAnimationWith(8.dp)
            )
        }

        // CircleShape rounds corners by half the box's size, so this 50dp-tall full-width box gets
        // 25dp radii and a pill outline.
        Spacer(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(50.dp)
                .shimmerAnimationWithShape(CircleShape)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Spacer(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 2.dp
                )
                .size(width = 118.dp, height = 24.dp)
                .shimmerAnimationWith(8.dp)
        )
        // The 32dp start padding indents this block 16dp further than the heading placeholder
        // above it.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 2.dp,
                    end = 16.dp,
                    bottom = 2.dp,
                )
                .height(80.dp)
                .shimmerAnimationWith(8.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 2.dp
                )
                .size(width = 120.dp, height = 24.dp)
                .shimmerAnimationWith(8.dp)
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 2.dp
                )
                .height(80.dp)
                .shimmerAnimationWith(8.dp)
        )

        Spacer(modifier = Modifier.height(35.dp))

        // Each of the three passes draws a 44dp row followed by a 10dp gap, so the group takes 3 ×
        // (44 + 10) = 162dp.
        repeat(3) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(44.dp)
                    .shimmerAnimationWith(8.dp)
            )
            Spacer(modifier = Modifier.height(10.dp))
        }

        // This gap leaves 36dp below the last row, after that row's own 10dp gap.
        Spacer(modifier = Modifier.height(36.dp))
    }
}
