/*
 * Draws a loading placeholder for the programs-and-categories screen, made of grey shimmer blocks
 * sized from the screen configuration. The selected page decides whether the rows show program
 * items (a wide image and a title) or category items (a square image, a title and two description
 * lines). One image height and one row count are computed up front and passed as plain Ints to the
 * private row and item composables. The row count depends on the item stack heights, so changing
 * spacer sizes in the items means changing the constants added to the image height as well.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.ui.calendar.program.viewAllPrograms.ViewAllProgramsViewModel
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesPage

import kotlin.math.roundToInt

@Composable
fun ViewProgramsShimmer(viewModel: ViewAllProgramsViewModel) {
    // The selected page picks both the row kind and the image aspect ratio below.
    val selectedPage = viewModel.selectedPageState.collectAsStateWithLifecycle()
    val screenConfiguration = LocalConfiguration.current
    val screenWidth = screenConfiguration.screenWidthDp

    val paddingHorizontal = 16
    val paddingVertical = 24

    // The image width is half the screen width left after 32 dp of side padding and a 16 dp gap.
    // Programs use a 0.5625 ratio and categories a square image. At width 360: (360 − 32 − 16) / 2
    // = 156 by integer division, which gives 88 for programs (87.75 rounded) and 156 for
    // categories. Keying on the page ordinal recomputes the height when the page changes.
    val oneItemHeight = remember(key1 = selectedPage.value.ordinal) {
        val columnSpacing = 16
        val imageHeight = ((((screenWidth - (paddingHorizontal * 2) - columnSpacing) / 2) * (if (selectedPage.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) 0.5625f else 1f)).roundToInt())

        mutableIntStateOf(imageHeight)
    }

    // Number of item rows needed to fill the screen height
    val elementsVerticallyCount = remember {
        // The added constants equal each item's stack below the image: ProgramItem has 8 + 20 = 28
        // and CategoryItem has 8 + 20 + 6 + 16 + 2 + 16 = 68.
        val itemHeight = oneItemHeight.intValue + if (selectedPage.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) {
            8 + paddingHorizontal + 4
        }
        else {
            8 + paddingHorizontal + 44
        }
        // Each repeated row is preceded by a 24 dp spacer, so that spacing is counted once per
        // row.
        val itemSpacing = paddingVertical

        // ceil keeps a partly visible row, so the screen is filled. For example, a height of 640
        // with a program image of 88 gives itemHeight = 116 and (640 − 86 − 24) / (116 + 24) ≈ 3.79, so 4
        // rows.
        mutableIntStateOf(Math.ceil((screenConfiguration.screenHeightDp - 86 - (itemSpacing.coerceAtLeast(minimumValue = 1))) * 1.0 / (itemHeight + itemSpacing)).roundToInt())
    }

    AppShimmer {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(16.dp))
            // Header bar placeholder. The row takes 45% of the width, and the single weighted
            // spacer fills everything after the 16 dp inset, because it is the only weighted
            // child.
            Row(
                modifier = Modifier.fillMaxWidth(fraction = 0.45f),
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(weight = 0.5f)
                        .height(24.dp)
                        .shimmerAnimationWith(8.dp),
                )
            }
            // The spacer-then-row pairs match the itemHeight + itemSpacing divisor used for the
            // count.
            repeat(times = elementsVerticallyCount.intValue) {
                Spacer(modifier = Modifier.height(24.dp))
                if (selectedPage.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) {
                    ProgramsRow(height = oneItemHeight.intValue)
                }
                else {
                    CategoryRow(height = oneItemHeight.intValue)
                }
            }
            // The trailing spacer keeps the bottom margin the same as the gap between rows.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
private fun ProgramsRow(height: Int) {
    // Two equally weighted items share the width inside 16 dp side padding, with an 8 dp gap
    // between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The height arrives as an Int and is converted to dp inside the item.
        ProgramItem(Modifier.weight(weight = 1f), height)
        Spacer(modifier = Modifier.width(8.dp))
        ProgramItem(Modifier.weight(weight = 1f), height)
    }
}

@Composable
private fun ProgramItem(
    modifier: Modifier = Modifier,
    height: Int,
) {
    // Stacked height is the image plus 28 dp, which is the program term added in the row-count
    // calculation.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //image
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .shimmerAnimationWith(8.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        //title
        Spacer(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.8f)
                .height(20.dp)
                .shimmerAnimationWith(8.dp),
        )
    }
}

@Composable
private fun CategoryRow(height: Int) {
    // Same two-column layout as ProgramsRow, but with the taller category items.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CategoryItem(
            modifier = Modifier.weight(weight = 1f),
            height = height,
        )
        Spacer(modifier = Modifier.width(8.dp))
        CategoryItem(
            modifier = Modifier.weight(weight = 1f),
            height = height,
        )
    }
}

@Composable
private fun CategoryItem(
    modifier: Modifier = Modifier,
    height: Int,
) {
    // Stacked height is the image plus 68 dp, which is the category term added in the row-count
    // calculation.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //image
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .shimmerAnimationWith(8.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        //title
        Spacer(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.8f)
                .height(20.dp)
                .shimmerAnimationWith(8.dp),
        )
        // The two full-width 16 dp bars with a 2 dp gap stand in for two lines of description
        // text.
        Spacer(modifier = Modifier.height(6.dp))
        //desc 2lines
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .shimmerAnimationWith(8.dp),
        )
        Spacer(modifier = Modifier.height(2.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .shimmerAnimationWith(8.dp),
        )

    }
}
