/*
 * Shows a loading placeholder for a user-programs bottom sheet: a real title, a header button that
 * does nothing when clicked, and itemsCount placeholder rows, each followed by a divider.
 * UserProgramsBottomSheetShimmer wraps the layout in AppShimmer. ColumnShimmer builds the header
 * and repeats ProgramItemShimmer. isInEditMode is passed down unchanged and decides both the
 * header button and whether each row gets two extra square blocks. Each placeholder block is a
 * fixed-size Spacer passed through shimmerAnimationWith(8.dp).
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.ui.components.SmallButtonView
import com.dranelia.method.utils.textStyleMajorTitleBold

/**
 * itemsCount defaults to 1. With zero or a negative count, repeat runs no times and only the
 * header is drawn.
 */
@Composable
fun UserProgramsBottomSheetShimmer(
    itemsCount: Int = 1,
    isInEditMode: Boolean
) {
    AppShimmer {
        ColumnShimmer(itemsCount, isInEditMode)
    }
}

@Composable
private fun ColumnShimmer(itemsCount: Int, isEditMode: Boolean) {
    // this is our composition column
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.my_programs),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = textStyleMajorTitleBold,
                color = colorResource(id = R.color.primary_title_text_color)
            )

            // The weighted spacer takes the leftover width, so the button sits at the right, kept
            // 14dp off the edge by the spacer after it.
            Spacer(modifier = Modifier.weight(1f))

            // The header shows Done in edit mode and Edit otherwise, so the placeholder matches
            // the loaded sheet's header; both click handlers are empty.
            if (isEditMode) {
                SmallButtonView(
                    titleTextSize = R.string.done,
                    textColor = R.color.highlighted_input_chip_text_color,
                    buttonBackground = R.color.new_green_primary_view,
                    onButtonClicked = {}
                )
            } else {
                SmallButtonView(
                    leadingImage = R.drawable.ic_edit_new,
                    titleTextSize = R.string.edit
                ) {}
            }

            Spacer(modifier = Modifier.width(14.dp))
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Every row, the last one included, gets a divider inset 20dp on each side with 12dp above
        // it, then a 12dp gap before the next row.
        repeat(itemsCount) {
            ProgramItemShimmer(isEditMode)
            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp, start = 20.dp, end = 20.dp),
                thickness = 1.dp,
                color = colorResource(id = R.color.divider_color)
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

    }
}

@Composable
private fun ProgramItemShimmer(isEditMode: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This is the 56dp square placeholder at the start of each row.
        Spacer(
            modifier = Modifier
                .size(56.dp)
                .shimmerAnimationWith(8.dp)
        )

        Spacer(modifier = Modifier.width(16.dp))

        // The weighted column gets the width left between the thumbnail and the trailing blocks.
        // Its first bar fills that width and the second bar fills half of it.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.height(5.dp))

            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(20.dp)
                    .shimmerAnimationWith(8.dp)
            )
        }

        // Edit mode adds 16+28+16+28 = 88dp of trailing content, which narrows the text column by
        // the same amount.
        if (isEditMode) {
            Spacer(modifier = Modifier.width(16.dp))

            Spacer(
                modifier = Modifier
                    .size(28.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.width(16.dp))

            Spacer(
                modifier = Modifier
                    .size(28.dp)
                    .shimmerAnimationWith(8.dp)
            )
        }

        // Together with the row's 16dp horizontal padding, this leaves 32dp between the last block
        // and the right edge.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
