/*
 * Builds the workouts home top bar: a logo, an optional Go Pro pill, profile and calendar icon
 * buttons, a help icon and a notification bell with a fading red dot. WorkoutsTopBar reads screen
 * and notification state from the StateFlows its provider lambdas return, and passes taps to its
 * callbacks. The profile and calendar buttons write their layout coordinates into two snapshot
 * maps. OverlayComposable, composed after the Row, reads those maps to decide which showcase
 * overlays to draw. No overlay can appear until the calendar button has been laid out at least
 * once.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import android.content.Context
import android.widget.Toast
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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.ui.notifications.NotificationsFragment
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.dranelia.method.utils.isNotStoreVersion
import com.mivivex.ShowCaseView
import com.mivivex.ShowcaseProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * The flows are taken through provider lambdas and collected here on each composition; isDarkMode
 * only picks the colour of the notification dot.
 */
@Composable
fun WorkoutsTopBar(
    notificationStateProvider: () -> StateFlow<AppUiEventData>,
    onBellClick: () -> Unit,
    uiStateProvider: () -> StateFlow<WorkoutScreenData>,
    onGoProClicked: () -> Unit,
    onProfileClicked: () -> Unit,
    onCalendarClicked: () -> Unit,
    onHelpBtnClicked: () -> Unit = {},
    isDarkMode: Boolean
) {
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // STARTED; only showGoPro is read from it.
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Both maps survive recomposition and are filled by the onGloballyPositioned callbacks below;
    // because they are snapshot state, writes to them recompose OverlayComposable, which reads the
    // same maps.
    val profileOverlayState = remember { mutableStateMapOf<String, ShowcaseProperty>() }
    val calendarOverlayState = remember { mutableStateMapOf<String, ShowcaseProperty>() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this box all width left over after the fixed-size items, which pushes
        // the buttons to the end of the row.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // On builds where isNotStoreVersion() is true, long-pressing the logo shows a
            // build-info Toast; on other builds the logo has no gesture.
            Image(
                painter = painterResource(R.drawable.logo_with_text_monochrome),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(
                        width = dimensionResource(R.dimen.logo_width),
                        height = dimensionResource(R.dimen.logo_height)
                    )
                    .showEnvInfoIfNotStoreVersion(context),
                colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint))
            )
        }
        // When showGoPro is false the pill is left out entirely and the profile button sits
        // directly after the logo box.
        if (uiState.showGoPro) {
            GoProButton(
                modifier = Modifier.padding(horizontal = 8.dp), onClicked = onGoProClicked
            )
        }
        TopBarIconButton(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                val overlayData = ComposeViewOverlayGenerator.createOverlayProfileData(context, coordinates)
                // Runs again whenever the button's layout position changes, so the entry under the
                // same targetId is replaced with fresh coordinates instead of piling up.
                profileOverlayState[overlayData.targetId] = overlayData
            },
            icResId = R.drawable.ic_profile_round,
            onClicked = onProfileClicked
        )
        Spacer(Modifier.width(8.dp))
        TopBarIconButton(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                val overlayData = ComposeViewOverlayGenerator.createOverlayCalendar1(context, coordinates)
                // This map also gates OverlayComposable: until this callback first fires, the map
                // is empty and no overlay is composed.
                calendarOverlayState[overlayData.targetId] = overlayData
            },
            paddingValues = PaddingValues(4.dp),
            icResId = R.drawable.ic_calendar_round_illustrate_dates,
            onClicked = onCalendarClicked
        )
        Spacer(Modifier.width(6.dp))
        // The icon is clipped to a circle before singleClick, so the click area is round.
        Image(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick { onHelpBtnClicked() }
                .size(20.dp),
            painter = painterResource(R.drawable.ic_help),
            contentDescription = stringResource(R.string.help_button),
            colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint))
        )
        Spacer(Modifier.width(6.dp))
        Image(
            modifier = Modifier
                .size(20.dp)
                .composed {
                    // hasNewNotification drives both the dot's fade and the flag passed to
                    // NotificationsFragment.open below.
                    val hasNotifications = notificationStateProvider().collectAsStateWithLifecycle().value.hasNewNotification
                    val hasNotificationEffectBoolean = remember { mutableStateOf(false) }
                    LaunchedEffect(hasNotifications) {
                        if (hasNotifications != hasNotificationEffectBoolean.value) {
                            delay(300)
                            hasNotificationEffectBoolean.value = hasNotifications
                        }
                    }
                    // Animates the dot's alpha toward 1 or 0 over 300 ms each time
                    // hasNotifications flips, so the dot fades in or out instead of appearing at
                    // once.
                    val notifAlpha =
                        animateFloatAsState(
                            if (hasNotifications) 1F else 0F,
                            label = "fade_red_dot",
                            animationSpec = tween(300)
                        )
                    drawWithContent {
                        // bell icon, then the new-notification dot on top of it
                        drawContent()
                        // On the 20 dp icon, a 4 dp radius centred at (16 dp, 4 dp) covers x 12 to
                        // 20 dp and y 0 to 8 dp, which puts the dot in the top-right corner.
                        drawCircle(
                            alpha = notifAlpha.value,
                            color = Color(if (isDarkMode) 0xFFDC3F45 else 0xFFF90000),
                            radius = 4.dp.toPx(),
                            center = Offset(16.dp.toPx(), (4.dp.toPx()))
                        )
                    }
                        .clip(CircleShape)
                        .singleClick {
                            onBellClick()
                            // Runs after the caller's onBellClick and passes the flag read in this
                            // composition.
                            NotificationsFragment.open(context, hasNotifications)
                        }
                }
                .padding(vertical = 1.dp),
            painter = painterResource(R.drawable.ic_notifications_bell),
            contentDescription = "notification bell",
            colorFilter = ColorFilter.tint(colorResource(R.color.workout_black_tint))
        )
    }
    // OVERLAYS
    OverlayComposable(calendarOverlayState, profileOverlayState)
}

/**
 * Leaves the modifier unchanged on store builds. pointerInput keyed on Unit keeps the same gesture
 * coroutine across recompositions, so the Toast uses the context captured when that coroutine
 * started.
 */
private fun Modifier.showEnvInfoIfNotStoreVersion(context: Context): Modifier =
    if (isNotStoreVersion()) {
        this.then(
            Modifier.pointerInput(Unit) {
                detectTapGestures(onLongPress = {
                    Toast.makeText(
                        context,
                        "Env: production - Build: release - Version: 4.31.0",
                        Toast.LENGTH_LONG
                    ).show()
                })
            }
        )
    } else {
        this
    }

/**
 * A fixed 28 dp square. The default 5 dp padding leaves an 18 dp icon, and the calendar's 4 dp
 * leaves 20 dp. The caller's modifier comes first, so onGloballyPositioned reports the whole
 * button's bounds.
 */
@Composable
private fun TopBarIconButton(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(5.dp),
    icResId: Int,
    onClicked: () -> Unit
) {
    // Padding is applied after clip and singleClick, so the rounded clip and the black ripple
    // cover the full 28 dp while only the drawn icon is inset.
    Image(
        modifier = modifier
            .size(28.dp)
            .clip(RoundedCornerShape(8.dp))
            .singleClick(
                indication = ripple(color = Color.Black),
                onClick = { onClicked() }
            )
            // pass modifier of params before singleClick
            .padding(paddingValues),
        painter = painterResource(icResId),
        contentDescription = "",
        colorFilter = ColorFilter.tint(
            colorResource(R.color.primary_title_text_color)
        )
    )
}

/**
 * A pill that shrinks briefly when tapped and then returns to full size.
 */
@Composable
fun GoProButton(
    modifier: Modifier = Modifier, onClicked: () -> Unit
) {
    val touchState = remember {
        mutableStateOf(false)
    }
    // Example: a tap sets touchState to true, so the target becomes 0.75 and is reached in 300 ms.
    // finishedListener then sets touchState to false, the target returns to 1, and the pill grows
    // back over another 300 ms. When that second run finishes, the listener sets false again,
    // which changes nothing.
    val goProScale =
        animateFloatAsState(
            if (touchState.value) .75f else 1f,
            label = "scale_go_pro_button",
            animationSpec = tween(300),
            finishedListener = { touchState.value = false }
        )
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(colorResource(R.color.workouts_screen_go_prog_bg))
            .graphicsLayer {
                scaleX = goProScale.value
                scaleY = goProScale.value
            }
            .singleClick {
                // Starts the shrink animation in the same click that calls onClicked.
                touchState.value = true
                onClicked()
            }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_go_pro),
            contentDescription = stringResource(R.string.go_pro_ic_desc),
            tint = colorResource(R.color.white),
            modifier = Modifier.size(width = 15.dp, height = 12.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(R.string.go_pro),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.SemiBold,
                fontSize = 10.63.sp,
                lineHeight = 13.7.sp,
                letterSpacing = (-0.25).sp
            ),
            color = colorResource(R.color.white)
        )
    }
}
/**
 * Shows the calendar showcase after a just-completed workout, and the profile showcase once
 * AppCache signals SHOW. Each ShowCaseView gets the map filled by the matching button's layout
 * callback.
 */
@Composable
private fun OverlayComposable(
    calendarOverlayState: SnapshotStateMap<String, ShowcaseProperty>,
    profileOverlayState: SnapshotStateMap<String, ShowcaseProperty>
) {
    // Returns before any state is remembered, so neither showcase is composed until the calendar
    // button has reported its layout.
    if (calendarOverlayState.isEmpty()) return

    val showingOverlayState = AppCache.showOverlayProfileButton.collectAsStateWithLifecycle().value

    // Acts as a latch: nothing here resets it to false. Once it is set, the profile showcase stays
    // composed while this remembered state lives, even if the flow later leaves SHOW.
    val showProfileShowcaseOnRender = remember {
        mutableStateOf(false)
    }
    LaunchedEffect(showingOverlayState) {
        if (showingOverlayState == OverlayShowingState.SHOW) {
            if (!showProfileShowcaseOnRender.value)
                showProfileShowcaseOnRender.value = true
        }
    }
    // When no workout was just completed, the else branch calls clearStateJustCompletedWorkout on
    // every composition that reaches it.
    if (AppCache.isJustCompletedWorkout()) {
        ShowCaseView(
            calendarOverlayState,
            key = "CALENDAR_1_ID"
        )
    } else {
        AppCache.clearStateJustCompletedWorkout()
    }
    if (showProfileShowcaseOnRender.value) {
        // The trailing Unit gives the lambda the type () -> Unit. Finishing the profile showcase
        // calls AppCache.hideOverlayProfileButton.
        val onShowCaseClicked = {
            AppCache.hideOverlayProfileButton()
            Unit
        }
        ShowCaseView(
            profileOverlayState,
            key = "PROFILE_BUTTON_ID",
            onShowCaseCompleted = onShowCaseClicked
        )
    }
}
