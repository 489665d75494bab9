/*
 * Draws a grey placeholder layout for an exercise's notes and history, built entirely from
 * fixed-size Spacer blocks inside Rows and Columns. NotesAndHistoryShimmerView stacks the other
 * composables top to bottom inside AppShimmer: a name row, a date-time row, two note bars, a sort
 * control, a header row and two table rows. Every grey block applies shimmerLoadingAnimation as
 * the last modifier in its chain, after its background and clip. The header and table rows use the
 * same 0.46/1/1 weights, so their cells line up in three shared columns, and nothing here takes
 * parameters or holds state.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerLoadingAnimation

/**
 * The call order sets the vertical order on screen. The two 16dp Spacers separate the title block
 * from the notes, and the notes from the sort and table section. repeat(2) always draws exactly
 * two note bars.
 */
@Composable
fun NotesAndHistoryShimmerView() {

    AppShimmer {
        Column {
            ShimmerItemExerciseName()
            ShimmerItemExerciseDateTime()
            Spacer(modifier = Modifier.height(16.dp))
            repeat(2){
                ShimmerItemUserNote()
            }
            Spacer(modifier = Modifier.height(16.dp))
            ShimmerSortNewestToOldest()
            ShimmerExerciseSetReps()

            // The table rows follow the header with no Spacer between them. Each row's own 20dp
            // vertical padding provides the gap.
            repeat(2){
                ShimmerItemTitleSetReps()
            }
        }
    }
}

/**
 * The leading weight(1f) Spacer takes all free width. This pushes a 120x20dp label bar and a 16dp
 * circle to the end of the row, 4dp apart.
 */
@Composable
internal fun ShimmerSortNewestToOldest() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Spacer(
            modifier = Modifier
                .width(120.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray)
                .shimmerLoadingAnimation()
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The background is drawn with CircleShape itself, so it is round before clip is applied.
        // The clip then bounds only what the modifiers after it draw.
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .background(Color.LightGray, shape = CircleShape)
                .clip(CircleShape)
                .shimmerLoadingAnimation()
        )
    }
}

/**
 * Draws a 28dp circle, a 12dp gap, then a 100x20dp bar, with both vertically centred.
 */
@Composable
internal fun ShimmerItemExerciseName() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Here clip comes before background, so the plain LightGray fill is painted inside the
        // circle.
        Spacer(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
                .shimmerLoadingAnimation()
        )
        Spacer(modifier = Modifier.width(12.dp))
        Spacer(
            modifier = Modifier
                .width(100.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray, RoundedCornerShape(8.dp))
                .shimmerLoadingAnimation()
        )
    }
}

/**
 * The first bar stays at the start of the row, and the weighted Spacer pushes the 80dp bar to the
 * far end. Both bars are 20dp tall, so Top alignment has no visible effect.
 */
@Composable
internal fun ShimmerItemExerciseDateTime() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Spacer(
            modifier = Modifier
                .width(100.dp)
                .height(20.dp)
                .background(Color.LightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .shimmerLoadingAnimation()
        )
        Spacer(modifier = Modifier.weight(1f))
        Spacer(
            modifier = Modifier
                .width(80.dp)
                .height(20.dp)
                .background(Color.LightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .shimmerLoadingAnimation()
        )
    }
}

/**
 * Padding is applied before height and background, so the bar is inset 16dp on each side. For
 * example, a 360dp-wide parent gives a 328x20dp bar.
 */
@Composable
internal fun ShimmerItemUserNote() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(20.dp)
            .background(Color.LightGray, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .shimmerLoadingAnimation()
    )
}


/**
 * Draws a table row with three centred bars: 50dp in the narrow first column and 100dp in each
 * wide column.
 */
@Composable
internal fun ShimmerItemTitleSetReps() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The weights 0.46, 1 and 1 sum to 2.46. In a 328dp row this gives the first cell about
        // 61dp and each other cell about 133dp.
        Box(
            modifier = Modifier
                .weight(0.46f)
                .height(20.dp)
        ) {
            // Each bar is centred inside its weighted Box. This keeps it in the middle of its
            // column whatever the row width.
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(50.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(100.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(100.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }
    }
}

/**
 * Draws the header row with the same weights and padding as the table rows, so the columns match
 * below it. Its bars are shorter, at 30dp, 50dp and 50dp.
 */
@Composable
internal fun ShimmerExerciseSetReps() {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .weight(0.46f)
                .height(20.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(30.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(50.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(50.dp)
                    .height(20.dp)
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerLoadingAnimation()
            )
        }
    }
}


/**
 * Shows the placeholder in a full-width, start-aligned Column for design-time preview only.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewShimmer() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        NotesAndHistoryShimmerView()
    }

}
