/*
 * Builds the workouts home top bar: a logo, an optional Go Pro pill, profile and calendar icons, a
 * help icon and a notification bell with an animated red dot. Screen and notification data come
 * from StateFlow providers collected with the lifecycle, and every click is passed up through
 * callbacks. The profile and calendar icons write showcase properties into two snapshot maps as
 * they are laid out, and OverlayComposable reads those maps to show walkthrough overlays based on
 * AppCache flags. On non-store builds, a long press on the logo opens a debug dialog.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.event.AppUiEventData
import com.dranelia.method.event.DebugUiData
import com.dranelia.method.ui.notifications.NotificationsFragment
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.dranelia.method.utils.isNotStoreVersion
import com.mivivex.ShowCaseView
import com.mivivex.ShowcaseProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless about data apart from the snapshot maps and dialog flag it remembers; isDarkMode only
 * picks the red dot's colour, while the icons take their tints from colour resources.
 */
@Composable
fun WorkoutsTopBar(
    notificationStateProvider: () -> StateFlow<AppUiEventData>,
    debugStateProvider: () -> StateFlow<DebugUiData>,
    onBellClick: () -> Unit,
    uiStateProvider: () -> StateFlow<WorkoutScreenData>,
    onGoProClicked: () -> Unit,
    onProfileClicked: () -> Unit,
    onCalendarClicked: () -> Unit,
    onHelpBtnClicked: () -> Unit = {},
    isDarkMode: Boolean
) {
    // The provider is called on every recomposition, so it should return the same flow each time
    // for the collected state to persist.
    val currentStart = uiStateProvider()
    val uiState = currentStart.collectAsStateWithLifecycle().value
    val context = LocalContext.current

    // Keyed by targetId, so each new layout pass of the profile icon overwrites its entry instead
    // of adding one.
    val overlays = remember {
        mutableStateMapOf<String, ShowcaseProperty>()
    }

    // Filled only by the calendar icon; until it has been laid out, this map is empty and
    // OverlayComposable draws nothing.
    val calendarOverlayState = remember { mutableStateMapOf<String, ShowcaseProperty>() }
    // Set by a long press on the logo and cleared by the dialog's dismiss callback.
    var showEnvDialog by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the logo box all leftover width, which pushes every following button to
        // the end of the row.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.logo_with_text_monochrome),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(
                        width = dimensionResource(R.dimen.logo_width),
                        height = dimensionResource(R.dimen.logo_height)
                    )
                    .showEnvInfoIfNotStoreVersion({ showEnvDialog = true }),
                colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint))
            )
        }
        if (uiState.showGoPro) {
            GoProButton(
                modifier = Modifier.padding(horizontal = 8.dp),
                onClicked = onGoProClicked
            )
        }
        // onGloballyPositioned runs after each layout change, so the overlay property always holds
        // the icon's latest coordinates.
        TopBarIconButton(
            modifier = Modifier.onGloballyPositioned {
                val overlayProfileData =
                    ComposeViewOverlayGenerator.createOverlayProfileData(context, it)
                overlays[overlayProfileData.targetId] = overlayProfileData
            },
            icResId = R.drawable.ic_profile_round,
            onClicked = onProfileClicked
        )
        Spacer(Modifier.width(8.dp))

        TopBarIconButton(
            modifier = Modifier.onGloballyPositioned {
                val property = ComposeViewOverlayGenerator.createOverlayCalendar1(context, it)
                calendarOverlayState[property.targetId] = property
            },
            paddingValues = PaddingValues(4.dp),
            icResId = R.drawable.ic_calendar_round_illustrate_dates,
            onClicked = onCalendarClicked
        )

        Spacer(Modifier.width(6.dp))
        Image(
            painter = painterResource(R.drawable.ic_help),
            contentDescription = stringResource(R.string.help_button),
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(onClick = { onHelpBtnClicked() })
                .size(20.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint))
        )

        Spacer(Modifier.width(6.dp))

        // Size is set before composed, so the red dot below is drawn within this 20 dp box.
        Image(
            painter = painterResource(R.drawable.ic_notifications_bell),
            contentDescription = "notification bell",
            modifier = Modifier
                .size(20.dp)
                .composed {
                    // This uiState shadows the screen state above and holds notification data
                    // only.
                    val uiState = notificationStateProvider()
                        .collectAsStateWithLifecycle().value
                    val state = remember { mutableStateOf(false) }
                    LaunchedEffect(uiState.hasNewNotification) {
                        val hasNewNotification = uiState.hasNewNotification
                        if (hasNewNotification != state.value) {
                            delay(300)
                            state.value = hasNewNotification
                        }
                    }
                    // Fades the dot between 0 and 1 over 300 ms whenever hasNewNotification flips.
                    val alpha by animateFloatAsState(
                        targetValue = if (uiState.hasNewNotification) 1f else 0f,
                        animationSpec = tween(300),
                        label = "fade_red_dot"
                    )
                    this
                        .drawWithContent {
                            this.drawContent()
                            // The dot is drawn over the icon after drawContent, centred at (16 dp,
                            // 4 dp) with radius 4 dp, so it spans x 12–20 dp and y 0–8 dp: the
                            // top-right corner of the 20 dp icon.
                            drawCircle(
                                color = Color(
                                    if (isDarkMode) 0xFFDC3F45 else 0xFFF90000
                                ),
                                radius = 4.dp.toPx(),
                                center = Offset(16.dp.toPx(), 4.dp.toPx()),
                                alpha = alpha
                            )
                        }
                        .clip(CircleShape)
                        .singleClick(onClick = {
                            onBellClick()
                            NotificationsFragment.open(
                                context,
                                uiState.hasNewNotification
                            )
                        })
                }
                .padding(vertical = 1.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint)),
        )
    }

    // Placed after the Row so both showcases get the positions the icons report during layout.
    OverlayComposable(calendarOverlayState, overlays)
    if (showEnvDialog) {
        DebugDialog(debugStateProvider) { showEnvDialog = false }
    }
}


/**
 * Shows the calendar showcase after a completed workout and the profile-button showcase once
 * AppCache asks for it.
 */
@Composable
private fun OverlayComposable(
    calendarOverlayState: SnapshotStateMap<String, ShowcaseProperty>,
    overlays: SnapshotStateMap<String, ShowcaseProperty>
) {
    // This early return also holds back the profile showcase until the calendar icon has been
    // positioned.
    if (calendarOverlayState.isEmpty()) return

    val state = AppCache.showOverlayProfileButton.collectAsStateWithLifecycle().value

    // A latch: once set true it is never reset here, so later changes in the AppCache state do not
    // hide a showcase that has started.
    val isShowCalendarOverlay = remember {
        mutableStateOf(false)
    }

    // Re-runs only when the collected state changes and only ever moves the flag from false to
    // true.
    LaunchedEffect(state) {
        val curValue = isShowCalendarOverlay.value
        if (state == OverlayShowingState.SHOW && !curValue) {
            isShowCalendarOverlay.value = true
        }
    }

    // Checked on every recomposition; whenever the flag is not set, the else branch clears the
    // stored state again.
    if (AppCache.isJustCompletedWorkout()) {
        ShowCaseView(
            calendarOverlayState,
            key = "CALENDAR_1_ID",
        )
    } else {
        AppCache.clearStateJustCompletedWorkout()
    }

    // Despite its name, this flag controls the profile-button showcase; finishing it calls
    // AppCache.hideOverlayProfileButton.
    if (isShowCalendarOverlay.value) {
        ShowCaseView(
            overlays,
            key = "PROFILE_BUTTON_ID",
            onShowCaseCompleted = {
                AppCache.hideOverlayProfileButton()
            }
        )
    }
}

/**
 * Shared by the profile and calendar buttons; callers can override only the modifier, inner
 * padding and icon.
 */
@Composable
private fun TopBarIconButton(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(5.dp),
    @DrawableRes icResId: Int,
    onClicked: () -> Unit
) {
    // Padding comes after size and clip, so it shrinks the drawn icon and not the touch area: 28
    // dp minus 2×5 dp gives an 18 dp icon by default, or 20 dp with the calendar's 4 dp.
    Image(
        painter = painterResource(icResId),
        contentDescription = "",
        modifier = modifier.size(28.dp)
            .clip(RoundedCornerShape(8.dp))
            .singleClick(
                indication = ripple(
                    color = Color.Black
                ),
                onClick = onClicked
            )
            .padding(paddingValues),
        colorFilter = ColorFilter.tint(colorResource(R.color.primary_title_text_color))
    )
}

/**
 * Calls onClicked at once and also plays a brief press animation.
 */
@Composable
fun GoProButton(
    modifier: Modifier = Modifier,
    onClicked: () -> Unit
) {
    val scaleState = remember { mutableStateOf(false) }
    // A click sets scaleState, which animates the scale from 1 to 0.75 over 300 ms. The finished
    // listener then clears the flag, and the scale animates back to 1, giving a single pulse.
    val targetValue = if (scaleState.value) 0.75f else 1f
    val scale = animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(300),
        label = "scale_go_pro_button",
        finishedListener = { scaleState.value = false }
    )
    // graphicsLayer comes after clip and background, so the scale applies only to the modifiers
    // and content that follow (click area, icon and text), while the pill background keeps its
    // size.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(colorResource(R.color.workouts_screen_go_prog_bg))
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            }
            .singleClick(onClick = {
                scaleState.value = true
                onClicked()
            }).padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_go_pro),
            contentDescription = stringResource(R.string.go_pro_ic_desc),
            modifier = Modifier
                .size(width = 15.dp, height = 12.dp),
            tint = colorResource(R.color.white)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.go_pro),
            color = colorResource(R.color.white),
            style = TextStyle(
                fontSize = 10.63.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.25).sp,
                lineHeight = 13.7.sp,
            )
        )
    }
}

/**
 * Adds a long-press detector only on non-store builds; store builds get an unchanged Modifier, so
 * the logo ignores long presses.
 */
private fun Modifier.showEnvInfoIfNotStoreVersion(
    onLongClick: () -> Unit = {},
): Modifier {
    return this.then(
        if (isNotStoreVersion()) {
            // Keyed on Unit, so the gesture coroutine is kept for the composable's lifetime and
            // keeps using the onLongClick lambda it first captured.
            Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = { onLongClick() }
                )
            }
        } else {
            Modifier
        }
    )
}
