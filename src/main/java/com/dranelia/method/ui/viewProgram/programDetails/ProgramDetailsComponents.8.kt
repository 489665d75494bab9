package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import kotlinx.collections.immutable.ImmutableList

@Composable
private fun PhaseTabRow(
    modifier: Modifier = Modifier,
    phaseTabs: ImmutableList<PhaseTabType>,
    selectedTabIndex: Int,
    onTabPressed: (Int) -> Unit
) {
    // Holds each tab's measured content width, with 0.dp meaning not yet measured. The list is
    // rebuilt only when the tab count changes, and the onGloballyPositioned callbacks below write
    // into it, which triggers recomposition so the layout choice is made again with real widths.
    val tabWidths = remember(phaseTabs.size) {
        mutableStateListOf<Dp>().apply { repeat(phaseTabs.size) { add(0.dp) } }
    }
    // Nothing is drawn for an out-of-range selection, including any selection on an empty tab
    // list, so the code below always has at least one tab.
    if (selectedTabIndex !in phaseTabs.indices) return

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // A tab's minimum width is its content width plus 32.dp, or 50.dp for a Live tab. For
        // example, 60.dp of content in a History tab needs 92.dp.
        val minimumTabWidths = tabWidths.indices.map { index ->
            val historyPadding = if (phaseTabs.getOrNull(index) is PhaseTabType.Live) 50.dp else 32.dp
            tabWidths[index] + historyPadding
        }
        val minimumScrollableContentWidth = minimumTabWidths.fold(0.dp) { total, width -> total + width }
        // Until every tab has reported a width, canFitWithoutScrolling stays false. The first
        // frame therefore uses the scrollable row, which is what lays the tabs out and measures
        // them.
        val areTabWidthsMeasured = tabWidths.all { width -> width > 0.dp }
        // For example, 360.dp of available width and four tabs give 90.dp slots. The
        // coerceAtLeast(1) guards against dividing by zero.
        val equalSlotWidth = maxWidth / phaseTabs.size.coerceAtLeast(1)
        val canFitWithoutScrolling = areTabWidthsMeasured &&
            minimumScrollableContentWidth < maxWidth
        val requiresRelativeWidths = canFitWithoutScrolling &&
            minimumTabWidths.any { width -> width > equalSlotWidth }
        // The fixed TabRow is used only when every tab fits its equal slot. When neither fixed nor
        // relative widths apply, the scrollable row is used.
        val useFixedTabRow = canFitWithoutScrolling && !requiresRelativeWidths

        // This content is shared by the fixed and the scrollable rows. The relative-width branch
        // repeats it so it can give each Tab an explicit width.
        val tabs: @Composable () -> Unit = {
            phaseTabs.forEachIndexed { index, type ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = { onTabPressed(index) },
                    content = {
                        val density = LocalDensity.current
                        Row(
                            modifier = Modifier.onGloballyPositioned { coordinates ->
                                tabWidths[index] = with(density) { coordinates.size.width.toDp() }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            if (type is PhaseTabType.Live) {
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .clip(CircleShape)
                                        .background(LocalContentColor.current)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            val phaseTitle = when (type) {
                                is PhaseTabType.Live,
                                is PhaseTabType.History -> stringResource(R.string.phase).replaceFirstChar { it.uppercase() }
                                is PhaseTabType.Summary -> stringResource(R.string.summary)
                                is PhaseTabType.Goals -> stringResource(R.string.goals)
                            }
                            // The number is the tab's position in the whole list, so any Summary
                            // or Goals tab placed before the phases shifts the phase numbering.
                            val label = when (type) {
                                is PhaseTabType.Live,
                                is PhaseTabType.History -> "$phaseTitle ${index + 1}"
                                is PhaseTabType.Summary,
                                is PhaseTabType.Goals -> phaseTitle
                            }
                            Text(label)
                        }
                    },
                    selectedContentColor = colorResource(R.color.new_green_primary_view),
                    unselectedContentColor = colorResource(R.color.secondary_text_color)
                )
            }
        }

        // Fixed row when the measured tabs fit equal slots, content-relative widths when some
        // tab is wider than its slot, otherwise a scrollable row.
        when {
            useFixedTabRow -> TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = colorResource(R.color.transparent),
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .then(
                                if (selectedTabIndex in tabPositions.indices) {
                                    // Guards against tabPositions being shorter than the selection
                                    // during recomposition.
                                    with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]) }
                                } else Modifier
                            )
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                },
                tabs = tabs
            )

            requiresRelativeWidths -> {
                // Tabs wider than a slot keep their minimum width, and the remaining tabs share
                // whatever width is left.
                val relativeWidth = equalSlotWidth
                val wideTabsWidth = minimumTabWidths
                    .filter { width -> width > relativeWidth }
                    .fold(0.dp) { total, width -> total + width }
                val compactTabCount = minimumTabWidths.count { width -> width <= relativeWidth }
                // Only guards the division. This branch runs only when the total fits, so at least
                // one tab should be at or under the slot width.
                val elasticTabWidth = if (compactTabCount == 0) {
                    0.dp
                } else {
                    (maxWidth - wideTabsWidth) / compactTabCount
                }
                // With the 360.dp example and minimum widths of 92, 70, 70 and 70, the wide tab
                // keeps 92.dp. The other three each get (360 - 92) / 3 ≈ 89.33.dp.
                val displayedTabWidths = minimumTabWidths.map { width ->
                    if (width <= relativeWidth) elasticTabWidth else width
                }
                // The indicator starts at the sum of the widths of all tabs before the selected
                // one. Selecting index 2 in the example gives 92 + 89.33 = 181.33.dp.
                val animatedIndicatorOffset by animateDpAsState(
                    targetValue = displayedTabWidths.take(selectedTabIndex).fold(0.dp) { total, width -> total + width },
                    label = "phaseTabIndicatorOffset"
                )
                // An index outside displayedTabWidths collapses the indicator to zero width.
                val animatedIndicatorWidth by animateDpAsState(
                    targetValue = displayedTabWidths.getOrElse(selectedTabIndex) { 0.dp },
                    label = "phaseTabIndicatorWidth"
                )

                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        phaseTabs.forEachIndexed { index, type ->
                            Tab(
                                selected = selectedTabIndex == index,
                                onClick = { onTabPressed(index) },
                                modifier = if (index in displayedTabWidths.indices) {
                                    // This measurement is taken from the label Row, not from the
                                    // Tab. That way the width forced by Modifier.width does not
                                    // feed back into minimumTabWidths and flip the layout mode.
                                    Modifier.width(displayedTabWidths[index])
                                } else Modifier,
                                content = {
                                    val density = LocalDensity.current
                                    Row(
                                        modifier = Modifier.onGloballyPositioned { coordinates ->
                                            tabWidths[index] = with(density) { coordinates.size.width.toDp() }
                                        },
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        if (type is PhaseTabType.Live) {
                                            Box(
                                                modifier = Modifier
                                                    .size(8.dp)
                                                    .clip(CircleShape)
                                                    .background(LocalContentColor.current)
                                            )
                                            Spacer(modifier = Modifier.width(8.dp))
                                        }
                                        val phaseTitle = when (type) {
                                            is PhaseTabType.Live,
                                            is PhaseTabType.History -> stringResource(R.string.phase).replaceFirstChar { it.uppercase() }
                                            is PhaseTabType.Summary -> stringResource(R.string.summary)
                                            is PhaseTabType.Goals -> stringResource(R.string.goals)
                                        }
                                        val label = when (type) {
                                            is PhaseTabType.Live,
                                            is PhaseTabType.History -> "$phaseTitle ${index + 1}"
                                            is PhaseTabType.Summary,
                                            is PhaseTabType.Goals -> phaseTitle
                                        }
                                        Text(label)
                                    }
                                },
                                selectedContentColor = colorResource(R.color.new_green_primary_view),
                                unselectedContentColor = colorResource(R.color.secondary_text_color)
                            )
                        }
                    }
                    // The indicator is drawn over the Row in the same Box and positioned by
                    // offset. Without a TabRow there are no tabPositions to follow.
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .offset(x = animatedIndicatorOffset, y = 0.dp)
                            .width(animatedIndicatorWidth)
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                }
            }

            else -> SecondaryScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = colorResource(R.color.transparent),
                edgePadding = 0.dp,
                indicator = {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .tabIndicatorOffset(selectedTabIndex, matchContentSize = false)
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                },
                divider = {},
                tabs = tabs
            )
        }
    }
}
