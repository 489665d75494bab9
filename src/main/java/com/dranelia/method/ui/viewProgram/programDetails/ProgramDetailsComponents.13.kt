package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.ui.viewProgram.SelectedCategory
import com.dranelia.method.utils.textStyleJumboHeader
import com.dranelia.method.utils.textStyleLargeSubtitle

@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clip comes before the click handler so the click area is rounded. Padding comes after
        // it, so the 16dp padding is part of the touch target.
        Icon(
            painter = painterResource(R.drawable.ic_back_round),
            contentDescription = stringResource(R.string.back_button),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(debounceTime = 200) { onBackClick() }
                .padding(16.dp),
            tint = colorResource(R.color.secondary_text_color)
        )

        Text(
            text = stringResource(R.string.program_details),
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(R.color.dark_text_color),
            style = textStyleLargeSubtitle
        )
    }
}

@Composable
private fun ProgramDetailsShimmer(state: ProgramDetailsUiState) {
    AppShimmer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 66.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SelectedCategory(modifier = Modifier.padding(start = 16.dp))

            Spacer(modifier = Modifier.height(16.dp))

            // The program name comes from state and is drawn as real text, not as a shimmer block.
            Text(
                text = state.programName,
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(16.dp))

            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .shimmerAnimationWith(8.dp)

            )

            // The top padding sits before the shimmer, so the 16dp gap stays empty. With a 50dp
            // height, CircleShape rounds both ends fully.
            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .shimmerAnimationWithShape(CircleShape)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Padding is applied before size, so the shimmer box is exactly 118 by 24dp. The slot
            // it takes up is 150 by 28dp.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .size(width = 118.dp, height = 24.dp)
                    .shimmerAnimationWith(8.dp)
            )

            // The 32dp start padding indents this block 16dp further than the other placeholders.
            // Padding follows fillMaxWidth, so it shrinks the bar inside the full width.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 16.dp, top = 2.dp, bottom = 2.dp)
                    .height(80.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Because fillMaxWidth comes first, the parent fixes this bar's width, minus 32dp of
            // padding. The size call then only sets the 24dp height, unlike the 118dp-wide bar
            // above.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .size(width = 120.dp, height = 24.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .height(80.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.height(35.dp))

            // Each row takes 54dp including its trailing gap, so the three rows take 162dp.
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

            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}
