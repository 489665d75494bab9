/*
 * Builds the workout library screen from a WorkoutLibraryUiData snapshot plus separate workout and
 * starred lists, and hands user actions back to the caller through callbacks. Its own state is
 * limited to remembered pager and shimmer-size values. The data picks the main content: isLoading
 * shows a shimmer, a non-blank errMessage shows a reload prompt, and otherwise a tab row and a
 * pager appear. Whenever the pager's current page changes, the new index goes back through
 * onTabSelected, and each page picks a section composable by its index. Back and add icons are
 * laid over the top corners of the content.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryUiData

// Workout library screen: a header, then a loading shimmer, an error message with reload or
// the tab list with a horizontal pager, plus the back and add buttons.
@OptIn(ExperimentalLayoutApi::class,
    ExperimentalFoundationApi::class
)
/**
 * The screen takes two list/emptiness pairs. workoutList with isListEmpty feeds both the
 * recommended page and the own-workouts page. starredWorkoutList with isStarredListEmpty feeds
 * only the starred page.
 */
@Composable
fun WorkoutLibraryScreen(
    isProUser: Boolean,
    workoutList: List<Workout>,
    isListEmpty: Boolean,
    starredWorkoutList: List<Workout>,
    isStarredListEmpty: Boolean,
    onBackClick: () -> Unit,
    onAddClick: () -> Unit,
    onSelectWorkoutDetailClick: (Long, Long) -> Unit,
    onSelectStarredWorkoutDetail: (Long) -> Unit,
    onStarSymbolClicked: (Long, Boolean) -> Unit,
    onWorkoutOptionSelected: (
        isProUser: Boolean,
        workoutIdWithType: Pair<Long, Boolean>,
        action: WorkoutOptionsAction
    ) -> Unit,
    data: WorkoutLibraryUiData,
    isLogInUser: Boolean,
    onSelectRecommendedWorkouts: () -> Unit,
    onSelectRecommendedWorkoutsLongPress: (Boolean) -> Unit,
    onSelectStarredWorkouts: () -> Unit,
    onSelectStarredWorkoutsLongPress: (Boolean) -> Unit,
    onSelectOwnWorkouts: () -> Unit,
    onSelectOwnWorkoutsLongPress: (Long, Boolean) -> Unit,
    onTabSelected: (Int) -> Unit,
    onFetchAuthToken: () -> Unit,
    onReloadClick: (Boolean) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Each wrapper is remembered with its callback as the key, so pages get the same lambda
    // instance across recompositions until the caller passes a different callback.
    val selectWorkoutDetail: (Long, Long) -> Unit = remember(onSelectWorkoutDetailClick) {
        { id, type -> onSelectWorkoutDetailClick(id, type)
        }}
    val selectWorkoutDetailFromStarredList: (Long) -> Unit = remember(onSelectStarredWorkoutDetail) {
        { id -> onSelectStarredWorkoutDetail(id) }
    }
    val starSymbolClicked: (Long, Boolean) -> Unit = remember(onStarSymbolClicked) {
        { id, isWorkoutMarkedAsStarred -> onStarSymbolClicked(id, isWorkoutMarkedAsStarred) }
    }
    // A shimmerIndex of -1 means no shimmer. Any other value, for example 0 or 2, turns
    // isShimmerActive on for the loading shimmer and for both workout pages.
    val isShimmerActive = data.shimmerIndex != -1
    // Both sizes start at 0f. The loading shimmer gets their current values, while the pages get
    // lambdas, so the state is read only where a lambda is actually called.
    val shimmerWidth = remember { mutableFloatStateOf(0f) }
    val shimmerHeight = remember { mutableFloatStateOf(0f) }
    // The pager opens on data.selectedTabIndex and asks data.tabList.size for its page count. An
    // empty tab list therefore gives a pager with no pages.
    val pagerState = rememberPagerState(
        initialPage = data.selectedTabIndex
    ) { data.tabList.size }

    // Keyed on pagerState, so the collector starts once and restarts only if a new pager state
    // instance is created.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page when collection starts and afterwards only when the
        // page changes. So onTabSelected gets the initial index once, then each new index, and
        // repeated reads of the same page are not re-sent.
        snapshotFlow { pagerState.currentPage }.collect { pageIndex ->
            val position = pageIndex
            onTabSelected(position)
        }
    }

    val density = LocalDensity.current
    // Pull-to-refresh is switched off here and its callbacks do nothing. The block only serves as
    // the container whose align modifier places the two icons.
    AppPullRefresh(
        isPullRefreshEnable = false,
        startListeningToPullToRefresh = {},
        onRefresh = {}
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icons end at 69dp from the top (29dp offset + 6dp + 28dp + 6dp), so a 79dp gap
            // keeps the header text below them.
            Spacer(
                modifier = Modifier
                    .height(79.dp)
            )

            Text(
                text = stringResource(id = R.string.workout_library_header),
                modifier = Modifier
                    .padding(start = 16.dp),
                style = TextStyle(
                    color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Loading is checked first. While isLoading is true, the shimmer is shown even if
            // errMessage is also set.
            if (data.isLoading) {
                WorkoutTabShimmer(
                    shimmerWidth = shimmerWidth.floatValue,
                    shimmerHeight = shimmerHeight.floatValue,
                    isShimmerActive = isShimmerActive,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(top = 16.dp)
                )
            } else {
                when {
                    // isNullOrBlank treats null, an empty string and whitespace-only text as no
                    // error. Any of these falls through to the tab list.
                    !data.errMessage.isNullOrBlank() -> {
                        // Reload always reports false to onReloadClick.
                        LoadFailureAndReload(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            errorMessage = data.errMessage,
                            maxLines = 20,
                            onReload = remember(onReloadClick) { 
                                { onReloadClick(false) }
                            }
                        )
                    }

                    else -> {
                        // TabList gets both the stored selectedTabIndex and the live pagerState,
                        // plus the same onTabSelected that the page collector above calls.
                        TabList(
                            list = data.tabList,
                            selectedIndex = data.selectedTabIndex,
                            pagerState = pagerState,
                            onTabSelected = onTabSelected
                        )

                        // With userScrollEnabled false, swipes do not change the page, so the page
                        // moves only through pagerState. beyondViewportPageCount 0 keeps
                        // off-screen neighbour pages from being composed in advance.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            beyondViewportPageCount = 0,
                            pageSpacing = 8.dp,
                            verticalAlignment = Alignment.Top,
                            userScrollEnabled = false
                        ) { page ->
                            when (page) {
                                // Each page receives the long-press callbacks of the other two
                                // sections. Here those are starred and own workouts.
                                0 -> {
                                    RecommendedWorkouts(
                                        onSelectWorkoutDetailClick = selectWorkoutDetail,
                                        onStarSymbolClicked = starSymbolClicked,
                                        list = workoutList,
                                        isProUser = isProUser,
                                        isShimmerActive = isShimmerActive,
                                        shimmerWidth = { shimmerWidth.floatValue },
                                        shimmerHeight = { shimmerHeight.floatValue },
                                        onWorkoutOptionSelected = onWorkoutOptionSelected,
                                        isListEmpty = isListEmpty,
                                        onStarredWorkoutsSelected = onSelectStarredWorkoutsLongPress,
                                        onOwnWorkoutsSelected = onSelectOwnWorkoutsLongPress
                                    )
                                }

                                // The starred page reports only a workout id on selection, through
                                // the single-argument wrapper. It gets long-press callbacks for
                                // the recommended and own sections.
                                1 -> {
                                    StarredWorkouts(
                                        onSelectWorkoutDetailClick = selectWorkoutDetailFromStarredList,
                                        list = starredWorkoutList,
                                        isProUser = isProUser,
                                        isLogInUser = isLogInUser,
                                        isListEmpty = isStarredListEmpty,
                                        onFetchAuthToken = onFetchAuthToken,
                                        onRecommendedWorkoutSelected = onSelectRecommendedWorkoutsLongPress,
                                        onOwnWorkoutsSelected = onSelectOwnWorkoutsLongPress,
                                        modifier = Modifier
                                            .fillMaxSize()
                                    )
                                }

                                else -> {
                                    // Every page index other than 0 and 1 lands here. With four
                                    // tabs, for example, pages 2 and 3 would both show
                                    // OwnWorkouts.
                                    OwnWorkouts(
                                        onSelectWorkoutDetailClick = selectWorkoutDetail,
                                        onStarSymbolClicked = starSymbolClicked,
                                        list = workoutList,
                                        isProUser = isProUser,
                                        isLogInUser = isLogInUser,
                                        isListEmpty = isListEmpty,
                                        isShimmerActive = isShimmerActive,
                                        shimmerWidth = { shimmerWidth.floatValue },
                                        shimmerHeight = { shimmerHeight.floatValue },
                                        onWorkoutOptionSelected = onWorkoutOptionSelected,
                                        onFetchAuthToken = onFetchAuthToken,
                                        onRecommendedWorkoutSelected = onSelectRecommendedWorkoutsLongPress,
                                        onStarredWorkoutsSelected = onSelectStarredWorkoutsLongPress
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // clip comes before singleClick, so the touch area is circular. The outer padding offsets
        // the icon without being clickable. The inner 6dp padding around the 28dp icon gives a
        // 40dp click target.
        Icon(
            painter = painterResource(id = R.drawable.baseline_arrow_back_24),
            contentDescription = stringResource(id = R.string.back_button),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 8.dp, top = 29.dp)
                .clip(CircleShape)
                .singleClick(
                    onClick = remember(onBackClick) { { onBackClick() } }
                )
                .padding(6.dp)
                .size(28.dp),
            tint = DraneliaTheme.colorScheme.primary
        )

        // Uses the same modifier chain as the back icon but is aligned to the top end. Its start
        // padding does not move it away from the right edge, so the inner 6dp padding is the only
        // space between the icon and that edge.
        Icon(
            painter = painterResource(id = R.drawable.baseline_add_24),
            contentDescription = stringResource(id = R.string.add_workout),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(start = 8.dp, top = 29.dp)
                .clip(CircleShape)
                .singleClick(
                    onClick =  remember(onAddClick) { { onAddClick() } }
                )
                .padding(6.dp)
                .size(28.dp),
            tint = DraneliaTheme.colorScheme.primary
        )

    }
}
