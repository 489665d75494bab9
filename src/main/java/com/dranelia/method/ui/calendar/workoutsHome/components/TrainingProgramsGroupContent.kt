/*
 * Builds the horizontal carousels of the workouts home screen: a row of program categories, a row
 * of featured programs, and a shimmering placeholder row. Each carousel puts a
 * WorkoutsHomeCarouselHeader above a LazyRow. In that row the real items sit between two fixed
 * 16dp spacer items, and item clicks go to caller-supplied callbacks as IDs. The placeholder row
 * draws a given number of shimmering columns sized from the shared thumbnail constants at the end
 * of the file.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.shimmerAnimation
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsFeaturedProgram
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem
import com.dranelia.method.ui.components.CarouselItemView

import kotlinx.collections.immutable.ImmutableList

@Composable
fun ProgramCategories(
    modifier: Modifier = Modifier,
    categories: ImmutableList<WorkoutsProgramCategoryUiItem>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onCategoryItemClicked: (categoryId: String) -> Unit,
    onViewAllClicked: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header's view-all tap is handed straight to the caller's callback.
        WorkoutsHomeCarouselHeader(title = stringResource(R.string.programs_by_category), onViewAllClicked = onViewAllClicked)

        LazyRow(modifier = Modifier.fillMaxWidth()) {
            // The edge spacers are ordinary LazyRow items with constant string keys. Keys must be
            // unique within a lazy list, so a category id equal to one of these strings would make
            // Compose throw.
            item(
                key = "category_carousel_first_item",
            ) {
                Spacer(modifier = Modifier.width(16.dp))
            }
            // Keying by id keeps each item's composition tied to its category when the list is
            // reordered or changed, and duplicate ids would throw. The single contentType lets
            // compositions be reused across all category items.
            items(
                items = categories,
                key = { it.id },
                contentType = { "item" },
            ) { category ->
                CarouselItemView(
                    title = category.name,
                    description = category.description,
                    coverUrl = category.coverUrl,
                    isDarkMode = isDarkMode,
                    onItemClicked = { onCategoryItemClicked.invoke(category.id) },
                )
            }
            item(
                key = "category_carousel_last_item",
            ) {
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}

@Composable
fun FeaturedPrograms(
    modifier: Modifier = Modifier,
    featuredPrograms: List<WorkoutsFeaturedProgram>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onProgramItemClicked: (programId: String, programTag: ProgramTag) -> Unit,
    onViewAllFeaturedProgramsClicked: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WorkoutsHomeCarouselHeader(title = stringResource(R.string.featured_programs), onViewAllClicked = { onViewAllFeaturedProgramsClicked() })

        // The row height is fixed at 288.5dp rather than measured from its items.
        LazyRow(modifier = Modifier.fillMaxWidth().height(288.5.dp)) {
            item(
                key = "start_space_featured_program",
            ) {
                // device start padding
                Spacer(modifier = Modifier.width(16.dp))
            }
            // Featured items are keyed by programId, so the same uniqueness rule applies. A click
            // reports both the id and the ProgramTag of that program.
            items(
                items = featuredPrograms,
                key = { it.programId },
                contentType = { "item" },
            ) { program ->
                CarouselItemView(
                    title = program.name,
                    description = program.description,
                    coverUrl = program.thumbnail,
                    programTag = program.programTag,
                    isDarkMode = isDarkMode,
                    onItemClicked = { onProgramItemClicked.invoke(program.programId, program.programTag) },
                )
            }
            item(
                key = "end_space_featured_program",
            ) {
                // device end padding
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}

@Composable
fun CarouselBodyShimmer(
    modifier: Modifier = Modifier,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp,
    itemCount: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // With the default 0dp padding, no spacer is added at all.
        if (startPadding > 0.dp) {
            // device start padding
            Spacer(modifier = Modifier.width(startPadding))
        }

        // Each placeholder column stacks 192.5 + 16 + 20 + 4 + 36 + 6 = 274.5dp. An itemCount of
        // zero or less draws no columns, leaving only the padding spacers.
        repeat(itemCount) { index ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // clip comes before shimmerAnimation so the shimmer drawing is confined to the
                // rounded shape. Swapping the two would leave square corners.
                Spacer(
                    modifier = Modifier.size(WORKOUTS_THUMBNAIL_WIDTH.dp, WORKOUTS_THUMBNAIL_HEIGHT.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .shimmerAnimation(),
                )

                Spacer(modifier = Modifier.height(16.dp))

                Spacer(
                    modifier = Modifier.width(90.dp).height(20.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .shimmerAnimation(),
                )

                Spacer(modifier = Modifier.height(4.dp))

                Spacer(
                    modifier = Modifier.width(WORKOUTS_THUMBNAIL_WIDTH.dp).height(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .shimmerAnimation(),
                )

                Spacer(modifier = Modifier.height(6.dp))
            }

            // The 8dp gap goes only between columns, not after the last one. For example,
            // itemCount 3 gives gaps after index 0 and 1, for 3 × 154 + 2 × 8 = 478dp plus any
            // padding.
            if (index < itemCount - 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }

        if (endPadding > 0.dp) {
            // device end padding
            Spacer(modifier = Modifier.width(endPadding))
        }
    }
}

/**
 * These sizes are plain numbers turned into dp at the use site. The placeholder thumbnail block
 * and its description bar both use this width.
 */
internal const val WORKOUTS_THUMBNAIL_WIDTH = 154
/**
 * A Double, so its .dp conversion keeps the half-dp fraction.
 */
internal const val WORKOUTS_THUMBNAIL_HEIGHT = 192.5
