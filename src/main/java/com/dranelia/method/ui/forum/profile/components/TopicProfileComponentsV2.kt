/*
 * Builds the topic profile screen as one LazyColumn: a profile header, a row of completed counts,
 * a themed history calendar, then a list whose rows depend on the workout-history load state.
 * TopicProfileScreenBody collects two flows, the month calendar state and the history load state
 * held inside it, and passes the values down. Every click is forwarded to lambdas supplied by the
 * caller rather than handled here. HistoryCalendar wraps TopicCalendar in a
 * CompositionLocalProvider so that subtree reads colors chosen from isDarkMode. The history
 * section is added through a LazyListScope extension, so its rows are lazy items of the same list
 * and share its key space.
 */
package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.profile.model.AppCalendarThemeData
import com.dranelia.method.ui.forum.profile.model.CalendarDateLoadState
import com.dranelia.method.ui.forum.profile.model.CalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.CalendarMonthUiData
import com.dranelia.method.ui.forum.profile.model.TopicProfileUiData
import java.time.YearMonth
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared by the header's date icon, date text and description: white in dark mode, slateColor in
 * light mode.
 */
private val whiteColor = Color(0xFFFFFFFF)

private val slateColor = Color(0xFF374550)

/**
 * Used only by the Workout activity title; the values equal slateColor and whiteColor but are
 * separate constants.
 */
private val lightWorkoutActivityTextColor = Color(0xFF374550)

private val darkWorkoutActivityTextColor = Color(0xFFFFFFFF)

@Composable
fun TopicProfileScreenShimmer() {
    AppShimmer { }
}

/**
 * Lays out the whole profile screen, and the order of items in the LazyColumn is the visual order
 * from top to bottom. The prev, next and date callbacks default to no-ops. The reload, add and
 * detail callbacks have no defaults and are wired into the history rows and the Retry button.
 */
@Composable
fun TopicProfileScreenBody(
    profileUiData: TopicProfileUiData,
    calendarUiStateProvider: () -> StateFlow<CalendarMonthUiData>,
    isDarkMode: Boolean,
    onPrevMonthClicked: () -> Unit = {},
    onNextMonthClicked: () -> Unit = {},
    onDateClicked: (CalendarDateUiData) -> Unit = {},
    onReload: (String, YearMonth) -> Unit,
    onAddWorkoutToCurrentProgramClicked: (Long, String) -> Unit,
    onViewWorkoutDetailClicked: (Long, String, String) -> Unit,
) {
    // The provider is invoked on each recomposition, and its StateFlow is collected while the
    // lifecycle is at least CREATED, so collection continues while the screen is stopped and ends
    // only on destroy. Reading .value here means each new emission recomposes this function.
    val calendarUiState = calendarUiStateProvider()
        .collectAsStateWithLifecycle(minActiveState = Lifecycle.State.CREATED).value

    // The history load state is a flow held inside the calendar state. When calendarUiState
    // changes to an object with a different flow instance, collection moves to that flow. Its
    // current value decides which branch completedWorkoutsWithState emits.
    val completedWorkoutsState =
        calendarUiState.workoutHistoryLoadState
            .collectAsStateWithLifecycle(minActiveState = Lifecycle.State.CREATED).value

    LazyColumn(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Each fixed item has a string key so animateItem can track it. Keys must stay unique
        // across the whole list, including the uiId keys added by completedWorkoutsWithState.
        item(
            key = "profile_information"
        ) {
            Column(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(
                    modifier = Modifier
                        .height(18.dp)
                )

                ProfileInformation(
                    avatarUrl = profileUiData.avatarUrl,
                    avatarShortName = profileUiData.avatarShortName,
                    userName = profileUiData.userName,
                    profileDescription = profileUiData.profileDescription,
                    createdAccDate = profileUiData.createdAccDate,
                    isDarkMode = isDarkMode
                )
            }
        }

        item(
            key = "list_of_completed_workouts_and_programs"
        ) {
            Column(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .fillMaxWidth()
            ) {
                Spacer(
                    modifier = Modifier
                        .height(34.dp)
                )

                // This divider is inset 8dp on each side, while the divider below the counts spans
                // the full width.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(
                            horizontal = 8.dp,
                        )
                        .fillMaxWidth()
                )

                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                )

                CompletedInformationRow(
                    isDarkMode = isDarkMode,
                    workoutsCompleted = profileUiData.workoutCompleted,
                    programsCompleted = profileUiData.programCompleted
                )

                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                )

                HorizontalDivider()

                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )
            }
        }

        // The title color is picked directly from isDarkMode using the file's own constants, not
        // from LocalAppCalendarTheme or a color scheme.
        item(
            key = "workout activity title"
        ) {
            Text(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .padding(
                        horizontal = 16.dp
                    ),
                text = stringResource(R.string.workout_activity),
                style = TextStyle(
                    color = if (isDarkMode) darkWorkoutActivityTextColor else lightWorkoutActivityTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                )
            )
        }

        // HistoryCalendar receives the already-collected calendarUiState, so month and date
        // changes reach it through the recomposition that the collection above triggers.
        item(key = "calendar") {
            HistoryCalendar(
                modifier = Modifier
                    .animateItem(fadeInSpec = tween(250))
                    .padding(
                        top = 16.dp
                    )
                    .fillMaxWidth(),
                isDarkMode = isDarkMode,
                calendarUiState = calendarUiState,
                onPrevMonthClicked = onPrevMonthClicked,
                onNextMonthClicked = onNextMonthClicked,
                onDateClicked = onDateClicked,
            )

            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
        }

        // Adds zero, one or many items depending on the load state. It runs inside the LazyColumn
        // builder rather than as a composable, so its when is evaluated again each time the list
        // content is rebuilt.
        completedWorkoutsWithState(
            dataState = completedWorkoutsState,
            isDarkMode = isDarkMode,
            onReload = onReload,
            onAddWorkoutClicked = onAddWorkoutToCurrentProgramClicked,
            onViewWorkoutDetailsClicked = onViewWorkoutDetailClicked
        )

        item(key = "bottom_padding") {}
    }
}

/**
 * Emits the history section for one load state: a progress bar for Loading, a message with Retry
 * for Error, and for Success either a single no-data text or one item per completed workout. Each
 * branch has its own fixed or per-item keys, so switching state replaces the items instead of
 * reusing them.
 */
private fun LazyListScope.completedWorkoutsWithState(
    dataState: CalendarDateLoadState,
    isDarkMode: Boolean,
    onReload: (String, YearMonth) -> Unit,
    onAddWorkoutClicked: (Long, String) -> Unit,
    onViewWorkoutDetailsClicked: (Long, String, String) -> Unit,
) {
    when (dataState) {
        is CalendarDateLoadState.Loading -> {
            item("loading_workout_history_of_current_month") {
                // height(4.dp) comes before the horizontal padding, so the bar is 4dp tall and
                // inset 16dp from each side of the row width.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .padding(horizontal = 16.dp),
                    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                    strokeCap = StrokeCap.Round
                )
            }
        }

        is CalendarDateLoadState.Error -> {
            item("error_workout_history_of_current_month") {
                // The provider in HistoryCalendar wraps only the calendar item, so this reads the
                // value in effect around the LazyColumn, not the one built there.
                val calendarTheme = LocalAppCalendarTheme.current

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Error loading workout history.\nPlease try again or pull to refresh the screen.",
                        style = TextStyle(
                            color = calendarTheme.titleTextColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = calendarTheme.fontFamily,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // clip and background come before padding, so the colored circle-shaped pill
                    // includes the 16dp by 8dp padding. singleClick also comes before padding, so
                    // the whole pill is clickable; for example, text 40dp wide gives a pill 72dp
                    // wide. The click lambda is remembered with onReload and dataState as keys.
                    // Inside this branch dataState is smart-cast to Error, so the lambda passes
                    // that Error's workoutDate and yearMonthData.
                    Text(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(if (isDarkMode) darkDraneliaColors.retry else lightDraneliaColors.retry)
                            .singleClick(
                                onClick = remember(onReload, dataState) {
                                    { onReload(dataState.workoutDate, dataState.yearMonthData) }
                                }
                            )
                            .padding(
                                horizontal = 16.dp,
                                vertical = 8.dp
                            ),
                        text = "Retry",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = calendarTheme.fontFamily,
                            letterSpacing = (-0.41).sp,
                        )
                    )
                }
            }
        }

        is CalendarDateLoadState.Success -> {
            // An empty Success list still emits one item, so the section stays visible once
            // loading ends. Its 20dp top padding matches the gap above the first workout row.
            if (dataState.completedWorkouts.isEmpty()) {
                item("empty_workout_history_item") {
                    Text(
                        modifier = Modifier
                            .animateItem(fadeInSpec = tween(250))
                            .padding(top = 20.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.no_data),
                        style = TextStyle(
                            color = if (isDarkMode) darkDraneliaColors.descriptionTextColor else lightDraneliaColors.descriptionTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 14.sp
                        )
                    )
                }
            } else {
                // Rows are keyed by uiId, and LazyColumn rejects duplicate keys, so uiId values in
                // completedWorkouts must be unique. Only index 0 gets the extra 20dp top padding.
                // padding(horizontal = 16.dp) followed by padding(10.dp) gives 26dp left and right
                // and 10dp above and below, so the first row's content starts 30dp below the
                // spacer under the calendar. The click lambdas are remembered per callback and
                // item, so they are rebuilt only when either changes.
                itemsIndexed(
                    items = dataState.completedWorkouts,
                    key = { _, item -> item.uiId }
                ) { index, completedWorkoutUiItem ->
                    CompletedWorkoutItem(
                        modifier = Modifier
                            .animateItem(fadeInSpec = tween(250))
                            .then(
                                if (index == 0)
                                    Modifier.padding(top = 20.dp)
                                else Modifier
                            )
                            .padding(horizontal = 16.dp)
                            .padding(10.dp)
                            .fillMaxWidth(),
                        isDarkMode = isDarkMode,
                        workoutName = completedWorkoutUiItem.workoutName,
                        workoutCover = completedWorkoutUiItem.workoutCover,
                        onAddWorkoutClicked = remember(onAddWorkoutClicked, completedWorkoutUiItem) {
                            {
                                // Argument order follows the (Long, String) callback: workoutId
                                // first, then workoutName.
                                onAddWorkoutClicked(
                                    completedWorkoutUiItem.workoutId,
                                    completedWorkoutUiItem.workoutName
                                )
                            }
                        },
                        onViewWorkoutDetailsClicked = remember(
                            onViewWorkoutDetailsClicked,
                            completedWorkoutUiItem
                        ) {
                            {
                                // Same order as the add action, with workoutDescription passed
                                // third.
                                onViewWorkoutDetailsClicked(
                                    completedWorkoutUiItem.workoutId,
                                    completedWorkoutUiItem.workoutName,
                                    completedWorkoutUiItem.workoutDescription,
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Chooses every calendar color from isDarkMode, provides them through LocalAppCalendarTheme to
 * TopicCalendar, and passes the state and callbacks through unchanged. A new AppCalendarThemeData
 * is built on each recomposition. Several roles share one value: highlight dot, selected border
 * and navigation buttons use the scheme primary; disabled dates and weekday labels use the
 * unselected text color; title and enabled dates use the primary text color.
 */
@Composable
fun HistoryCalendar(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    calendarUiState: CalendarMonthUiData,
    onPrevMonthClicked: () -> Unit = {},
    onNextMonthClicked: () -> Unit = {},
    onDateClicked: (CalendarDateUiData) -> Unit = {},
) {
    CompositionLocalProvider(
        LocalAppCalendarTheme provides AppCalendarThemeData(
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            titleTextColor = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            disabledDateColor = if (isDarkMode) darkUnselectedTextColor else lightUnselectedTextColor,
            highlightDotColor = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            selectedBorderColor = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            enabledDateColor = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            dayOfWeekTextColor = if (isDarkMode) darkUnselectedTextColor else lightUnselectedTextColor,
            navigationButtonColor = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
        )
    ) {
        TopicCalendar(
            modifier = modifier,
            calendarUiState = calendarUiState,
            onPrevMonthClicked = onPrevMonthClicked,
            onNextMonthClicked = onNextMonthClicked,
            onDateClicked = onDateClicked
        )
    }
}

/**
 * Centered header column holding the avatar, user name, account-date row and description, all
 * colored by isDarkMode. Strings are shown as given, with no formatting or empty-string handling
 * here.
 */
@Composable
private fun ProfileInformation(
    avatarUrl: String,
    avatarShortName: String,
    userName: String,
    profileDescription: String,
    createdAccDate: String,
    isDarkMode: Boolean
) {
    val avatarSize = 120.dp

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // padding(10.dp) comes before size, so the avatar takes 140dp (120 + 10 + 10) while the
        // clipped circle stays 120dp. sizeInDp gets the same value so the image matches that
        // circle.
        TopicProfileAvatar(
            modifier = Modifier
                .padding(10.dp)
                .size(avatarSize)
                .clip(CircleShape),
            sizeInDp = avatarSize,
            url = avatarUrl,
            shortName = avatarShortName,
            isDarkMode = isDarkMode
        )

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        // lineHeight equals fontSize at 34sp, so a long name that wraps stacks with no extra
        // leading. fillMaxWidth with 16dp padding keeps the centered text off the screen edges.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            text = userName,
            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            style = TextStyle(
                fontSize = 34.sp,
                fontWeight = FontWeight.Black,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 34.sp
            )
        )

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        // The Row has no width modifier, so it wraps its content, and the parent Column's
        // CenterHorizontally centers the icon and date together.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_calendar),
                contentDescription = stringResource(id = R.string.calendar),
                modifier = Modifier
                    .size(
                        width = 17.dp,
                        height = 15.dp
                    ),
                tint = if (isDarkMode) whiteColor else slateColor
            )

            Spacer(
                modifier = Modifier
                    .width(3.dp)
            )

            Text(
                text = createdAccDate,
                style = TextStyle(
                    color = if (isDarkMode) whiteColor else slateColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                )
            )
        }

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        // The fixed 300dp width makes the centered description wrap at the same width on any
        // screen, and the Column centers that box.
        Text(
            modifier = Modifier
                .width(300.dp),
            text = profileDescription,
            style = TextStyle(
                color = if (isDarkMode) whiteColor else slateColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Shows the workout and program counts side by side, centered in a full-width row.
 */
@Composable
private fun CompletedInformationRow(
    isDarkMode: Boolean,
    workoutsCompleted: Int,
    programsCompleted: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both entries share this one modifier. Each gets 8dp horizontal padding, so together with
        // the 8dp spacer the gap between them is 8 + 8 + 8 = 24dp, and both are 64dp tall.
        val itemModifier = Modifier
            .height(64.dp)
            .padding(
                horizontal = 8.dp,
            )

        CompletedWorkoutsComposable(
            modifier = itemModifier,
            isDarkMode = isDarkMode,
            number = workoutsCompleted,
            name = stringResource(id = R.string.workouts_completed)
        )

        Spacer(
            modifier = Modifier
                .width(8.dp)
        )

        CompletedWorkoutsComposable(
            modifier = itemModifier,
            isDarkMode = isDarkMode,
            number = programsCompleted,
            name = stringResource(id = R.string.programs_completed)
        )
    }
}
