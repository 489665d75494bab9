/*
 * Builds the workouts home screen in Jetpack Compose. A fixed top bar and event ribbon sit above a
 * pull-to-refresh area that holds one long lazy list of program and workout sections, and a
 * confirmation alert is composed next to them. WorkoutsScreen lays out this frame and hands the
 * scrolling body to WorkoutSections, while WorkoutsDialog watches the view model's action state
 * for delete or reset alerts. Data comes from WorkoutViewModel state flows, collected with
 * lifecycle awareness, and from getter references passed down so that child composables read state
 * themselves. Taps go back out as view model calls or as the caller's lambdas, and the loading
 * flags and error messages in the preload and recommended-programs states decide which sections
 * appear.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.size.Size
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.event.AppEvent
import com.dranelia.method.ui.calendar.workoutsHome.components.CurrentProgramSection
import com.dranelia.method.ui.calendar.workoutsHome.components.EventRibbonComposable
import com.dranelia.method.ui.calendar.workoutsHome.components.FullTrainingProgramsGroupHeader
import com.dranelia.method.ui.calendar.workoutsHome.components.RecommendProgramsHorizontalList
import com.dranelia.method.ui.calendar.workoutsHome.components.ShowMyProgramAlert
import com.dranelia.method.ui.calendar.workoutsHome.components.WorkoutsHomeCarouselHeader
import com.dranelia.method.ui.calendar.workoutsHome.components.WorkoutsOutlinedButton
import com.dranelia.method.ui.calendar.workoutsHome.components.WorkoutsTopBar
import kotlin.math.roundToInt

/**
 * Composes the outer frame of the screen. Pull-to-refresh calls the caller's onRefreshAll rather
 * than a model method, so the caller decides what gets reloaded; the edit-program and help taps
 * are also forwarded to the caller unchanged.
 */
@Composable
fun WorkoutsScreen(
    model: WorkoutViewModel,
    event: AppEvent,
    isDarkMode: Boolean,
    onEditCurrentProgramClicked: () -> Unit,
    onHelpBtnClicked: () -> Unit,
    onRefreshAll: () -> Unit
) {
    // The Column fills the screen with the header color, so the top bar, the ribbon and the 14dp
    // and 2dp gaps between them share one background.
    Column(
        Modifier
            .fillMaxSize()
            .background(colorResource(R.color.workouts_header_bg_color)),
        Arrangement.Top,
        Alignment.Start
    ) {
        Spacer(Modifier.height(14.dp))
        // Method references are passed instead of current values, so reads of the event state,
        // screen data and click targets happen inside the top bar rather than in this frame.
        WorkoutsTopBar(
            event::appEventState,
            event::clearHasNewNotification,
            model::workoutScreenData,
            model::onGoProClicked,
            model::onProfileClicked,
            model::onCalendarClicked,
            onHelpBtnClicked,
            isDarkMode
        )
        Spacer(Modifier.height(2.dp))
        // The countdown state is likewise passed as a getter and read inside the ribbon, and
        // ribbon taps go straight to the model.
        EventRibbonComposable(
            getEventCountDown = model::eventCountDownState,
            getRetentionBackTips = { "" },
            onEventRibbonClicked = model::onEventRibbonClicked
        )
        Spacer(Modifier.height(2.dp))
        // weight(1f) gives the refresh area all the height left after the spacers, top bar and
        // ribbon are measured, so the LazyColumn inside gets a bounded height to scroll in. The
        // refreshing flag is passed as a getter, like the other state.
        AppPullRefresh(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            isRefreshing = model::refreshingState,
            refreshThreshold = 60.dp,
            onRefresh = {
                onRefreshAll()
            }
        ) {
            // The edit-current-program callback from the caller is passed on here as the handler
            // for opening the user programs sheet.
            WorkoutSections(
                model = model,
                isDarkMode = isDarkMode,
                onShowUserProgramsSheetClicked = onEditCurrentProgramClicked,
            )
        }
    }

    // Composed after the Column in the same scope, so whether an alert shows depends only on the
    // action state and not on the list content or scroll position.
    WorkoutsDialog(model = model)
}

/**
 * Builds the scrolling body as one LazyColumn of keyed items. The preload state decides whether
 * the category, featured, exercise-style and body-part sections appear, and the recommended state
 * controls its own section. The default for isDarkMode is used only when a caller leaves it out;
 * WorkoutsScreen always passes it.
 */
@Composable
private fun WorkoutSections(
    model: WorkoutViewModel,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onShowUserProgramsSheetClicked: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so while
    // the screen is in the background these values keep their last emission.
    val preloadData = model.preloadUiState.collectAsStateWithLifecycle().value
    val recommendedProgramsUiModel = model.recommendedProgramsUiState.collectAsStateWithLifecycle().value
    // The list state is remembered, so the scroll position survives recompositions caused by state
    // updates.
    val listState = rememberLazyListState()
    // containerSize is in pixels; it is divided by the density just below to get a dp width.
    val windowInfo = LocalWindowInfo.current.containerSize
    val density = LocalDensity.current
    // The same container size is read a second time and converted with toDp for the workout name
    // and body part widths.
    val containerWindowInfo = LocalWindowInfo.current.containerSize
    // Example: a container 1080px wide at density 3.0 gives 360dp. This width also sizes the "no
    // data" boxes further down.
    val screenWidthDp = (windowInfo.width.div(density.density)).dp
    // remember has no keys, so this block runs once when WorkoutSections enters composition and
    // keeps that result on later recompositions.
    val currentProgramConfig = remember {
        // The media shell is the screen width minus 24dp, so 336dp on a 360dp screen.
        val shellWidth = screenWidthDp - 24.dp
        // The height is 9/16 of the full screen width, not of shellWidth: on a 360dp screen, 360 /
        // 16 * 9 = 202.5dp.
        val shellHeight = (screenWidthDp.value / 16f).dp * 9
        // The image request size in pixels matches the shell. At density 3.0, 336dp becomes 1008px
        // wide, and 202.5dp becomes 607.5px, which roundToInt rounds up to 608px high.
        val imageSize = Size(
            width = (screenWidthDp - 24.dp).value.times(density.density)
                .roundToInt(),
            height = shellHeight.value.times(density.density).roundToInt(),
        )
        // Worked values at 360dp, density 3.0 and font scale 1: the workout name box is (360 - 64)
        // / 2 = 148dp wide, and 64dp tall because two 16sp lines of 48px each plus 32dp (96px)
        // make 192px. The body part width is 360 - 48 = 312dp.
        CurrentProgramConfigUiData(
            mediaShellSize = DpSize(shellWidth, shellHeight),
            imageRequestSize = imageSize,
            workoutNameSize = DpSize(
                width = (with(density) { containerWindowInfo.width.toDp() } - 64.dp) / 2f,
                height = with(density) { (16.sp.toPx() * 2f + 32.dp.toPx()).toDp() },
            ),
            bodyPartSize = with(density) { containerWindowInfo.width.toDp() } - 48.dp,
        )
    }
    // Every direct item gets a fixed string key, so Compose can keep each section's state and
    // scroll anchoring when the conditional sections come and go. Keys must be unique within this
    // one list.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.workouts_screen_bg_color)),
        state = listState,
    ) {
        item(
            key = "current_program_section",
            contentType = "current_program_section"
        ) {
            // The current program data is passed as a getter, and reloadCurrentProgram lets the
            // section retry its own load through fetchCurrentProgramData, separate from the
            // preload retry.
            CurrentProgramSection(
                modifier = Modifier
                    .background(colorResource(R.color.workouts_header_bg_color))
                    .fillMaxWidth(),
                getCurrentProgramUiData = model::currentProgramUiData,
                configData = currentProgramConfig,
                onShowUserProgramsSheetClicked = onShowUserProgramsSheetClicked,
                onWorkoutClicked = model::onWorkoutClicked,
                onAddWorkoutClicked = model::onAddWorkoutClicked,
                reloadCurrentProgram = model::fetchCurrentProgramData
            )
        }
        // quick start workout button
        item(
            key = "quick_start_button",
            contentType = "quick_start_button"
        ) {
            // Modifier order shapes this button. The first background and padding draw a
            // header-colored margin. height(50.dp) then sizes the pill inside that margin, so the
            // item is 16 + 50 + 24 = 90dp tall. clip comes before singleClick, so the ripple and
            // the touch area stay inside the rounded pill. The last vertical padding only insets
            // the content.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.workouts_header_bg_color))
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 24.dp
                    )
                    .height(50.dp)
                    .clip(shape = RoundedCornerShape(30.dp))
                    .background(
                        color = colorResource(id = R.color.light_ffffff_dark_3a3a3c),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .border(
                        width = dimensionResource(R.dimen.border_1),
                        color = colorResource(id = R.color.light_ffffff_dark_1fc09e),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .singleClick(indication = ripple(color = colorResource(R.color.click_effect))) {
                        model.navigateToQuickStartWorkoutScreen()
                    }
                    .padding(horizontal = 0.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // align(Alignment.Center) overrides the Box's TopStart content alignment for this
                // child, so the label sits in the middle of the pill.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.start_an_empty_workout),
                    textAlign = TextAlign.Center,
                    style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(color = colorResource(R.color.colorPrimary))
                )
            }
        }
        // full training programs section
        item(
            key = "full_training_programs_header",
            contentType = null
        ) {
            // The header receives the whole model instead of separate callbacks, so it reads and
            // calls whatever it needs from the model itself.
            FullTrainingProgramsGroupHeader(
                Modifier
                    .padding(start = 16.dp, top = 36.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                model = model
            )
        }
        // recommended programs section
        if (recommendedProgramsUiModel.isEmpty().not()) {
            // This whole recommended block, header included, is emitted only when the recommended
            // UI model's own isEmpty() returns false.
            item(
                key = "recommended_programs_header",
                contentType = null
            ) {
                // A 44dp header row with the title at the start and a trailing element that the
                // when below chooses.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(start = 16.dp),
                        text = stringResource(R.string.recommended_program),
                        color = colorResource(R.color.workouts_screen_collection_title),
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = (-0.5).sp
                        )
                    )
                    // Order matters here: isLoading is checked before the error, so a load in
                    // progress shows the shimmer even while an older error message is still set.
                    when {
                        // The weight(1f) spacer pushes a 120 by 20dp shimmer bar to the end of the
                        // row, followed by a 16dp gap.
                        recommendedProgramsUiModel.isLoading -> {
                            Spacer(modifier = Modifier.weight(1f))
                            Spacer(
                                modifier = Modifier
                                    .size(width = 120.dp, height = 20.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .appShimmer(shape = RoundedCornerShape(8.dp))
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(16.dp)
                            )
                        }

                        // On error nothing trails the title; the failure card below carries the
                        // retry action.
                        recommendedProgramsUiModel.errorMessage.isNullOrBlank().not() -> {}
                        else -> {
                            Spacer(modifier = Modifier.weight(1f))
                            // A retake-quiz link at the end of the row. It is clipped before
                            // singleClick so the ripple is rounded, and padded after it so the 8dp
                            // by 4dp padding is part of the touch target.
                            Text(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .singleClick(indication = ripple(color = colorResource(R.color.click_effect))) {
                                        model.navigateToQuizOnboardingProgram()
                                    }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = stringResource(R.string.retake_quiz),
                                color = colorResource(R.color.new_green_primary_view),
                                style = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    letterSpacing = (-0.5).sp
                                )
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(8.dp)
                            )
                        }
                    }
                }
            }

            // The body uses the same branch order as the header (loading, then error, then list),
            // so the header and body always agree. All three branches share contentType
            // "recommended_programs", so the list can reuse this slot's layout type when the state
            // switches.
            if (recommendedProgramsUiModel.isLoading) {
                item(
                    key = "recommended_programs_shimmer",
                    contentType = "recommended_programs"
                ) {
                    RecommendedProgramsShimmer()
                }
            } else if (recommendedProgramsUiModel.errorMessage.isNullOrBlank().not()) {
                item(
                    key = "load_recommended_programs_failure",
                    contentType = "recommended_programs"
                ) {
                    // Retry calls reloadRecommendedPrograms only, and maxLines = 10 caps how much
                    // of a long error message is shown.
                    LoadFailureAndReload(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        onReload = {
                            model.reloadRecommendedPrograms()
                        },
                        errorMessage = recommendedProgramsUiModel.errorMessage,
                        maxLines = 10,
                    )
                }
            } else {
                item(
                    key = "recommended_programs_list",
                    contentType = "recommended_programs"
                ) {
                    // The carousel has a fixed 286.5dp height. A tap on a program title forwards
                    // both its programId and programTag to the model.
                    RecommendProgramsHorizontalList(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(286.5.dp),
                        programs = recommendedProgramsUiModel.items,
                        isDarkMode = isDarkMode,
                        onTitleClick = { programData ->
                            model.onProgramItemClicked(programData.programId, programData.programTag)
                        }
                    )
                }
            }
        }
        // A non-blank preload error replaces the categories and featured sections with one failure
        // card. The blank check further down also hides the exercise-style and body-part sections,
        // so one preload error removes all four. Retry calls preloadHomeData with true.
        if (preloadData.errorMessage.isNullOrBlank().not()) {
            item(
                key = "load_programs_and_workouts_data_failure",
                contentType = "load_programs_and_workouts_data_failure"
            ) {
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    onReload = {
                        model.preloadHomeData(true)
                    },
                    errorMessage = preloadData.errorMessage,
                    maxLines = 10,
                )
            }
        } else {
            // program categories section
            item(
                key = "program_categories_header",
                contentType = "program_categories_header"
            ) {
                // The category header's view-more action goes to onCategoryProgramViewClicked; the
                // bottom padding separates it from the row below.
                WorkoutsHomeCarouselHeader(
                    modifier = Modifier.padding(bottom = 8.dp),
                    title = stringResource(R.string.programs_by_category),
                    onViewMoreClick = model::onCategoryProgramViewClicked
                )
            }
            item(
                key = "program_categories_content",
                contentType = "program_categories_content"
            ) {
                // A horizontal LazyRow nested inside one LazyColumn item. The edge gaps come from
                // 16dp spacer items at both ends rather than contentPadding, so the gaps scroll
                // with the cards.
                LazyRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    item(
                        key = "program_categories_start_space",
                        contentType = null
                    ) {
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                        )
                    }
                    when {
                        // Loading takes precedence over emptiness: while loading, a single shimmer
                        // item stands in for the whole list.
                        preloadData.isLoading -> {
                            item(
                                key = "program_category_shimmer",
                                contentType = "program_category_shimmer"
                            ) {
                                ProgramCategoryShimmer()
                            }
                        }

                        // An empty list after loading shows one "no data" box, screenWidthDp -
                        // 24dp wide (336dp at 360dp) and 120dp tall. Its key is the same as the
                        // featured row's empty item, which is fine because each LazyRow has its
                        // own set of keys.
                        preloadData.programCategories.isEmpty() -> {
                            item(
                                key = "featured_programs_empty_item",
                                contentType = "featured_programs_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(width = screenWidthDp - 24.dp, height = 120.dp)
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = stringResource(R.string.no_data),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // Items are keyed by category id. Lazy lists reject duplicate keys, so
                            // two categories with the same id in one list would throw.
                            items(
                                count = preloadData.programCategories.size,
                                key = { preloadData.programCategories[it].id },
                                contentType = { "item" }
                            ) {
                                // Each item receives the whole list plus its index, and the item
                                // content picks its own entry with itemIndex.
                                ProgramCategoryItemContent(
                                    items = preloadData.programCategories,
                                    isDarkMode = isDarkMode,
                                    model = model,
                                    itemIndex = it
                                )
                            }
                        }
                    }
                    item(
                        key = "program_categories_last_space",
                        contentType = null
                    ) {
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                        )
                    }
                }
            }
            // featured programs section
            item(
                key = "featured_programs_header",
                contentType = "featured_programs_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    modifier = Modifier.padding(bottom = 8.dp),
                    title = stringResource(R.string.featured_programs),
                    onViewMoreClick = model::onFeaturedProgramViewClicked
                )
            }
            item(
                key = "featured_programs_content",
                contentType = "featured_programs_content"
            ) {
                // The featured row mirrors the categories row: 16dp spacer items at both ends and
                // the same loading, empty and list order.
                LazyRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    item(
                        key = "featured_program_start_space",
                        contentType = null
                    ) {
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                        )
                    }
                    when {
                        preloadData.isLoading -> {
                            item(
                                key = "featured_programs_shimmer",
                                contentType = "featured_programs_shimmer"
                            ) {
                                FeaturedProgramsShimmer()
                            }
                        }

                        preloadData.featuredPrograms.isEmpty() -> {
                            item(
                                key = "featured_programs_empty_item",
                                contentType = "featured_programs_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(width = screenWidthDp - 24.dp, height = 120.dp)
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = stringResource(R.string.no_data),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // Keyed by programId, which must be unique within featuredPrograms for
                            // the same reason as the category ids.
                            items(
                                count = preloadData.featuredPrograms.size,
                                key = { preloadData.featuredPrograms[it].programId },
                                contentType = { "featured_program_item" }
                            ) {
                                FeaturedProgramItemContent(
                                    items = preloadData.featuredPrograms,
                                    isDarkMode = isDarkMode,
                                    model = model,
                                    itemIndex = it
                                )
                            }
                        }

                    }
                    // The trailing 16dp spacer is added after every branch, including the shimmer
                    // and empty cases.
                    item(
                        key = "featured_program_last_space",
                        contentType = null
                    ) {
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                        )
                    }
                }
            }
        }
        // create own program button
        item(
            key = "create_own_program_button",
            contentType = null
        ) {
            // Shown whatever the load state, with 24dp above and 36dp below a 50dp button; the tap
            // goes to workoutSectionsCreateOwnProgramClick.
            WorkoutsOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 24.dp,
                        end = 16.dp,
                        bottom = 36.dp
                    )
                    .height(50.dp),
                btnLabel = stringResource(R.string.create_own_program_button_text),
                onClicked = model::workoutSectionsCreateOwnProgramClick
            )
        }
        item(
            key = "workout_library_section_header",
            contentType = null
        ) {
            // The library header is always shown, even after a preload failure, although the
            // sections under it are not.
            WorkoutLibrarySectionHeader()
        }
        // This condition is the reverse of the earlier error check. These rows render only without
        // a preload error, and no second failure card is added for them.
        if (preloadData.errorMessage.isNullOrBlank()) {
            // exercise style workouts section
            item(
                key = "exercise_style_workouts_header",
                contentType = "exercise_style_workouts_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    title = stringResource(R.string.workouts_by_exercise_style),
                    onViewMoreClick = model::onExerciseStyleViewAllClicked
                )
            }
            item(
                key = "exercise_style_content",
                contentType = "exercise_style_content"
            ) {
                // This row uses 12dp horizontal contentPadding instead of spacer items, so its
                // edge gap is 12dp, while the program rows above use 16dp.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(12.dp, 0.dp)
                ) {
                    // The same precedence as the program rows: shimmer while loading, then the "no
                    // data" box, then the cards.
                    when {
                        preloadData.isLoading -> {
                            item(
                                key = "exercise_style_shimmer",
                                contentType = "exercise_style_shimmer"
                            ) {
                                ExerciseStyleShimmer()
                            }
                        }

                        preloadData.exerciseStyleWorkouts.isEmpty() -> {
                            item(
                                key = "exercise_style_empty_item",
                                contentType = "exercise_style_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(width = screenWidthDp - 24.dp, height = 120.dp)
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = stringResource(R.string.no_data),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // Keyed by workout id, which must be unique within
                            // exerciseStyleWorkouts.
                            items(
                                count = preloadData.exerciseStyleWorkouts.size,
                                key = { preloadData.exerciseStyleWorkouts[it].id },
                                contentType = { "featured_program_item" }
                            ) {
                                // Unlike the program items, this item gets no isDarkMode flag,
                                // only the list, the model and its index.
                                ExerciseStyleItemContent(
                                    items = preloadData.exerciseStyleWorkouts,
                                    model = model,
                                    itemIndex = it
                                )
                            }
                        }

                    }
                }
            }
            // body part workouts section
            item(
                key = "body_part_workouts_header",
                contentType = "body_part_workouts_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    title = stringResource(R.string.workouts_by_body_part),
                    onViewMoreClick = model::onBodyPartViewAllClicked
                )
            }
            item(
                key = "body_part_workouts_content",
                contentType = "body_part_workouts_content"
            ) {
                // Same 12dp horizontal content padding as the exercise-style row.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(12.dp, 0.dp)
                ) {
                    when {
                        preloadData.isLoading -> {
                            item(
                                key = "body_part_shimmer",
                                contentType = "body_part_shimmer"
                            ) {
                                BodyPartShimmer()
                            }
                        }

                        preloadData.bodyPartWorkouts.isEmpty() -> {
                            item(
                                key = "body_part_empty_item",
                                contentType = "body_part_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(width = screenWidthDp - 24.dp, height = 120.dp)
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = stringResource(R.string.no_data),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            // No key is given, so these items are identified by position. If the
                            // list is reordered, any remembered item state follows the index
                            // rather than the workout.
                            items(
                                count = preloadData.bodyPartWorkouts.size
                            ) {
                                // Positional arguments in order: the full list, the model and this
                                // item's index.
                                BodyPartItemContent(preloadData.bodyPartWorkouts, model, it)
                            }
                        }
                    }
                }
            }
        }
        // Always the last item, shown whatever the preload state; its tap goes to
        // workoutSectionsCreateOwnWorkoutClick.
        item(
            key = "create_own_workout_button",
            contentType = null
        ) {
            // create own workouts section
            WorkoutsOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 24.dp
                    )
                    .height(50.dp),
                btnLabel = stringResource(R.string.create_own_workout_button_text),
                onClicked = model::workoutSectionsCreateOwnWorkoutClick
            )
        }
    }
}

/**
 * Shows at most one confirmation alert, chosen from the view model's action state.
 */
@Composable
private fun WorkoutsDialog(model: WorkoutViewModel) {
    // Collected with lifecycle awareness like the section state, so the alert flags are read from
    // the latest emission while the screen is started.
    val state = model.workoutsActionState.collectAsStateWithLifecycle()
    val myProgramItemToResetOrDelete = state.value.myProgramItemToResetOrDelete
    // The delete flag is checked first, so if both flags are set the delete alert wins. Both
    // alerts get the same item, and isDeleted tells the alert which action it confirms.
    if (state.value.showProgramDeleteConfirmationAlert) {
        // The model itself is passed as the click listener, so button presses in the alert go
        // straight back to the view model.
        ShowMyProgramAlert(
            isDeleted = true,
            item = myProgramItemToResetOrDelete,
            onClickListener = model
        )
    } else if (state.value.showProgramResetConfirmationAlert) {
        ShowMyProgramAlert(
            isDeleted = false,
            item = myProgramItemToResetOrDelete,
            onClickListener = model
        )
    }
}
