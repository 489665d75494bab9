/*
 * Builds the workout library screen: a pull-to-refresh column holding an app bar, a tab row and a
 * horizontal pager, with a few theme-dependent colour helpers. WorkoutLibraryScreen collects
 * WorkoutLibraryUiData for the refresh flag and tab list, and hands the category and program state
 * providers down to the page composable matching each tab's tabType. Tab taps and pager swipes
 * share one PagerState, so the highlighted tab and the visible page always follow the same
 * currentPage. Every user action is passed out through the callback parameters rather than handled
 * here.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryUiData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val ITEM_HEIGHT = 74

private const val BUTTON_HEIGHT = 30

/**
 * Thumbnail width in dp; the tab title width calculation in WorkoutLibraryScreen subtracts it from
 * the screen width.
 */
private const val ITEM_THUMBNAIL_WIDTH = 152

@Composable
private fun unselectedTagTextColor(): Color {
    val isDarkTheme = isSystemInDarkTheme()

    return if (isDarkTheme) {
        Color(0xFFC7C7CC)
    } else {
        Color(0xFF8E8E93)
    }
}

private fun unselectedTagBgColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) {
        Color(0xFF48484A)
    } else {
        Color(0xFFE5E5EA)
    }
}

private fun selectedTagBgColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) {
        darkColorScheme.primary
    } else {
        lightColorScheme.primary
    }
}

/**
 * Picks a colour from the isDarkTheme flag the caller passes in rather than reading the system
 * theme, so it can be called outside composition.
 */
internal fun addButtonTextColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) {
        Color(0xFF191C1B)
    } else {
        Color.White
    }
}

/**
 * Like addButtonTextColor, this is a plain function keyed only on the passed flag, so the caller
 * decides which theme applies.
 */
internal fun dividerColor(isDarkTheme: Boolean): Color {
    return if (isDarkTheme) {
        Color(0xFF42DEB9)
    } else {
        Color(0xFFE5E5EA)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WorkoutLibraryScreen(
    uiDataStateProvider: () -> StateFlow<WorkoutLibraryUiData>,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    onReloadData: (Boolean) -> Unit,
    onBackPressed: () -> Unit,
    onCreateOwnWorkoutClicked: () -> Unit,
    categoryUiStateProvider: () -> StateFlow<WorkoutLibraryCategoriesStateModel>,
    onCategorySelected: (Int) -> Unit,
    programsUiStateProvider: () -> StateFlow<WorkoutLibraryProgramsStateModel>,
    onProgramItemClick: (String) -> Unit,
    onWorkoutTagClicked: (WorkoutTagUiData) -> Unit,
    onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    onViewWorkout: (WorkoutLibraryItemData) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new emission recomposes this function with a fresh uiData.
    val uiData = uiDataStateProvider().collectAsStateWithLifecycle().value
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Scope tied to this composition; the tab click handler needs it because
    // PagerState.scrollToPage is a suspend function.
    val scrollCoroutine = rememberCoroutineScope()
    // Container width is in pixels; convert it to dp
    val screenWidthDp = windowInfo.containerSize.width / density.density
    // Worked example: a 360 dp wide window gives 360 - 32 - 10 - 152 = 166, and the next line
    // gives titleWidth = (166 - 17) / 2 = 74.5 dp for each tab's title row.
    val tabTitlesTotalWidth = (screenWidthDp - 8 * 4) - 10 - ITEM_THUMBNAIL_WIDTH
    val titleWidth = (tabTitlesTotalWidth - 17) / 2
    // A negative selectedTabIndex, such as -1, is clamped to page 0 so the pager never starts
    // before its first page.
    val initialTab = uiData.selectedTabIndex.coerceAtLeast(0)
    // initialPage is only read when the state is first remembered, so later changes to
    // selectedTabIndex do not move the pager; the page count lambda reads tabList.size each time
    // it is queried.
    val pagerState = rememberPagerState(initialPage = initialTab) { uiData.tabList.size }
    // Keyed on onBackPressed so the same lambda instance is reused until the callback itself
    // changes, keeping BackHandler from being re-registered on each recomposition.
    val handleBackPressed = remember(onBackPressed) {
        {
            onBackPressed()
        }
    }

    // While this composable is in composition, the system back gesture goes to onBackPressed, the
    // same callback as the app bar's arrow.
    BackHandler(onBack = handleBackPressed)

    // The refresh indicator reads uiData.isRefreshing through a lambda, and a pull past the 80 dp
    // threshold calls onReloadData with true.
    AppPullRefresh(
        modifier = Modifier.fillMaxSize(),
        refreshStateProvider = { uiData.isRefreshing },
        refreshThreshold = (8 * 10).dp,
        onRefresh = remember(onReloadData) {
            {
                onReloadData(true)
            }
        },
    ) {
        // This background colour matches the TabRow containerColor below, so the tab strip blends
        // into the screen in both themes.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isDarkTheme) Color(0xFF10001B) else Color(0xFFFFFFFF)),
        ) {

            // App bar, tab row and pager are three items of one LazyColumn, so they scroll
            // vertically together.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                item {
                    // AppBar, AppBarButton and PrimaryTextButton come from outside this file; the
                    // back arrow calls onBackPressed directly and the trailing button calls
                    // onCreateOwnWorkoutClicked.
                    AppBar(
                        modifier = Modifier.padding(top = 4.dp),
                        centerTitle = true,
                        paletteOverride = if (isDarkTheme) commonTopAppBarPaletteDark else commonTopAppBarPaletteLight,
                        title = {
                           Text(
                               text = "ワークアウトライブラリ"
                           )
                        },
                        navigationIconContent = {
                            AppBarButton(
                                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
                                contentDescription = null,
                                onClick = onBackPressed
                            )
                        },
                        actionItems = {
                            PrimaryTextButton(
                                text = "自作",
                                onClick = onCreateOwnWorkoutClicked,
                                paletteOverride = primaryTextButtonPaletteFilledAuto(),
                                buttonModifier = Modifier.padding(end = 12.dp, top = 4.dp, bottom = 4.dp),
                            )
                        }
                    )
                }

                item {
                    TabRow(
                        modifier = Modifier.fillMaxWidth(),
                        containerColor = if (isDarkTheme) Color(0xFF10001B) else Color(0xFFFFFFFF),
                        selectedTabIndex = pagerState.currentPage
                    ) {
                        // One Tab per tabList entry, in list order. The selected flag compares
                        // against pagerState.currentPage, so a swipe in the pager also moves the
                        // highlight.
                        uiData.tabList.forEachIndexed { index, tabUiModel ->

                            val selected = index == pagerState.currentPage

                            // The click launches the scroll and then calls onTabSelected at once,
                            // before the page has changed. Only a tap reports onTabSelected; a
                            // swipe changes currentPage without calling it.
                            Tab(
                                selected = selected,
                                onClick = {
                                    scrollCoroutine.launch { pagerState.scrollToPage(index) }
                                    onTabSelected(index)
                                },
                                text = {
                                    Row(
                                        modifier = Modifier
                                            .width(width = titleWidth.dp)
                                            .wrapContentHeight()
                                            .padding(vertical = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        // The explicit colour on Text takes precedence over the
                                        // Tab's content colour, so the title shows these theme and
                                        // selection colours whatever the Tab supplies.
                                        Text(
                                            text = tabUiModel.title,
                                            color = if (selected) {
                                                if (isDarkTheme) {
                                                    Color(0xFFFFFFFF)
                                                } else {
                                                    lightColorScheme.primary
                                                }
                                            } else {
                                                if (isDarkTheme) {
                                                    Color(0xFFA2A5AA)
                                                } else {
                                                    Color(0xFF6D737B)
                                                }
                                            },
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = PoppinsFontFamily
                                        )
                                    }
                                },
                                selectedContentColor = if (isDarkTheme) {
                                    // Same selected and unselected colour pairs as the title Text,
                                    // so content read from the Tab's content colour matches the
                                    // title.
                                    Color(0xFFFFFFFF)
                                } else {
                                    lightColorScheme.primary
                                },
                                unselectedContentColor = if (isDarkTheme) {
                                    Color(0xFFA2A5AA)
                                } else {
                                    Color(0xFF6D737B)
                                },
                            )
                        }
                    }
                }

                item {
                    // The page count comes from pagerState, which reads tabList.size, so
                    // currentPage stays a valid index into tabList when each page is composed.
                    HorizontalPager(
                        state = pagerState
                    ) { currentPage ->
                        val currentTab = uiData.tabList.get(currentPage)
                        // The page's tabType, not its position, picks the content. Each branch
                        // receives a state provider lambda instead of collected values, so the
                        // page composable collects its own state.
                        when (currentTab.tabType) {
                            WorkoutLibraryViewMode.TABBED_BY_CATEGORY -> {
                                WorkoutLibraryCategoryList(
                                    uiDataStateProvider = categoryUiStateProvider,
                                    onCategorySelected = onCategorySelected,
                                    onWorkoutAdded = onWorkoutAdded,
                                    onViewWorkout = onViewWorkout
                                )
                            }

                            WorkoutLibraryViewMode.TABBED_BY_PROGRAM -> {
                                WorkoutLibraryByProgramScreen(
                                    isDarkTheme = isDarkTheme,
                                    uiDataStateProvider = programsUiStateProvider,
                                    onProgramItemClicked = onProgramItemClick,
                                    onWorkoutAdded = onWorkoutAdded,
                                    onWorkoutTagClicked = onWorkoutTagClicked,
                                    onViewWorkout = onViewWorkout,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Receives the category state provider and the category, add and view callbacks that
 * WorkoutLibraryScreen passes for TABBED_BY_CATEGORY pages.
 */
@Composable
fun WorkoutLibraryCategoryList(
    uiDataStateProvider: () -> StateFlow<WorkoutLibraryCategoriesStateModel>,
    onCategorySelected: (Int) -> Unit,
    onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    onViewWorkout: (WorkoutLibraryItemData) -> Unit,
) {

}
