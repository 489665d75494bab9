/*
 * Compose building blocks for a workout library section: a title header with an optional "view
 * all" action, a horizontal carousel of exercise-style cards, and a shimmering placeholder layout.
 * The carousel puts the header on top, then shows either a no-data message or a lazy row of
 * landscape cards, and a tap hands the card's id to the caller. The placeholder stacks a title
 * bar, a body-part row and an exercise-style row, each row holding three fixed-size blocks in its
 * own scroll state. Top-level height constants let callers size these sections.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimation
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.components.CarouselItemViewLandscape
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * Header height in dp; the header Row uses it as a fixed height, so with 8dp vertical padding on
 * each side 28dp is left for the text.
 */
const val WORKOUTS_SMALL_SECTION_HEADER_HEIGHT = 44
const val BODY_PART_HEIGHT = 164
/**
 * Header plus a 156dp carousel body, giving 44 + 156 = 200dp for a full exercise-style section.
 */
const val EXERCISE_STYLE_HEIGHT = WORKOUTS_SMALL_SECTION_HEADER_HEIGHT + 156

@Composable
fun WorkoutsHomeCarouselHeader(
    modifier: Modifier = Modifier,
    textTitle: String,
    isViewAllBtnVisible: Boolean = true,
    onViewAllBtnClicked: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(WORKOUTS_SMALL_SECTION_HEADER_HEIGHT.dp)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the title take all width left over, which pushes the "view all" text to
        // the row's end.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            text = textTitle,
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                letterSpacing = (-0.5).sp
            ),
            color = colorResource(R.color.workouts_screen_collection_title)
        )
        // When the button is hidden, the title's weight lets it span the whole row.
        if (isViewAllBtnVisible) {
            // Clip comes before the click modifier so the ripple stays inside the circle, and
            // padding comes after it so the padded area is part of the clickable region.
            Text(
                modifier = Modifier
                    .clip(CircleShape)
                    .singleClick(
                        indication = ripple(color = Color.Black),
                        onClick = onViewAllBtnClicked
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                text = stringResource(R.string.view_all),
                color = colorResource(R.color.new_green_primary_view),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    letterSpacing = (-0.5).sp
                ),
            )
        }
    }
}

@Composable
fun ExerciseStylesCarousel(
    modifier: Modifier = Modifier,
    exerciseStyleWorkouts: List<WorkoutTagUiData>,
    onViewAllExerciseStylesClicked: () -> Unit,
    onExerciseStyleItemClicked: (String) -> Unit
) {
    Column(modifier = modifier) {
        WorkoutsHomeCarouselHeader(
            textTitle = stringResource(R.string.workouts_by_exercise_style),
            onViewAllBtnClicked = onViewAllExerciseStylesClicked
        )
        // Empty list: the Box takes the Column height left under the header through its weight,
        // and the text's own Center alignment overrides the Box's TopStart, so the message is
        // centred in whatever height the caller gives the Column.
        if (exerciseStyleWorkouts.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.no_data),
                    style = textStyleTitleSmall.copy(color = colorResource(R.color.no_data))
                )
            }
        } else {
            // Content padding of 12dp here versus the header's 16dp start padding, so the first
            // card's inset from the header's title depends on the card's own spacing.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                // No key is supplied, so items are identified by position in the list.
                items(
                    items = exerciseStyleWorkouts,
                    itemContent = { exerciseStyleItem ->
                        CarouselItemViewLandscape(
                            exerciseStyleItem.name,
                            exerciseStyleItem.cover,
                            DpSize(216.dp, 116.dp)
                        ) {
                            // Only the item's id is passed up, not the whole item.
                            onExerciseStyleItemClicked(exerciseStyleItem.id)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun WorkoutLibrarySectionShimmer() {
    AppShimmer {
      // Everything inside is drawn through AppShimmer and each block through shimmerAnimation.
      Column(
          modifier = Modifier.fillMaxWidth(),
          horizontalAlignment = Alignment.Start
      ) {
          // Title placeholder, 104 by 18dp, inset 16dp to line up with the header's title text.
          Spacer(
              modifier = Modifier
                  .padding(start = 16.dp)
                  .width(104.dp)
                  .height(18.dp)
                  .clip(CircleShape)
                  .shimmerAnimation()
          )
          Spacer(modifier = Modifier.height(16.dp))
          // Body-part row first, exercise-style row second, the same order in which the two
          // placeholder rows are stacked.
          BodyPartCarouselShimmer()
          ExerciseStyleCarouselShimmer()
      }
    }
}

@Composable
private fun ExerciseStyleCarouselShimmer() {
    // Scroll is applied before padding, so the 16dp start inset scrolls with the content; each row
    // remembers its own scroll state.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(start = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Three columns, each 230dp wide plus an 8dp gap (including after the last), give 3 × 238
        // = 714dp of scrollable width; each column is 127.5 + 16 + 20 + 16 = 179.5dp tall.
        repeat(3) {
            Column {
                Spacer(
                    modifier = Modifier
                        .width(230.dp)
                        .height(127.5.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .shimmerAnimation()
                )
                Spacer(modifier = Modifier.height(16.dp))
                Spacer(
                    modifier = Modifier
                        .width(100.dp)
                        .height(20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerAnimation()
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Composable
private fun BodyPartCarouselShimmer() {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(start = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Three columns at 150dp plus an 8dp gap give 3 × 158 = 474dp of width; each is 85 + 16 +
        // 20 + 16 = 137dp tall.
        repeat(3) {
            Column {
                Spacer(
                    modifier = Modifier
                        .width(150.dp)
                        .height(85.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .shimmerAnimation()
                )
                Spacer(modifier = Modifier.height(16.dp))
                Spacer(
                    modifier = Modifier
                        .width(80.dp)
                        .height(20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerAnimation()
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
