/*
 * Draws a loading placeholder for the bottom sheet that lists the user's programs, shaped like the
 * loaded layout. The public entry point wraps ColumnShimmer in AppShimmer, and ColumnShimmer lays
 * out a header row followed by itemsCount rows built by ProgramItemShimmer. The edit-mode flag
 * passes down unchanged and sets both the header button and whether each row makes room for two
 * action icons. Nothing holds state, so the output depends only on the two parameters.
 */
package com.dranelia.method.ui.workoutsHome.components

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
 * If itemsCount is zero or negative, repeat runs no times and only the header is drawn.
 */
@Composable
fun UserProgramsBottomSheetShimmer(itemsCount: Int = 1,isInEditMode: Boolean) {
    AppShimmer {
        ColumnShimmer(itemsCount,isInEditMode)
    }
}

@Composable
private fun ColumnShimmer(itemsCount: Int, isEditMode: Boolean) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.my_programs),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleMajorTitleBold
            )

            // The weighted spacer takes the leftover width, which pushes the button to the right
            // edge, 14dp in from the end.
            Spacer(modifier = Modifier.weight(1f))

            if (isEditMode) {
                // Both header buttons get empty click handlers, so they do nothing while the
                // placeholder shows.
                SmallButtonView(
                    buttonTextRes = R.string.done,
                    backgroundColorRes = R.color.new_green_primary_view,
                    textColorRes = R.color.highlighted_input_chip_text_color,
                    onClick = {}
                )
            } else {
                SmallButtonView(
                    leadingIconRes = R.drawable.ic_edit_new,
                    buttonTextRes = R.string.edit,
                    onClick = {}
                )
            }

            Spacer(modifier = Modifier.width(14.dp))
        }

        Spacer(modifier = Modifier.height(24.dp))

        // A divider and spacer follow every row, the last one included, so an itemsCount of 3
        // gives 3 rows and 3 dividers.
        repeat(itemsCount) {
            ProgramItemShimmer(isEditMode)

            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp),
                thickness = 1.dp,
                color = colorResource(R.color.divider_color)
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
            .padding(horizontal = 16.dp)
    ) {
        Spacer(
            modifier = Modifier
                .size(56.dp)
                .shimmerAnimationWith(8.dp)
        )

        Spacer(modifier = Modifier.width(16.dp))

        // Weight gives this column whatever width the fixed blocks leave, so the half-width line
        // at 103 is half of this column, not of the row.
        Column(modifier = Modifier.weight(1f)) {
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

        // In edit mode the item shows its action icons
        if (isEditMode) {
            // Edit mode adds 16 + 28 + 16 + 28 = 88dp of fixed width, which narrows the text
            // column above.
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

        // Together with the row's 16dp end padding, this leaves a 32dp gap on the right.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
