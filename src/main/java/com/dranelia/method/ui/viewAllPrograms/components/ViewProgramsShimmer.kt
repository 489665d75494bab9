/*
 * Draws a loading placeholder for the all-programs screen, sized to the device so it roughly fills
 * the viewport. ViewProgramsShimmer reads the selected page from the view model, derives an image
 * height from the screen width and a row count from the screen height, then repeats two-column
 * rows inside AppShimmer. ProgramsRow and CategoryRow each hold two equal-width items. ProgramItem
 * shows an image block and one text bar, while CategoryItem adds two more text lines. Every block
 * gets its look from shimmerAnimationWith with an 8.dp value.
 */
package com.dranelia.method.ui.viewAllPrograms.components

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.ui.viewAllPrograms.ViewAllProgramsViewModel
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesPage
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * Collects the page state with lifecycle awareness to choose between program and category
 * placeholders, and draws a 24dp title bar inset 16dp from the left before the rows.
 */
@Composable
fun ViewProgramsShimmer(viewModel: ViewAllProgramsViewModel) {
    val selectedPageState = viewModel.selectedPageState.collectAsStateWithLifecycle()
    val configuration = LocalConfiguration.current

    // Each item is half the screen width left after three 16dp gaps, with integer division done
    // before scaling. At 360dp wide, (360 - 48) / 2 = 156, which becomes 88 after the 0.5625
    // factor for all programs, or stays 156 for categories. Keying on the ordinal recomputes the
    // height when the page changes.
    val imageHeight = remember(selectedPageState.value.ordinal) {
        // aspect ratio: 16:9 if all programs, 1:1 if categories
        mutableIntStateOf(
            ((configuration.screenWidthDp
                .minus(16 * 3) / 2)
                .times(
                    if(selectedPageState.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) 56.25f / 100f else 1f
                )
                ).roundToInt()
        )
    }

    // Row height is the image, plus the text below it (28 for programs, 68 for categories), plus
    // the 24dp gap above each row. At 800dp high with programs, (800 - 86 - 24) / 140 ≈ 4.93 rows.
    val itemCount = remember {
        val itemHeightToAdd = 24
        val toolbarHeight = 86
        val itemHeight = (
            if(selectedPageState.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) imageHeight.intValue + 28
            else imageHeight.intValue + 68
        )+ itemHeightToAdd
        val availableHeight = (configuration.screenHeightDp - toolbarHeight - itemHeightToAdd.coerceAtLeast(1))
        
        // ceil counts a partial row as a whole one, so 4.93 becomes 5 and the last row runs past
        // the bottom edge.
        mutableIntStateOf(ceil((availableHeight*1.0 / itemHeight)).roundToInt())
    }

    AppShimmer {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(0.45f)) {
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(0.5f)
                        .height(24.dp)
                        .shimmerAnimationWith(8.dp)
                )
            }
            // Each repetition adds a 24dp gap and then a row, which is why itemHeightToAdd is part
            // of the row height.
            repeat(itemCount.intValue) {
                Spacer(modifier = Modifier.height(24.dp))
                if (selectedPageState.value == ProgramsAndCategoriesPage.ALL_PROGRAMS) {
                    ProgramsRow(imageHeight.intValue)
                } else CategoryRow(imageHeight.intValue)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
private fun ProgramsRow(height: Int) {
    Row(Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)) {
        ProgramItem(Modifier.weight(1f), height)
        Spacer(modifier = Modifier.width(8.dp))
        ProgramItem(Modifier.weight(1f), height)
    }
}

/**
 * Image block at the given height in dp, then a title bar at 80% width; the 8dp gap and 20dp bar
 * make up the 28 used for programs.
 */
@Composable
private fun ProgramItem(modifier: Modifier = Modifier, height: Int) {
    Column(modifier = modifier) {
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(20.dp)
                .shimmerAnimationWith(8.dp)
        )
    }
}

@Composable
private fun CategoryRow(height: Int) {
    Row(Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)) {
        CategoryItem(Modifier.weight(1f), height)
        Spacer(modifier = Modifier.width(8.dp))
        CategoryItem(Modifier.weight(1f), height)
    }
}

/**
 * Same image and title as a program item, then two full-width 16dp lines. The gaps and bars add up
 * to 8 + 20 + 6 + 16 + 2 + 16 = 68, the category figure used for the row count.
 */
@Composable
private fun CategoryItem(modifier: Modifier = Modifier, height: Int) {
    Column(modifier = modifier) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(20.dp)
                .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.height(6.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.height(2.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .shimmerAnimationWith(8.dp)
        )
    }
}
