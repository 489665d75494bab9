/*
 * Draws a loading placeholder for the notes-and-history screen out of grey rounded and circular
 * blocks. Each block is passed through shimmerLoadingAnimation, and the whole tree is wrapped in
 * AppShimmer. NotesAndHistoryShimmerView is the only public entry. It stacks five single-item
 * private composables, then ten identical set rows, in one LazyColumn. The set header and the set
 * rows split their width the same way, 0.46 : 1 : 1, so their placeholder columns line up. No
 * state is kept, and every size is a fixed dp value.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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

@Composable
fun NotesAndHistoryShimmerView() {
    AppShimmer {
        // The 50dp top padding applies to the list as a whole, so only the first item is pushed
        // down. The items that follow sit directly under each other, apart from their own padding.
        LazyColumn(
            modifier = Modifier
                .padding(top = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                ShimmerSortNewestToOldest()
            }
            item {
                ShimmerItemExerciseName()
            }
            item {
                ShimmerItemExerciseDateTime()
            }
            item {
                ShimmerItemUserNote()
            }
            item {
                ShimmerItemTitleSetReps()
            }
            // The row count is fixed at 10 and does not depend on any data. Because the column is
            // lazy, only the rows that fit on screen are composed.
            items(10) {
                ShimmerExerciseSetReps()
            }
        }
    }
}

@Composable
private fun ShimmerSortNewestToOldest() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted spacer takes all leftover width. That pushes the 120dp bar, the 4dp gap and
        // the 16dp dot to the right edge, even though the row is arranged from the start.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Spacer(
            modifier = Modifier
                .width(120.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray)
                .shimmerLoadingAnimation()
        )
        Spacer(
            modifier = Modifier.width(4.dp)
        )
        // The shaped background already paints a circle. The clip that follows it only trims what
        // later modifiers draw, such as the shimmer.
        Spacer(
            modifier = Modifier
                .size(16.dp)
                .background(Color.LightGray, CircleShape)
                .clip(CircleShape)
                .shimmerLoadingAnimation()
        )
    }
}

@Composable
private fun ShimmerItemExerciseName() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Here the clip comes before a plain background, so the grey fill is cut to a 28dp circle.
        Spacer(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
                .shimmerLoadingAnimation()
        )

        Spacer(
            modifier = Modifier.width(12.dp)
        )

        // The rounded corners are set twice, once by the clip and once by the shaped background.
        // Removing either one still leaves the corners rounded.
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

@Composable
private fun ShimmerItemExerciseDateTime() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // A 100dp bar on the left and an 80dp bar on the right have a weighted spacer between
        // them. On a 360dp-wide screen the content width is 328dp after the 16dp side padding, so
        // the spacer gets 328 − 180 = 148dp.
        Spacer(
            modifier = Modifier
                .width(100.dp)
                .height(20.dp)
                .background(Color.LightGray, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .shimmerLoadingAnimation()
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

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

@Composable
private fun ShimmerItemUserNote() {
    // Padding comes before height and background, so the grey bar is inset 16dp on each side. On a
    // 360dp screen the bar is 328dp wide.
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

@Composable
private fun ShimmerItemTitleSetReps() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The weights 0.46, 1 and 1 sum to 2.46. With 328dp of content width, the first column
        // gets about 61dp and the other two about 133dp each.
        Box(
            modifier = Modifier
                .weight(0.46f)
                .height(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Center) overrides the box's TopStart alignment. Box and bar are both 20dp
            // tall, so only the horizontal centering has a visible effect.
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

        // This column and the next have equal weights, so their 100dp bars sit centered in two
        // equal halves of the remaining width.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(20.dp),
            contentAlignment = Alignment.TopStart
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
                .height(20.dp),
            contentAlignment = Alignment.TopStart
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

@Composable
private fun ShimmerExerciseSetReps() {
    // The weight split and padding match the header row, so each bar centers under the matching
    // header bar. The bars here are narrower: 30, 50 and 50 instead of 50, 100 and 100. With 20dp
    // vertical padding around a 20dp-tall box, each row is 60dp high, so ten rows take 600dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Box(
            modifier = Modifier
                .weight(0.46f)
                .height(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This is the narrowest bar at 30dp. It is centered in the roughly 61dp first column
            // from the 0.46 weight, leaving about 15dp on each side on a 360dp screen.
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
                .height(20.dp),
            contentAlignment = Alignment.TopStart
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
                .height(20.dp),
            contentAlignment = Alignment.TopStart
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
 * The preview uses the system UI frame and a background, so the placeholder is seen at full device
 * size. The full-width column gives the lazy list a bounded width to lay out against.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
private fun PreviewShimmer() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NotesAndHistoryShimmerView()
    }
}
