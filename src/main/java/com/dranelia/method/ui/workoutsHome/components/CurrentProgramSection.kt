/*
 * Renders the current-program area of the workouts home screen: a header, then one of four layouts
 * picked by the load state. The layouts are a loading shimmer, a cover image with a tappable
 * program card and a weekly pager, a prompt to choose a program, or a failure panel with reload.
 * Each pager page picks a layout from the week's tab type and lock flag. Unlocked weeks list
 * workouts two per row, with one add-workout tile. Completed-workout check animations are gated by
 * a per-week flag list held by the pager and a per-page flag set once the page reaches the window.
 * The file also holds a two-button subscription recommendation dialog.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.image.AnimCheckedIcon
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.utils.AppShape
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workoutsHome.CurrentProgramConfigUiData
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramWeekData
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramWorkoutItem
import com.dranelia.method.ui.workoutsHome.uiModel.WeekTabType
import com.dranelia.method.utils.textStyleMajorTitle
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitleLighter
import com.dranelia.method.utils.textStyleTinyTitle
import com.dranelia.method.utils.textStyleCurrentProgramTitle
import com.dranelia.method.utils.lightTitleStyle
import kotlinx.coroutines.launch

/**
 * Height in dp for the upcoming and coming-soon week cards; it is converted with .dp at each use.
 * Only those two layouts use it. Normal week pages take their height from their content.
 */
private const val DEFAULT_WEEK_PAGE_HEIGHT = 204

/**
 * The caller owns pagerState, so the selected week is kept outside this composable and survives
 * its recompositions. Sizes for the cover, week pages and workout tiles all come from
 * currentProgramConfigData. Every user action is forwarded through the lambdas and none is handled
 * here.
 */
@Composable
fun CurrentProgramSection(
    modifier: Modifier = Modifier,
    uiState: CurrentProgramUiData,
    pagerState: PagerState,
    currentProgramConfigData: CurrentProgramConfigUiData,
    onShowUserProgramsSheetClicked: () -> Unit,
    onWorkoutItemPressed: (Workout) -> Unit,
    onAddWorkoutPressed: () -> Unit,
    onReloadCurrentProgramData: () -> Unit
) {
    // Density converts the 12 dp cover corner radius into pixels for Coil's
    // RoundedCornersTransformation, which works on the bitmap in pixels. For example, at density
    // 3.0 the radius becomes 36 px.
    val density = LocalDensity.current
    // animateContentSize with a 300 ms tween animates the height change when the load state
    // switches, for example from the shimmer to the taller cover-and-pager layout.
    Column(
        modifier = modifier.animateContentSize(tween(300)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Top gap above the section header.
        Spacer(Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.workouts),
            modifier = Modifier.padding(
                start = 16.dp
            ),
            style = textStyleMajorTitle,
            color = colorResource(R.color.workouts_header_text_color)
        )

        Spacer(Modifier.height(16.dp))
        
        // The when covers every load state. INIT and LOADING both show the shimmer, so there is no
        // separate initial layout.
        when (uiState.loadState) {
            CurrentProgramLoadState.INIT, CurrentProgramLoadState.LOADING -> {
                WorkoutsCurrentProgramShimmer()
            }
            CurrentProgramLoadState.HAS_PROGRAM -> {
                // The box is the cover height plus 65 dp. The cover is pinned to the top and the
                // program card to the bottom, so the card sits in the 65 dp strip below the cover.
                // If the card is taller than that, it overlaps the cover's lower edge. For
                // example, a 180 dp cover gives a 245 dp box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(currentProgramConfigData.coverDpSize.height + 65.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    val context = LocalContext.current
                    // The request is sized to coverPxSize, so Coil decodes at the displayed pixel
                    // size instead of the source size. Memory and disk caching are on. A failed
                    // load shows default_cover, and a successful one crossfades in.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(uiState.coverUrl)
                        .size(currentProgramConfigData.coverPxSize)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .error(R.drawable.default_cover)
                        .transformations(RoundedCornersTransformation(12 * density.density))
                        .crossfade(true)
                        .build()

                    // The cover is inset 24 dp on each side, 8 dp more than the card below it. The
                    // placeholder background is painted behind the image, so the slot shows a
                    // colour while loading and around any area the image leaves uncovered.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = uiState.programName,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(horizontal = 24.dp)
                            .size(currentProgramConfigData.coverDpSize)
                            .background(
                                color = colorResource(R.color.placeholder_and_error_photo),
                                shape = AppShape.currentProgram
                            ),
                        contentScale = ContentScale.Crop
                    )

                    // clip comes before background and singleClick, so the ripple stays inside the
                    // card's shape. A tap reports through onShowUserProgramsSheetClicked.
                    CurrentProgramTitle(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .clip(AppShape.currentProgram)
                            .background(
                                color = colorResource(R.color.current_program_color),
                                shape = AppShape.currentProgram
                            )
                            .singleClick(
                                indication = ripple(color = colorResource(R.color.click_effect)),
                                onClick = onShowUserProgramsSheetClicked
                            ),
                        programName = uiState.programName,
                        phaseAndWeeks = uiState.phaseAndWeeksText
                    )
                }

                Spacer(Modifier.height(16.dp))

                // The pager takes the whole uiState because it needs the weeks list to build the
                // pages.
                CurrentProgramViewPager(
                    uiData = uiState,
                    pagerState = pagerState,
                    currentProgramConfigData = currentProgramConfigData,
                    onWorkoutItemPressed = onWorkoutItemPressed,
                    onAddWorkoutClicked = onAddWorkoutPressed
                )
            }
            CurrentProgramLoadState.NO_PROGRAM -> {
                // A ColumnScope extension, so its texts can centre themselves inside this Column.
                NoCurrentProgramComposable()
            }
            CurrentProgramLoadState.FAILURE -> {
                // align(Alignment.CenterHorizontally) is available here because this branch runs
                // inside the Column's ColumnScope.
                LoadFailureAndReload(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(
                            vertical = 24.dp,
                            horizontal = 16.dp
                        ),
                    errorMessage = uiState.errorMessage,
                    maxLines = 6,
                    onReload = onReloadCurrentProgramData
                )
            }
        }
    }
}

/**
 * visibleProvider is a lambda rather than a Boolean, so AppDialog can read visibility itself. By
 * default it returns true. The button row is a leading space, then Go back, then Upgrade.
 */
@Composable
fun SubscriptionRecommendationDialog(
    visibleProvider: () -> Boolean = { true },
    message: String,
    onNegativeBtnClicked: () -> Unit,
    onPositiveBtnClicked: () -> Unit,
) {
    // The remembered scope belongs to this composition. Coroutines started from the button
    // handlers are cancelled once the dialog leaves the composition.
    val scope = rememberCoroutineScope()
    // The context is captured during composition, so the positive handler can pass it on from the
    // click lambda, where LocalContext cannot be read.
    val context = LocalContext.current
    AppDialog(
        dialogWeight = 0.8f,
        dialogVisibleProvider = visibleProvider,
        paddingValues = PaddingValues(all = 24.dp),
        shape = RoundedCornerShape(28.dp),
        title = stringResource(R.string.dranelia_method),
        titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(
            color = colorResource(R.color.m3_primary_label_light),
            textAlign = TextAlign.Start
        ),
        message = message,
        messageStyle = AppTypography.m3BodyMedium.copy(
            color = androidx.compose.ui.graphics.Color.Black,
            textAlign = TextAlign.Start
        ),
        buttonDataList = listOf(
            AppUi.Space(),
            AppUi.Button(
                data = TextUIData(
                    text = stringResource(R.string.go_back),
                    style = AppTypography.m3LabelLarge,
                    color = colorResource(R.color.m3_sys_light_primary),
                    textAlign = TextAlign.Center,
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                backgroundColor = androidx.compose.ui.graphics.Color.Transparent,
                shape = RoundedCornerShape(size = 16.dp),
                weight = 0f,
                elevation = 0.dp,
                onClick = {
                    scope.launch {
                        // The negative callback runs in a coroutine on the composition scope
                        // rather than directly in the click handler.
                        onNegativeBtnClicked()
                    }
                }
            ),
            AppUi.Button(
                data = TextUIData(
                    text = stringResource(R.string.upgrade),
                    style = AppTypography.m3LabelLarge,
                    color = androidx.compose.ui.graphics.Color.White,
                    textAlign = TextAlign.Center,
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                backgroundColor = colorResource(R.color.new_green_primary_view),
                shape = CircleShape,
                weight = 0f,
                elevation = 0.dp,
                onClick = {
                    scope.launch {
                        // The positive path does not call onPositiveBtnClicked directly. It hands
                        // the callback and the captured context to runPositiveAction.
                        runPositiveAction(onPositiveBtnClicked, context)
                    }
                }
            )
        )
    )
}

/**
 * Shows one page per week, sized to the configured page width, followed by a dot indicator. It
 * also owns the per-week animation flags that WeekPagerContent clears once each week has been
 * reached.
 */
@Composable
private fun CurrentProgramViewPager(
    uiData: CurrentProgramUiData,
    pagerState: PagerState,
    currentProgramConfigData: CurrentProgramConfigUiData,
    onWorkoutItemPressed: (Workout) -> Unit,
    onAddWorkoutClicked: () -> Unit,
) {
    // This holds one flag per week, all true at first. It is remembered without keys, so it is
    // built from the weeks list at first composition only. If weeks later grows, the extra indexes
    // read false through getOrNull. It is a plain list, not state, so clearing a flag does not
    // recompose anything; the new value is only read the next time that page is composed.
    val completedWorkoutAnimCache = remember {
        uiData.weeks.map { true }.toMutableList()
    }

    // The page count comes from pagerState, not from uiData.weeks. An index with no week gets the
    // "No data" placeholder instead of crashing. There is 16 dp of horizontal content padding and
    // no spacing between pages.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 0.dp,
        verticalAlignment = Alignment.Top,
        pageContent = { index ->
            val weekData = uiData.weeks.getOrNull(index)
            
            if (weekData != null) {
                // Each week page has the fixed configured width, whatever the pager's own page
                // size is.
                WeekPager(
                    modifier = Modifier.width(currentProgramConfigData.weekPageWidth),
                    weekData = weekData,
                    currentProgramConfigData = currentProgramConfigData,
                    isCompletedWorkoutAnimEnabled = completedWorkoutAnimCache.getOrNull(index) ?: false,
                    onWorkoutItemPressed = onWorkoutItemPressed,
                    onAddWorkoutPressed = onAddWorkoutClicked,
                    onCompletedWorkoutAnimEnd = {
                        if (index >= 0 && index < completedWorkoutAnimCache.size) {
                            // After the page first reports that it reached the window, its flag
                            // stays false. For example, when week 0 is composed again after
                            // scrolling away and back, it passes false and its check icons do not
                            // animate a second time. The bounds check covers weeks added after the
                            // list was built.
                            completedWorkoutAnimCache[index] = false
                        }
                    }
                )
            } else {
                // A 150 dp rounded placeholder for pager indexes that have no entry in
                // uiData.weeks.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            color = colorResource(R.color.pearl),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .fillMaxWidth()
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "No data",
                        modifier = Modifier.align(Alignment.Center),
                        style = textStylePageTitle,
                        color = colorResource(R.color.primary_title_text_color)
                    )
                }
            }
        }
    )

    // Gap between the week pages and the dot indicator.
    Spacer(Modifier.height(16.dp))

    PagerIndicator(pagerState)
}

/**
 * Draws one dot per pager page and highlights the dot for pagerState.currentPage. Because
 * currentPage is read during composition, the row recomposes as the pager settles on another page.
 */
@Composable
private fun PagerIndicator(pagerState: PagerState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Each dot takes 2 + 10 + 16 = 28 dp of width, counting the trailing 16 dp on the last
        // dot. For example, 4 pages give a 112 dp group centred in the row.
        repeat(pagerState.pageCount) { iteration ->

            val color = if (pagerState.currentPage == iteration) {
                colorResource(R.color.selected_pager_dot_color)
            } else {
                colorResource(R.color.unselected_pager_dot_color)
            }

            // clip comes before background, so the 10 dp square is filled as a circle.
            Box(
                modifier = Modifier
                    .padding(start = 2.dp, top = 2.dp, end = 16.dp, bottom = 2.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(10.dp)
            )
        }
    }
}

@Composable
private fun ColumnScope.NoCurrentProgramComposable() {
    // The first padding insets the banner from the screen edges. The second, applied after the
    // background, insets the text inside the coloured banner.
    Text(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                color = colorResource(R.color.light_00aa8f_dark_2c2c2e),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        text = stringResource(R.string.choose_a_program_below),
        style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
        textAlign = TextAlign.Center,
        color = colorResource(R.color.white)
    )

    // A centred label under the banner, in fixed white.
    Text(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(start = 26.dp, top = 16.dp, end = 26.dp, bottom = 0.dp),
        text = stringResource(R.string.or_cap),
        style = SfProTextTypography.fontSize15LineHeight20FontWeight600,
        color = androidx.compose.ui.graphics.Color.White
    )
}

/**
 * Chooses a week page layout from weekTabType, so a maintainer adding a tab type must add a branch
 * here. Normal weeks use WeekPagerContent: locked weeks get it inside a tinted, non-clickable
 * overlay, unlocked ones get it directly. UpComing shows its startDate, and CommingSoon shows a
 * static card.
 */
@Composable
private fun WeekPager(
    modifier: Modifier = Modifier,
    weekData: CurrentProgramWeekData,
    currentProgramConfigData: CurrentProgramConfigUiData,
    isCompletedWorkoutAnimEnabled: Boolean,
    onWorkoutItemPressed: (Workout) -> Unit,
    onAddWorkoutPressed: () -> Unit,
    onCompletedWorkoutAnimEnd: () -> Unit,
) {
    when (val weekTabType = weekData.weekTabType) {
        is WeekTabType.Normal -> {
            // A locked week still lays out its workouts, with enableClick false so neither the
            // workout tiles nor the add tile respond. onCompletedWorkoutAnimEnd is not passed
            // here, so the default no-op runs and this week's flag in the pager's list is never
            // cleared.
            if (weekData.blocked) {
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    WeekPagerContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .composed {
                                // composed is needed because colorResource is a composable call
                                // and cannot run inside the draw lambda. The colour is read in
                                // composition and then used while drawing.
                                val blockedFilter = colorResource(R.color.current_program_blocked_week_cover)
                                drawWithContent {
                                    // The content is drawn first and the rect second, so the tint
                                    // covers the tiles. The earlier clip keeps the tint inside the
                                    // 12 dp rounded corners.
                                    drawContent()
                                    drawRect(blockedFilter)
                                }
                            },
                        weekData = weekData,
                        currentProgramConfigData = currentProgramConfigData,
                        enableClick = false,
                        isCompletedWorkoutAnimEnabled = isCompletedWorkoutAnimEnabled,
                        onWorkoutItemPressed = onWorkoutItemPressed,
                        onAddWorkoutPressed = onAddWorkoutPressed
                    )

                    // A 40 × 60 dp lock image is centred over the tinted content. It is drawn
                    // after the content in the Box, so it sits on top.
                    Image(
                        painter = painterResource(R.drawable.ic_lock_fill),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(
                                width = 40.dp,
                                height = 60.dp
                            ),
                        contentDescription = ""
                    )
                }
            } else {
                // An unlocked week forwards onCompletedWorkoutAnimEnd, so reaching the window
                // clears its flag in the pager's list.
                WeekPagerContent(
                    modifier = modifier,
                    weekData = weekData,
                    currentProgramConfigData = currentProgramConfigData,
                    isCompletedWorkoutAnimEnabled = isCompletedWorkoutAnimEnabled,
                    onWorkoutItemPressed = onWorkoutItemPressed,
                    onAddWorkoutPressed = onAddWorkoutPressed,
                    onCompletedWorkoutAnimEnd = onCompletedWorkoutAnimEnd
                )
            }
        }

        is WeekTabType.UpComing -> UpComingWeekPager(
            modifier = modifier,
            title = weekTabType.startDate
        )

        // CommingSoon is matched as an object, without is, because it carries no data.
        WeekTabType.CommingSoon -> {
            ComingSoonWeekPager(modifier)
        }
    }
}

/**
 * A fixed-height card for a week that has not started. It shows a bell icon, a title line, and one
 * sentence made of three styled spans. The sentence is the prefix string in the deselected colour,
 * a plain space, then the title in green with a full stop. For example, title "X" gives "<prefix>
 * X.".
 */
@Composable
private fun UpComingWeekPager(
    modifier: Modifier = Modifier,
    title: String,
) {
    // The caller's modifier already fixes the width to weekPageWidth, so the later fillMaxWidth
    // cannot widen the card past it. Only the height is added here.
    Column(
        modifier = modifier
            .height(DEFAULT_WEEK_PAGE_HEIGHT.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = colorResource(R.color.current_program_week_unavailable_bg),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(
                horizontal = 10.dp,
                vertical = 7.dp,
            )
            .border(
                width = 0.5.dp,
                color = colorResource(R.color.current_program_week_unavailable_border),
                shape = RoundedCornerShape(8.dp),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bell icon is tinted green and reuses the get_ready string as its content
        // description.
        Icon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(24.dp),
            tint = colorResource(R.color.new_green_primary_view),
            painter = painterResource(R.drawable.ic_bell_ring),
            contentDescription = stringResource(R.string.get_ready)
        )

        Spacer(Modifier.height(4.dp))

        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.get_ready),
            color = colorResource(R.color.primary_title_text_color),
            style = TextStyle(
                fontSize = 13.sp,
                lineHeight = 16.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.41).sp,
            )
        )

        // buildAnnotatedString lets one Text hold three different styles without splitting it into
        // separate Text composables.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.deselected),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    )
                ) {
                    append(stringResource(R.string.new_training_drops_prefix))
                }

                withStyle(
                    SpanStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    )
                ) {
                    // The space has its own span with no colour or letter spacing, so the prefix's
                    // tight letter spacing does not reach it.
                    append(" ")
                }

                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.new_green_primary_view),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    )
                ) {
                    // A full stop is appended directly after the title string.
                    append("$title.")
                }
            }
        )
    }
}

/**
 * Uses the same fixed-height bordered shell as UpComingWeekPager, with a check icon and two fixed
 * lines in place of the bell and the date sentence.
 */
@Composable
private fun ComingSoonWeekPager(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .height(DEFAULT_WEEK_PAGE_HEIGHT.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = colorResource(R.color.current_program_week_unavailable_bg),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(
                horizontal = 10.dp,
                vertical = 7.dp,
            )
            .border(
                width = 0.5.dp,
                color = colorResource(R.color.current_program_week_unavailable_border),
                shape = RoundedCornerShape(8.dp),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(24.dp),
            tint = colorResource(R.color.new_green_primary_view),
            painter = painterResource(R.drawable.ic_circle_check_outlined),
            contentDescription = stringResource(R.string.get_ready)
        )

        Spacer(Modifier.height(4.dp))

        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.you_re_all_caught_up),
            color = colorResource(R.color.primary_title_text_color),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontSize = 13.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.41).sp,
            )
        )

        // The second line is in the week-title text colour at normal weight, under the semibold
        // first line.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.get_ready_for_new_training),
            color = colorResource(R.color.workout_page_workout_week_title_text_color),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontSize = 13.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.41).sp,
            )
        )
    }
}

/**
 * Shows a week's name and its workout tiles. It reports once, through onCompletedWorkoutAnimEnd,
 * when the page first reaches the window. The defaults, clicks on, animation allowed and a no-op
 * callback, are what the locked-week path relies on, since it leaves those arguments out.
 */
@Composable
private fun WeekPagerContent(
    modifier: Modifier = Modifier,
    weekData: CurrentProgramWeekData,
    currentProgramConfigData: CurrentProgramConfigUiData,
    enableClick: Boolean = true,
    isCompletedWorkoutAnimEnabled: Boolean = true,
    onWorkoutItemPressed: (Workout) -> Unit,
    onAddWorkoutPressed: () -> Unit,
    onCompletedWorkoutAnimEnd: () -> Unit = {},
) {
    // containerSize.width is the window width in pixels, which matches the pixel x from
    // boundsInWindow that it is compared against.
    val configuration = LocalWindowInfo.current
    // This flag is remembered per composition of the page and starts false. Until it turns true,
    // every tile receives false for animation, so a neighbouring page composed off-screen to the
    // right does not play its check animations. Because it is State, setting it recomposes the
    // tiles with animation allowed.
    val animInProcess = remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .onGloballyPositioned {
                // topRight is the page's right edge in window pixels. For example, in a 1080 px
                // window an edge at 1500 does nothing; after a swipe moves it to 1040, 1040 < 1080
                // fires. Any page whose right edge is left of the window's right border passes,
                // including one scrolled off to the left.
                val positionInRoot = it.boundsInWindow().topRight

                // Notify once, as soon as the page's right edge is inside the window
                if (!animInProcess.value) {
                    if (positionInRoot.x < configuration.containerSize.width) {
                        // Callback first, then the flag, so the pager's per-week flag is cleared
                        // in the same pass that turns on this page's animation.
                        onCompletedWorkoutAnimEnd()
                        animInProcess.value = true
                    }
                }

            }
            .background(
                color = colorResource(R.color.pearl),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The week name is always shown, even when the week has no workouts.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = weekData.weekName,
            style = textStylePageTitle,
            color = colorResource(R.color.primary_title_text_color)
        )

        // With no workouts, the page shows only the coming-soon text, and no add tile.
        if (weekData.workouts.isEmpty()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 16.dp
                    ),
                text = stringResource(R.string.coming_soon),
                style = textStyleSmallerTitleLighter,
                textAlign = TextAlign.Center,
                color = colorResource(R.color.primary_title_text_color)
            )
        } else {
            (0.until(weekData.workouts.size) step 2).forEach { index ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The indexes step by two, 0, 2, 4 and so on, and each row pairs index with
                    // index + 1. For example, 3 workouts give rows [0, 1] and [2, add]; 4 workouts
                    // give [0, 1] and [2, 3], then the add tile from the even-size check below. A
                    // non-empty week therefore shows exactly one add tile.
                    val workout1 = weekData.workouts[index]
                    // getOrNull is needed because index + 1 is past the end on the last row of an
                    // odd-length list.
                    val workout2 = weekData.workouts.getOrNull(index + 1)

                    if (workout2 != null) {
                        // Both tiles in a row get the same animation flag: allowed by the pager's
                        // week flag and by this page having reached the window.
                        WorkoutCell(
                            modifier = Modifier
                                .size(currentProgramConfigData.workoutItemDpSize),
                            item = workout1,
                            enableClick = enableClick,
                            isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && animInProcess.value,
                            onClick = {
                                onWorkoutItemPressed(workout1.data)
                            }
                        )

                        WorkoutCell(
                            modifier = Modifier
                                .size(currentProgramConfigData.workoutItemDpSize),
                            item = workout2,
                            enableClick = enableClick,
                            isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && animInProcess.value,
                            onClick = {
                                onWorkoutItemPressed(workout2.data)
                            }
                        )
                    } else {
                        WorkoutCell(
                            modifier = Modifier
                                .size(currentProgramConfigData.workoutItemDpSize),
                            item = workout1,
                            enableClick = enableClick,
                            isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && animInProcess.value,
                            onClick = {
                                onWorkoutItemPressed(workout1.data)
                            }
                        )

                        // On an odd-length list, the add tile takes the empty second slot of the
                        // last row, so it appears beside the final workout.
                        AddWorkoutButton(
                            modifier = Modifier
                                .size(currentProgramConfigData.workoutItemDpSize),
                            enableClick = enableClick,
                            onAddWorkoutClicked = onAddWorkoutPressed
                        )
                    }
                }
            }

            // On an even-length list, every row is full, so the add tile goes on its own line
            // directly in the Column, aligned to the start.
            if (weekData.workouts.size % 2 == 0) {
                AddWorkoutButton(
                    modifier = Modifier
                        .size(currentProgramConfigData.workoutItemDpSize),
                    enableClick = enableClick,
                    onAddWorkoutClicked = onAddWorkoutPressed
                )
            }
        }
    }
}

/**
 * A workout tile whose completion flag picks its border, background, label colour and trailing
 * icon together. The icon is an AnimCheckedIcon when complete and a play icon otherwise. Clicks
 * are attached only when enableClick is true.
 */
@Composable
private fun WorkoutCell(
    modifier: Modifier = Modifier,
    item: CurrentProgramWorkoutItem,
    enableClick: Boolean = true,
    isRunAnimIfWorkoutCompleted: Boolean = true,
    onClick: () -> Unit,
) {
    // Complete tiles get a green border; incomplete ones use the divider colour.
    val borderColor = if (item.data.complete) {
        R.color.new_green_primary_view
    } else {
        R.color.divider_color
    }

    val backgroundColor = if (item.data.complete) {
        R.color.workout_complete_bg
    } else {
        R.color.current_workout_tile_bg
    }

    Row(
        modifier = modifier
            .onGloballyPositioned { c ->
                c.boundsInWindow().let { rect ->
                    val positionInRoot = rect.topRight
                }
            }
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = colorResource(backgroundColor),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = colorResource(borderColor),
                shape = RoundedCornerShape(8.dp)
            )
            .then(
                if (enableClick) {
                    // clip comes before this click modifier, so the ripple is rounded. The padding
                    // comes after it, so the whole tile, padding included, responds to taps.
                    Modifier.singleClick(
                        indication = ripple(
                            color = colorResource(
                                R.color.click_effect
                            )
                        ),
                        onClick = onClick
                    )
                } else {
                    // With clicks disabled, an empty Modifier keeps the chain intact without
                    // adding any input handling.
                    Modifier
                }
            )
            .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A check animation is requested only when the page allows it and the workout is complete.
        // An incomplete tile never animates.
        val animateChecked = isRunAnimIfWorkoutCompleted && item.data.complete
        val textColor = if (item.data.complete) {
            R.color.new_green_primary_view
        } else {
            R.color.workout_page_workout_week_title_text_color
        }
        // weight(1f) gives the two text lines all the width left after the 24 dp icon. Longer text
        // is cut with an ellipsis on one line.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.label,
                style = textStyleSmallerTitleLighter,
                color = colorResource(textColor),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(Modifier.height(2.dp))

            // A null workoutName shows as an empty line, so the tile keeps its two-line height.
            Text(
                text = item.data.workoutName ?: "",
                style = textStyleSmallerTitleLighter,
                color = colorResource(R.color.primary_title_text_color),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        if (item.data.complete) {
            // animateChecked is passed as isRunAnim, so the same complete tile may or may not
            // animate, depending on the page and pager flags.
            AnimCheckedIcon(
                modifier = Modifier.size(24.dp),
                isRunAnim = animateChecked,
                contentDescription = "workout_complete"
            )
        } else {
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_play_workout),
                contentDescription = "workout_incomplete",
                tint = colorResource(R.color.primary_title_text_color)
            )
        }
    }
}

/**
 * An add-workout tile styled like an incomplete workout tile: the same background and
 * divider-coloured border. Its height comes from the size in the caller's modifier, and it has
 * only horizontal padding.
 */
@Composable
private fun AddWorkoutButton(
    modifier: Modifier = Modifier,
    enableClick: Boolean = true,
    onAddWorkoutClicked: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(
                color = colorResource(R.color.current_workout_tile_bg),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = colorResource(R.color.divider_color),
                shape = RoundedCornerShape(8.dp)
            )
            .then(
                if (enableClick) {
                    // Background and border already take the rounded shape. This clip is added
                    // only on the clickable path, to keep the ripple inside the corners.
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .singleClick(
                            indication = ripple(color = colorResource(R.color.click_effect)),
                            onClick = onAddWorkoutClicked,
                        )
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) pushes the plus icon to the right end. The label is cut to one line with an
        // ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.add_extra_workout),
            style = textStyleSmallerTitleLighter,
            color = colorResource(R.color.add_extra_workout_text_color),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Icon(
            painter = painterResource(R.drawable.ic_add_workout),
            contentDescription = "",
            tint = colorResource(R.color.primary_title_text_color)
        )
    }
}

/**
 * The tappable card under the cover. A left column holds a fixed "current program" label, the
 * program name and the phase/weeks text, and an expand icon sits at the right. The card's click
 * handling and background come from the caller's modifier.
 */
@Composable
private fun CurrentProgramTitle(
    modifier: Modifier = Modifier,
    programName: String,
    phaseAndWeeks: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the row width the icon does not use. There is no
        // end padding, because the icon's own padding separates them.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 16.dp,
                    end = 0.dp,
                    top = 8.dp,
                    bottom = 8.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.current_program),
                style = textStyleTinyTitle,
                color = colorResource(R.color.current_program_title_color)
            )

            // The program name and the phase/weeks line can each take two lines before the
            // ellipsis, which is what makes the card taller than the 65 dp strip under the cover.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = programName,
                style = textStyleCurrentProgramTitle,
                color = androidx.compose.ui.graphics.Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = phaseAndWeeks,
                style = lightTitleStyle,
                color = colorResource(R.color.divider_color_no_night),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The icon box is 48 × 32 dp. The 16 dp end padding sits inside that width, leaving a 32 ×
        // 32 dp area for the glyph.
        Icon(
            modifier = Modifier
                .height(32.dp)
                .width(48.dp)
                .padding(end = 16.dp),
            painter = painterResource(R.drawable.ic_expand),
            tint = colorResource(R.color.new_green_primary_view),
            contentDescription = "",
        )
    }
}
