/*
 * Renders the paywall's swipeable feature carousel from a list of page configs and draws
 * page-indicator dots under it. SubscriptionsFeaturePages maps each config subtype to a private
 * page composable and reports the settled current page to the caller whenever it changes. The
 * pages share heading, sale-text and tick-list helpers. The final-week sale page adds a countdown
 * built from TimerUnit and Colon cells, where each digit animates on its own. The dots and the
 * coach avatars both read LocalPayWallConfiguration, for the pager width and the theme flag
 * respectively.
 */
package com.dranelia.method.ui.subscription.components.featureList

import android.icu.util.TimeUnit
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.subscription.model.FeaturePageConfigData
import com.dranelia.method.ui.subscription.model.LocalPayWallConfiguration
import com.dranelia.method.ui.subscription.model.PayWallHeadingData
import com.dranelia.method.ui.workoutsHome.components.EventCountDownTimer

/**
 * Entry point for the carousel. The caller owns the list and the starting index, and this
 * composable only pushes the visible index back out through onFeaturePageIndexUpdated.
 */
@Composable
fun SubscriptionsFeaturePages(
    initialPageIndex: Int,
    pageDataList: List<FeaturePageConfigData> = emptyList(),
    onFeaturePageIndexUpdated: (Int) -> Unit = {},
) {
    // An empty list returns before any state is remembered, so nothing is drawn, not even the
    // dots. If the list later becomes non-empty, the pager state is created fresh at that point.
    if(pageDataList.isEmpty()) return
    // A negative initialPageIndex is raised to 0 here. After the empty check above, the page count
    // equals the list size.
    val pagerState = rememberPagerState(
        initialPage = initialPageIndex.coerceAtLeast(0)
    ) { pageDataList.size.coerceAtLeast(1) }
    // Keyed on currentPage, so the effect restarts and reports on the first composition and again
    // on every page change. For example, swiping from page 0 to page 1 calls the callback with 0
    // and then with 1.
    LaunchedEffect(pagerState.currentPage) {
        onFeaturePageIndexUpdated(pagerState.currentPage)
    }
    // The dots are drawn by drawDots, which sits outside the bottom padding in the modifier chain.
    // They therefore land inside that 16dp strip. beyondViewportPageCount keeps up to ten
    // off-screen pages composed on each side, so their images load before they are swiped into
    // view. A page whose data is null from getOrNull, or matches no branch, composes nothing.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .drawDots(
                pagerState.currentPage,
                pageDataList.size
            )
            .padding(bottom = 16.dp),
        beyondViewportPageCount = 10,
        verticalAlignment = Alignment.Top,
    ) { page ->
        when (val pageData = pageDataList.getOrNull(page)) {
            is FeaturePageConfigData.LastWeekSalePageData -> {
                // Receives endOfTimeInterval unchanged. The page itself turns it into seconds
                // remaining.
                LastWeekSalePage(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    title = pageData.title,
                    discountText = pageData.discountText,
                    description = pageData.description,
                    endOfTimeInterval = pageData.endOfTimeInterval
                )
            }

            is FeaturePageConfigData.SalePageData -> {
                // The html-named fields are passed straight into plain Text parameters.
                SalePage(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    title = pageData.titleHtml,
                    discountText = pageData.discountHtml,
                    highlight = pageData.highlightHtml,
                )
            }

            is FeaturePageConfigData.GoToProPageData -> {
                // Together with CreateUnlimitedWorkoutsPage and the sale pages, this page gets
                // 16dp side padding from the pager. The other pages pad internally or not at all.
                UpgradeToProPage(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                )
            }

            is FeaturePageConfigData.AccessAllProgramsPageData -> {
                // No side padding here, so the page's image can span the full pager width. The
                // page pads its own heading.
                AccessAllProgramsPage(
                    modifier = Modifier.fillMaxWidth()
                )
            }

            is FeaturePageConfigData.CreateUnlimitedWorkoutsPageData -> {
                CreateUnlimitedWorkoutsPage(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                )
            }

            is FeaturePageConfigData.EnhancedWorkoutToolsPageData -> {
                // Full width with no padding, which applies to both the heading and the image
                // inside.
                EnhancedWorkoutToolsPage(
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            is FeaturePageConfigData.SupportOurTeamPageData -> {
                // Full width. The page pads its heading, and the avatar grid centres itself.
                SupportOurTeamPage(
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            else -> {}
        }
    }
}
/**
 * A sale page: title, large discount figure, a bold centred highlight line, and the same five-item
 * benefits list that UpgradeToProPage shows.
 */
@Composable
private fun SalePage(
    modifier: Modifier = Modifier,
    title: String,
    discountText: String,
    highlight: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title and discount helpers are shared with LastWeekSalePage so both sale pages use
        // the same text styles.
        SalePageTitle(title)
        Spacer(modifier = Modifier.height(8.dp))
        SalePageDiscountText(discountText = discountText)
        Spacer(modifier = Modifier.height(28.dp))
        // The only centred text on this page. The title and discount helpers set no textAlign, so
        // multi-line text inside them keeps default alignment within its centred box.
        Text(
            text = highlight,
            style = TextStyle(
                color = colorResource(R.color.light_002019_dark_ffffff),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            ),
        )
        Spacer(modifier = Modifier.height(10.dp))
        // This reuses the benefits list, so changing that list changes both this page and
        // UpgradeToProPage.
        UpgradeToProProfitContent()
    }
}

/**
 * A 28sp bold title shared by both sale pages. Colour comes from a resource, so it follows the
 * current theme.
 */
@Composable
private fun SalePageTitle(title: String) {
    Text(
        text = title,
        style = TextStyle(
            color = colorResource(R.color.light_002019_dark_ffffff),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = 0.37.sp,
            lineHeight = 41.sp,
        ),
    )
}

/**
 * A 41sp bold discount figure, coloured from new_green_primary_view, shared by both sale pages.
 * Its line height equals its font size, so it leaves no extra leading.
 */
@Composable
private fun SalePageDiscountText(discountText: String) {
    Text(
        text = discountText,
        style = TextStyle(
            color = colorResource(R.color.new_green_primary_view),
            fontSize = 41.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = 0.37.sp,
            lineHeight = 41.sp,
        ),
    )
}

/**
 * A heading with a sub-heading taken from string resources, followed by the shared benefits list.
 */
@Composable
private fun UpgradeToProPage(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PayWallHeading(
            modifier = Modifier.fillMaxWidth(),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.paywall_sub_instruction_1_heading),
                subHeading = stringResource(R.string.paywall_sub_instruction_1_sub_heading)
            )
        )
        Spacer(Modifier.height(8.dp))
        UpgradeToProProfitContent()
    }
}

/**
 * A left-aligned column of five tick rows with a fixed 16dp gap between them. It takes no
 * modifier, so its width wraps its longest row and the parent's centring places it.
 */
@Composable
private fun UpgradeToProProfitContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        IconAndText(text = stringResource(R.string.access_to_all_programs))
        // One value drives all four gaps, so changing it here respaces the whole list evenly.
        val verticalSpace = 16f
        Spacer(Modifier.height(verticalSpace.dp))
        IconAndText(text = stringResource(R.string.store_unlimited_custom_workouts))
        Spacer(Modifier.height(verticalSpace.dp))
        IconAndText(text = stringResource(R.string.create_unlimited_custom_exercises))
        Spacer(Modifier.height(verticalSpace.dp))
        IconAndText(text = stringResource(R.string.load_calculator_and_pro_workout_features))
        Spacer(Modifier.height(verticalSpace.dp))
        IconAndText(text = stringResource(R.string.support_our_small_team))
    }
}

/**
 * A single benefit row: a fixed 24dp tinted tick icon, a 16dp gap, then the text. The row is
 * vertically centred, so a line of text that wraps stays centred against the icon.
 */
@Composable
private fun IconAndText(modifier: Modifier = Modifier, text: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon always has the same content description whatever the text is.
        Icon(
            painter = painterResource(R.drawable.ic_tick_circle),
            contentDescription = "tick",
            modifier = Modifier.size(24.dp),
            tint = colorResource(R.color.new_green_primary_view)
        )
        Spacer(Modifier.width(16.dp))
        // Starts from the shared 15sp/20sp typography and overrides only colour and letter
        // spacing.
        Text(
            text = text, style = SfProTextTypography.fontSize15LineHeight20FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                letterSpacing = (-0.24).sp,
            )
        )
    }
}

/**
 * The heading is padded, but the image is not, so the image fills the full pager width. A centred
 * caption follows the image.
 */
@Composable
private fun AccessAllProgramsPage(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PayWallHeading(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.paywall_sub_instruction_2_heading)
            )
        )
        // Coil loads the drawable resource with a crossfade. aspectRatio sets the height from the
        // width: a 360dp width gives about 229dp. FillWidth scales the image to that width, unlike
        // the Crop used by the next two pages.
        AsyncImage(
            model = ImageRequest.Builder(context = LocalContext.current)
                .data(R.drawable.sub_intro_slider_frame_2)
                .crossfade(true)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.5725807f),
            contentScale = ContentScale.FillWidth
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.plus_all_future_releases),
            modifier = Modifier.fillMaxWidth(),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color),
                letterSpacing = 0.37.sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}

/**
 * A heading with a description, then an image. Horizontal padding comes from the pager, so the
 * image is inset 16dp on each side.
 */
@Composable
private fun CreateUnlimitedWorkoutsPage(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PayWallHeading(
            modifier = Modifier.fillMaxWidth(),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.paywall_sub_instruction_3_heading),
                description = stringResource(R.string.paywall_sub_instruction_3_description)
            )
        )
        // The height follows the width by the fixed ratio. For example, a 328dp inner width gives
        // about 196dp. Crop fills that box and trims any overflow.
        AsyncImage(
            model = ImageRequest.Builder(context = LocalContext.current)
                .data(R.drawable.sub_intro_slider_frame_3)
                .crossfade(true)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6763754f),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * A heading with a sub-heading and a description, then an edge-to-edge image. Nothing in this page
 * or its pager entry adds side padding.
 */
@Composable
private fun EnhancedWorkoutToolsPage(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PayWallHeading(
            modifier = Modifier.fillMaxWidth(),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.paywall_sub_instruction_4_heading),
                subHeading = stringResource(R.string.paywall_sub_instruction_4_sub_heading),
                description = stringResource(R.string.paywall_sub_instruction_4_description)
            ),
        )
        // A 360dp width gives about 199dp of height at this ratio. Crop trims whatever falls
        // outside.
        AsyncImage(
            model = ImageRequest.Builder(context = LocalContext.current)
                .data(R.drawable.sub_intro_slider_frame_4)
                .crossfade(true)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.8058252f),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * A padded heading, then the avatar grid. The grid gets only top padding, so it relies on its own
 * centred layout for horizontal placement.
 */
@Composable
private fun SupportOurTeamPage(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PayWallHeading(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            headingData = PayWallHeadingData(
                heading = stringResource(R.string.paywall_sub_instruction_5_heading),
                subHeading = stringResource(R.string.paywall_sub_instruction_5_sub_heading),
            ),
        )
        AvatarGrid(Modifier.padding(top = 6.dp))
    }
}

/**
 * The final-week sale page: title, discount, description, an "expires in" label, and a live
 * countdown.
 */
@Composable
private fun LastWeekSalePage(
    modifier: Modifier = Modifier,
    title: String,
    discountText: String,
    description: String,
    endOfTimeInterval: Long
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SalePageTitle(title)
        Spacer(modifier = Modifier.height(8.dp))
        SalePageDiscountText(discountText = discountText)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = description,
            style = TextStyle(
                color = colorResource(R.color.light_002019_dark_ffffff),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp,
                lineHeight = 20.sp,
            ),
        )
        // The countdown label is full width and centred, so it sits over the centred timer below.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.expires_in),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(R.color.light_002019_dark_ffffff),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp,
                lineHeight = 20.sp,
            ),
        )
        // endOfTimeInterval is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds. Long division truncates: 90,500ms remaining gives 90. This value is taken
        // fresh on each recomposition of this page. A time already in the past yields a negative
        // number, and what the timer does with that is up to EventCountDownTimer.
        Spacer(modifier = Modifier.height(2.dp))
        // Remaining time is passed in whole seconds
        EventCountDownTimer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .horizontalScroll(state = rememberScrollState()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            secondsUntilEnd = (endOfTimeInterval - System.currentTimeMillis()) / 1000,
            timeUnit = { timerValue, timeUnit ->
                TimerUnit(
                    timeValue = timerValue,
                    timeUnit = timeUnit,
                )
            },
            separator = {
                Colon()
            },
        )
    }
}

/**
 * A fixed 66x68dp cell holding the digits of one timer unit above its short label. Colon uses the
 * same height, so the two line up in a row.
 */
@Composable
private fun TimerUnit(
    timeValue: String,
    timeUnit: TimeUnit
) {
    Column(
        modifier = Modifier.size(
            width = 66.dp,
            height = 68.dp
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // Each character gets its own AnimatedContent, so only the digits that change animate.
            // Going from "10" to "11" animates only the last digit. Going from "09" to "10"
            // animates both.
            timeValue.forEach {
                // The transition is re-evaluated per character. The incoming digit rises from
                // below while the outgoing one leaves upward, and the label only tags this
                // animation for tooling.
                AnimatedContent(
                    targetState = "$it",
                    transitionSpec = {
                        timerEnterSpec() togetherWith timerExitSpec()
                    }, label = "transform_count_down_time_number",
                ) {
                    Text(
                        text = it,
                        style = TextStyle(
                            color = colorResource(R.color.light_000000_dark_ffffff),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            textAlign = TextAlign.Center,
                            lineHeight = 30.sp,
                        ),
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The label comes from toPayWallCountDownTimerValue, so it is a fixed English abbreviation
        // rather than a string resource.
        Text(
            text = toPayWallCountDownTimerValue(timeUnit),
            style = TextStyle(
                color = colorResource(R.color.light_000000_dark_ffffff),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,
            ),
        )
    }
}

/**
 * Maps ICU TimeUnit constants to short labels by equality. DAY gives "days" and SECOND gives
 * "sec". Any other unit falls through to an empty string, which leaves a blank label under its
 * digits.
 */
private fun toPayWallCountDownTimerValue(timeUnit: TimeUnit): String {
    return when (timeUnit) {
        TimeUnit.DAY -> "days"
        TimeUnit.HOUR -> "hrs"
        TimeUnit.MINUTE -> "min"
        TimeUnit.SECOND -> "sec"
        else -> ""
    }
}

/**
 * Entry for a new digit, taking 400ms. It starts half its own height below the final position and
 * grows from half size. Both effects run together because of the + operator.
 */
private fun timerEnterSpec() : EnterTransition {
    return slideInVertically(
        animationSpec = tween(400),
        initialOffsetY = { it / 2 }
    ) + scaleIn(
        animationSpec = tween(400),
        initialScale = .5f
    )
}
/**
 * Exit for the old digit, taking 200ms. It moves up by half its height while shrinking to half
 * size. Because this is shorter than the entry, the old digit clears before the new one settles.
 */
private fun timerExitSpec() : ExitTransition {
    return slideOutVertically(
        animationSpec = tween(200),
        targetOffsetY = { -it / 2 }) + scaleOut(
        animationSpec = tween(200),
        targetScale = .5f
    )
}
/**
 * A narrow 12dp column at the same 68dp height as TimerUnit, used as the timer's separator slot.
 */
@Composable
private fun Colon() {
    Column(
        modifier = Modifier.size(
            width = 12.dp,
            height = 68.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A small top offset that shifts the colon down relative to the digit row beside it. The
        // colon uses the same 28sp/30sp style as the digits.
        Spacer(modifier = Modifier.height(4.2.dp))
        Text(
            text = ":",
            style = TextStyle(
                color = colorResource(R.color.light_000000_dark_ffffff),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,
            ),
        )
    }
}
/**
 * Lays out three centred rows of coach avatars, holding 3, 4 and 3 entries. All rows share one
 * size configuration derived from the screen width.
 */
@Composable
private fun AvatarGrid(
    modifier: Modifier = Modifier
) {
    val currentConfiguration = LocalConfiguration.current
    // remember has no key, so the sizes are computed once when this composable enters composition.
    // A later configuration change does not recompute them while it stays composed.
    val configuration = remember {
        // Integer division into quarters. A 360dp screen gives 90dp cells, and 411dp gives 102dp
        // cells.
        val cellWidthDp = currentConfiguration.screenWidthDp / 4
        // The avatar is 4dp narrower than its cell, capped at 56dp. A 90dp cell gives 56dp. A 50dp
        // cell, from a 200dp screen, gives 46dp.
        val avatarSizeDp = minOf(cellWidthDp - 4, 56)
        // The name font scales with the avatar and reaches 15sp at the 56dp cap. A 46dp avatar
        // gives 46 / 56 × 15 ≈ 12.3sp.
        mutableStateOf(
            CoachComposableConfiguration(
                cellWidthDp = cellWidthDp,
                avatarSizeDp = avatarSizeDp,
                nameFontSizeSp = avatarSizeDp * 1f / 56f * 15f,
            )
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The coach entries are built inline on each recomposition. The names come from string
        // resources, so they are localised, and each name also serves as its avatar's content
        // description.
        CoachRow(
            modifier = Modifier.fillMaxWidth(),
            list = listOf(
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_eugene,
                    name = stringResource(R.string.coach_eugene)
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_anna,
                    name = stringResource(R.string.coach_anna),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_alec,
                    name = stringResource(R.string.coach_alec)
                ),
            ),
            configuration = configuration.value
        )
        CoachRow(
            modifier = Modifier.fillMaxWidth(),
            list = listOf(
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_carissa,
                    name = stringResource(R.string.coach_carissa),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_harriet,
                    name = stringResource(R.string.coach_harriet),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_will,
                    name = stringResource(R.string.coach_will),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_alyssa,
                    name = stringResource(R.string.coach_alyssa),
                ),
            ),
            configuration = configuration.value
        )
        CoachRow(
            modifier = Modifier.fillMaxWidth(),
            list = listOf(
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_david,
                    name = stringResource(R.string.coach_david),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_raph,
                    name = stringResource(R.string.coach_raph),
                ),
                SubscriptionCoach(
                    avatarResId = R.drawable.avatar_pat,
                    name = stringResource(R.string.coach_pat),
                ),
            ),
            configuration = configuration.value
        )
    }
}

/**
 * One centred row of fixed-width cells, each holding a circular avatar above a single-line name.
 * Cell width, avatar size and font size all come from the configuration passed in.
 */
@Composable
private fun CoachRow(
    modifier: Modifier = Modifier,
    list: List<SubscriptionCoach>,
    configuration: CoachComposableConfiguration,
) {
    // Read once per row and used only to pick the shadow spot colour for the current theme.
    val payWallConfiguration = LocalPayWallConfiguration.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The index is used only to decide whether a gap follows the cell. i is the coach entry,
        // not a number.
        list.forEachIndexed { index, i ->
            Column(
                modifier = Modifier
                    .width(configuration.cellWidthDp.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In the modifier chain, shadow comes before clip. The 6dp shadow is drawn with
                // the circle shape and sits outside the clipped image. Its spot colour is white on
                // a dark theme and black otherwise.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(i.avatarResId)
                        .crossfade(true)
                        .build(),
                    contentDescription = i.name,
                    modifier = Modifier
                        .shadow(
                            elevation = 6.dp,
                            shape = CircleShape,
                            spotColor = if (payWallConfiguration.isDarkTheme) Color.White else Color.Black
                        )
                        .clip(CircleShape)
                        .size(configuration.avatarSizeDp.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.height(4.dp))
                // Names longer than the cell width are cut to one line with an ellipsis. The line
                // height equals the scaled font size, so the rows stay compact on small screens.
                Text(
                    text = i.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = colorResource(R.color.primary_title_text_color),
                        fontSize = configuration.nameFontSizeSp.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.2.sp,
                        lineHeight = configuration.nameFontSizeSp.sp
                    ),
                )
            }
            // The 4dp gaps go only between cells, so a row of n cells is n × cellWidth + (n − 1) ×
            // 4dp wide. With 90dp cells, a row of three is 278dp.
            if (index < list.lastIndex) {
                Spacer(Modifier.width(4.dp))
            }
        }
    }
}

/**
 * Draws dotNumber circles on top of the modified content, filling the one at frameIndex. Because
 * it uses composed, each call site gets its own remembered geometry and colours.
 */
private fun Modifier.drawDots(
    frameIndex: Int,
    dotNumber: Int
) = composed {
    val payWallConfiguration = LocalPayWallConfiguration.current
    val ctx = LocalContext.current
    val density = LocalDensity.current
    // Computed once, with no keys. The left edge is half the configured pager width minus 25dp
    // minus 32dp. For a 360dp pager that is 123dp. Five 10dp dots with 16dp gaps span 114dp, so
    // five dots end at 237dp, centred on 180dp. Other dot counts start from the same left edge.
    val rect = remember {
        with(density) {
            Rect(
                offset = Offset(
                    x = payWallConfiguration.pagerDpSize.width.toPx() / 2 -
                            10.dp.toPx() * 2.5f - 32.dp.toPx(),
                    y = 0f
                ),
                size = Size(
                    width = 10.dp.toPx(),
                    height = 10.dp.toPx()
                )
            )
        }
    }
    // The gap between dot edges. Dot centres are therefore 26dp apart.
    val padding = remember { with(density) { 16.dp.toPx() } }
    // Colours are resolved from resources against the current theme once and then kept. They are
    // not read again if the theme changes while the modifier stays composed.
    val fillColor = remember {
        Color(
            ctx.resources.getColor(
                R.color.sub_into_slider_select_dot,
                ctx.theme
            )
        )
    }
    val emptyColor = remember {
        Color(
            ctx.resources.getColor(
                R.color.sub_into_slider_deselect_dot,
                ctx.theme
            )
        )
    }
    this.drawWithContent {
        // The content is drawn first, so the dots paint over the pager rather than under it.
        drawContent()
        // A dotNumber of zero draws nothing. A frameIndex outside 0 until dotNumber leaves every
        // dot unfilled.
        repeat(dotNumber) { i ->
            val color = if (i == frameIndex) fillColor else emptyColor
            // This is the centre of dot i. For the 360dp pager, i = 0 gives 128dp and i = 4 gives
            // 232dp.
            val xOffset = rect.left + i * (padding + rect.width) + rect.width / 2
            // Measured from the bottom of the drawn area, which includes the pager's 16dp bottom
            // padding. With a 5dp radius, each dot's lower edge touches the bottom.
            val yOffset = size.height - 5.dp.toPx()
            drawCircle(
                color,
                radius = rect.width / 2,
                center = Offset(
                    xOffset,
                    yOffset
                )
            )
        }
    }
}
