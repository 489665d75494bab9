/*
 * Builds a calendar screen as Compose content inside a fragment view, and defines a row that shows
 * one workout with its cover and a "view" button. The fragment reads three streams from its view
 * model: the calendar UI state, a workout-history load state held inside that UI state, and a flag
 * for the guided overlay. The calendar sends month and date clicks back to the view model, and the
 * list under it shows a loading indicator, an error with retry, the completed workouts, or an
 * empty message, depending on the load state. Completed-workout rows add overlay targets to a
 * shared map, which the overlay reads when the flag is on.
 */
package com.dranelia.method.ui.calendar.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.profile.components.HistoryCalendar
import com.dranelia.method.ui.forum.profile.components.LocalAppCalendarTheme
import com.dranelia.method.ui.forum.profile.model.CalendarDateLoadState
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.mivivex.ShowCaseView
import com.mivivex.ShowcaseProperty
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.api.ApiClient

/**
 * Hilt generates the Hilt_CalendarFragment base class named in the annotation, and it performs
 * injection before the view model is requested.
 */
@AndroidEntryPoint(Fragment::class)
class CalendarFragment : Hilt_CalendarFragment() {
    /**
     * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
     * and is shared by every callback set up in onCreateView.
     */
    internal val viewModel: CalendarViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns null when the fragment has no context, so no view is created in that case;
        // otherwise the whole screen is one ComposeView.
        return context?.let { ctx ->
            ComposeView(ctx).apply {
                // Ties disposal of the composition to the lifecycle of the fragment's view tree,
                // so it is torn down when the view is destroyed, not when the window detaches.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Collection pauses while the lifecycle is below STARTED, so the screen does
                    // not react to updates while it is in the background.
                    val calendarUiData by viewModel.calendarUiState.collectAsStateWithLifecycle()
                    // The history load state is a flow stored inside the UI state, so it is
                    // collected one level down, following whichever flow the latest UI state
                    // holds. Taking `.value` into a local val lets the `when` below smart cast to
                    // Error and Success and read their fields.
                    val workoutHistoryByDayLoadState = calendarUiData.workoutHistoryLoadState.collectAsStateWithLifecycle().value
                    // When true, the showcase overlay is drawn after the list using the targets in
                    // showcaseMap.
                    val showOverlay by viewModel.showOverlay.collectAsStateWithLifecycle()
                    // Shared, observable map of overlay targets, filled by the completed-workout
                    // rows and read by ShowCaseView; it lives for the life of this composition.
                    val showcaseMap = remember { mutableStateMapOf<String, ShowcaseProperty>() }
                    // The error item takes its colors and font from this local theme, while the
                    // header and the empty state use DraneliaTheme and fixed palettes.
                    val theme = LocalAppCalendarTheme.current
                    // Scope tied to this composition, handed to the workout rows so the work they
                    // launch is cancelled when the content leaves.
                    val scope = rememberCoroutineScope()
                    val density = LocalDensity.current
                    // Fixed height of the error block: 16dp plus 132sp in dp. With font scale 1.0
                    // that is 16 + 132 = 148dp; with font scale 1.3 it is 16 + 171.6 = 187.6dp. It
                    // is computed once, when first composed.
                    val loadingHeight = remember { with(density) { 16.dp + 132.sp.toDp() } }
                    // Read once per composition and used to choose the fixed dark or light
                    // palettes for the indicators, Retry button and empty text.
                    val isDark = isSystemInDarkTheme()
                    // Drives the loading transition. It starts false and is only ever set to true
                    // by the loading item's effect. Because it is remembered here rather than
                    // inside the item, it stays true across later loading states.
                    var isLoading by remember { mutableStateOf(false) }
                    // Handles system back the same way as the back icon. The `?.` means nothing
                    // happens when no nav controller is found.
                    BackHandler {
                        with(Extension) { this@CalendarFragment.findNavControllerSafe() }
                            ?.popBackStack()
                    }
                    // Kept outside the LazyColumn so scroll position survives recomposition of the
                    // list content.
                    val lazyListState = rememberLazyListState()
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier
                                .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                                .fillMaxWidth(),
                        ) {
                            // Order of modifiers gives a circular click area of 28dp: the 20dp
                            // icon plus 4dp padding on each side, since padding and size come
                            // after singleClick.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back_arrow),
                                contentDescription = "ic_cancel_bottom_sheet",
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .clip(shape = CircleShape)
                                    .singleClick {
                                        // Same navigation as the BackHandler, so the arrow and
                                        // system back leave the screen identically.
                                        with(Extension) { this@CalendarFragment.findNavControllerSafe() }
                                            ?.popBackStack()
                                    }
                                    .padding(4.dp)
                                    .size(20.dp),
                                tint = DraneliaTheme.colorScheme.primary,
                            )

                            // Centred in the Box while the icon is aligned to the start, so the
                            // title stays centred no matter how wide the icon is.
                            Text(
                                text = stringResource(R.string.calendar),
                                modifier = Modifier
                                    .padding(vertical = 6.dp)
                                    .align(Alignment.Center),
                                style = TextStyle(
                                    color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                    letterSpacing = (-0.41).sp,
                                    lineHeight = 22.sp,
                                ),
                            )
                        }

                        // weight(1f) gives the list the height left after the header and any
                        // overlay in this Column, so it scrolls within that space.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            state = lazyListState,
                            contentPadding = PaddingValues(bottom = 24.dp),
                        ) {
                            // Fixed key keeps the calendar's item state stable while the items
                            // under it change between loading, error and results.
                            item(
                                key = "calendar_item",
                                contentType = "calendar",
                            ) {
                                // Month navigation and date selection are forwarded to the view
                                // model; new load states then flow back through the collected
                                // states above.
                                HistoryCalendar(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 16.dp),
                                    isDarkMode = isDark,
                                    calendarUiState = calendarUiData,
                                    onPrevMonthClicked = {
                                        viewModel.onPrevMonthBtnClicked()
                                    },
                                    onNextMonthClicked = {
                                        viewModel.onNextMonthBtnClicked()
                                    },
                                    onDateClicked = {
                                        viewModel.onDateSelected(it)
                                    },
                                )
                            }

                            // Exactly one branch adds items below the calendar. Loading and Error
                            // each add a single item, and every other state goes to the last
                            // branch.
                            when (workoutHistoryByDayLoadState) {
                                is CalendarDateLoadState.Loading -> {
                                    // No contentType is given here, unlike the error and workout
                                    // items.
                                    item(
                                        key = "loading_workout_history_of_current_month",
                                    ) {
                                        // Runs once, when this item first enters composition,
                                        // flipping the shared flag. The first time,
                                        // AnimatedContent therefore starts on the linear bar and
                                        // switches to the spinner.
                                        LaunchedEffect(Unit) { isLoading = true }

                                        // The transition is chosen from the flag. Moving to true
                                        // fades in over 500ms while sliding down from half the
                                        // content height above, with the old content fading out
                                        // over 100ms. Otherwise the new content fades in over
                                        // 300ms.
                                        AnimatedContent(
                                            targetState = isLoading,
                                            transitionSpec = {
                                                if (isLoading) {
                                                    (
                                                        fadeIn(animationSpec = tween(500))
                                                            + slideInVertically(animationSpec = tween(500)) { -it / 2 }
                                                    ) togetherWith fadeOut(animationSpec = tween(100))
                                                } else {
                                                    fadeIn(animationSpec = tween(300)) togetherWith
                                                        fadeOut(animationSpec = tween(100))
                                                }
                                            },
                                        ) { loading ->
                                            Box(modifier = Modifier.fillMaxWidth()) {
                                                // `loading` is the target value for this piece of
                                                // content, not the live flag, so outgoing and
                                                // incoming content each draw the indicator they were
                                                // created for.
                                                if (loading) {
                                                    // Spinner shown while the flag is true: 28dp, with
                                                    // 32dp of vertical padding, tinted with the fixed
                                                    // primary color of the matching palette.
                                                    CircularProgressIndicator(
                                                        modifier = Modifier
                                                            .align(Alignment.Center)
                                                            .padding(vertical = 32.dp)
                                                            .size(28.dp),
                                                        color = if (isDark) {
                                                            darkColorScheme.primary
                                                        } else {
                                                            lightColorScheme.primary
                                                        },
                                                        strokeWidth = 2.dp,
                                                        strokeCap = StrokeCap.Round,
                                                    )
                                                } else {
                                                    // Bar shown only while the flag is still false,
                                                    // which in the code shown happens only before the
                                                    // first loading effect has run.
                                                    LinearProgressIndicator(
                                                        modifier = Modifier
                                                            .fillMaxWidth()
                                                            .height(4.dp)
                                                            .padding(horizontal = 16.dp),
                                                        color = if (isDark) {
                                                            darkColorScheme.primary
                                                        } else {
                                                            lightColorScheme.primary
                                                        },
                                                        strokeCap = StrokeCap.Round,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }

                                is CalendarDateLoadState.Error -> {
                                    // The contentType lets the list reuse this layout only with
                                    // other error items.
                                    item(
                                        key = "error_workout_history_of_current_month",
                                        contentType = "load_workout_history_of_month_failed",
                                    ) {
                                        // Uses the fixed loadingHeight and centres its children,
                                        // so short and long messages occupy the same space.
                                        Column(
                                            Modifier
                                                .fillMaxWidth()
                                                .height(loadingHeight)
                                                .padding(horizontal = 16.dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                        ) {
                                            // A blank message, including one made only of
                                            // whitespace, falls back to the built-in text.
                                            Text(
                                                text = workoutHistoryByDayLoadState.message.ifBlank {
                                                    "Error loading workout history.\nPlease try again or contact support for help!"
                                                },
                                                style = TextStyle(
                                                    color = theme.titleTextColor,
                                                    fontSize = 15.sp,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = theme.fontFamily,
                                                    letterSpacing = (-0.41).sp,
                                                    textAlign = TextAlign.Center,
                                                    lineHeight = 22.sp,
                                                ),
                                            )

                                            // Separates the message from the Retry button.
                                            Spacer(modifier = Modifier.height(16.dp))

                                            // Clip comes before background and singleClick, so
                                            // both the fill and the click area are circular.
                                            // Padding comes last, so it is inside the pill.
                                            Text(
                                                text = "Retry",
                                                modifier = Modifier
                                                    .clip(shape = CircleShape)
                                                    .background(
                                                        color = when (isDark) {
                                                            // Dark and light palettes are chosen explicitly here
                                                            // rather than read from DraneliaTheme.
                                                            true -> darkDraneliaColors.retry
                                                            false -> lightDraneliaColors.retry
                                                        },
                                                    )
                                                    .singleClick {
                                                        // Retries with the date and month carried by the
                                                        // Error state, so the request repeats the one that
                                                        // failed, even if the calendar selection has changed
                                                        // since.
                                                        viewModel.fetchWorkoutHistory(
                                                            workoutDate = workoutHistoryByDayLoadState.workoutDate,
                                                            yearMonthData = workoutHistoryByDayLoadState.yearMonthData,
                                                        )
                                                    }
                                                    .padding(
                                                        horizontal = 16.dp,
                                                        vertical = 8.dp,
                                                    ),
                                                style = TextStyle(
                                                    color = Color.White,
                                                    fontSize = 15.sp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = theme.fontFamily,
                                                    letterSpacing = (-0.41).sp,
                                                ),
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // Only a Success with at least one workout produces rows. An
                                    // empty Success, or any other state that reaches this branch,
                                    // shows the empty message.
                                    if (workoutHistoryByDayLoadState is CalendarDateLoadState.Success &&
                                        workoutHistoryByDayLoadState.completedWorkouts.isNotEmpty()
                                    ) {
                                        // Keys come from uiId, which must be unique within the
                                        // list, since LazyColumn rejects duplicate keys. Scroll
                                        // and item state follow each workout when the list
                                        // changes.
                                        itemsIndexed(
                                            items = workoutHistoryByDayLoadState.completedWorkouts,
                                            key = { _, item ->
                                                item.uiId
                                            },
                                            contentType = { _, _ -> "completed_workouts" },
                                        ) { idx, item ->
                                            CompletedWorkoutItemContent(
                                                items = workoutHistoryByDayLoadState.completedWorkouts,
                                                showOverlay = showOverlay,
                                                thisApply = this@apply,
                                                coroutineScope = scope,
                                                fragment = this@CalendarFragment,
                                                calendarOverlayTargets = showcaseMap,
                                            )(this, idx)
                                        }
                                    } else {
                                        // Fixed key, so the empty message keeps its identity
                                        // across recompositions.
                                        item(
                                            key = "empty_workout_history_item",
                                        ) {
                                            // animateItem fades this item in over 250ms when it
                                            // appears in the list.
                                            Box(
                                                modifier = Modifier
                                                    .animateItem(fadeInSpec = tween(250))
                                                    .fillMaxWidth()
                                                    .height(54.dp),
                                            ) {
                                                // Colors are crossed on purpose by the code: dark
                                                // mode uses the light palette's description color,
                                                // and light mode uses the dark palette's.
                                                Text(
                                                    text = stringResource(R.string.no_data),
                                                    modifier = Modifier.align(Alignment.Center),
                                                    style = TextStyle(
                                                        color = if (isDark) {
                                                            lightDraneliaColors.descriptionTextColor
                                                        } else {
                                                            darkDraneliaColors.descriptionTextColor
                                                        },
                                                        fontSize = 13.sp,
                                                        fontWeight = FontWeight.SemiBold,
                                                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                                        letterSpacing = (-0.41).sp,
                                                        lineHeight = 14.sp,
                                                    ),
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only drawn while the flag is on. By then it can use whatever targets the
                        // visible workout rows have put in showcaseMap.
                        if (showOverlay) {
                            // The key identifies this overlay sequence to ShowCaseView.
                            ShowCaseView(
                                targets = showcaseMap,
                                key = "CALENDAR_2_ID",
                            )
                        }
                    }
                }
            }
        }
    }
}

const val CALENDAR_SCREEN_TAG = "CALENDAR_SCREEN"

/**
 * Shared by the cover and the text column, so both are 75dp tall and line up in the row.
 */
private const val WORKOUT_ITEM_HEIGHT = 75

/**
 * One workout row: a 131 by 75dp cropped cover loaded by Glide from the URL built by ApiClient,
 * with a placeholder while loading and a default cover on failure. Next to it is a column with the
 * name (at most two lines, ellipsized) and an outlined "view" button. The button calls
 * onViewWorkoutDetailsClicked only after a 200ms shrink to 0.8 scale finishes, then springs back.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun WorkoutItem(
    modifier: Modifier = Modifier,
    workoutName: String,
    workoutCover: String,
    onViewWorkoutDetailsClicked: () -> Unit,
) {
    // The caller's modifier applies to the whole row, not to the cover or the button.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // workout cover
        GlideImage(
            model = ApiClient.getUrlWithHeaders(workoutCover),
            contentDescription = "workout cover",
            modifier = Modifier
                .size(width = 131.dp, height = WORKOUT_ITEM_HEIGHT.dp)
                .clip(shape = RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.placeholder_photo_rectangle),
            failure = placeholder(R.drawable.default_cover),
        )

        // 10dp gap between the cover and the text column.
        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) lets the text take the width left after the fixed 131dp cover and 10dp gap.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(WORKOUT_ITEM_HEIGHT.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = workoutName,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontSize = 13.sp,
                    lineHeight = 14.sp,
                    letterSpacing = (-0.41).sp,
                    fontWeight = FontWeight.SemiBold,
                    color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                ),
            )

            // 12dp between the name and the button.
            Spacer(modifier = Modifier.height(12.dp))

            // Fixed 90 by 30dp button, with a 1.5dp circular outline in the primary color.
            Box(
                modifier = Modifier
                    .size(width = 90.dp, height = 30.dp)
                    .composed {
                        // composed gives each use of this modifier its own remembered pressed
                        // state and animation.
                        var pressed by remember { mutableStateOf(false) }
                        // the click is delivered once the press-in scale animation has finished
                        val scale by animateFloatAsState(
                            targetValue = if (pressed) 0.8f else 1f,
                            animationSpec = tween(200),
                            label = "scale_button",
                            finishedListener = { value ->
                                if (value == 0.8f && pressed) {
                                    // Resetting the flag starts the scale back to 1. The check on
                                    // 0.8 and pressed keeps that return animation from calling the
                                    // callback a second time.
                                    pressed = false
                                    onViewWorkoutDetailsClicked()
                                }
                            },
                        )
                        // Scale comes before singleClick, so the outline and label shrink together
                        // while the click area follows the scaled box.
                        this
                            .scale(scale)
                            .singleClick { pressed = true }
                    }
                    .border(1.5.dp, DraneliaTheme.colorScheme.primary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Label in the primary color, matching the outline.
                Text(
                    text = stringResource(R.string.view),
                    modifier = Modifier.align(Alignment.Center),
                    color = DraneliaTheme.colorScheme.primary,
                    style = TextStyle(
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontSize = 12.sp,
                        lineHeight = 20.sp,
                        letterSpacing = .1.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        }
    }
}
