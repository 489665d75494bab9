/*
 * Shows a slide-up sheet that hosts a timer picker and three setup screens, animating between them
 * whenever the concrete subtype of the incoming state changes. The latest state of each setup
 * screen is kept in remembered holders, so content that is still animating out keeps its data
 * after uiState has become another subtype. A cancel from any screen only sets a local flag passed
 * to SlideUpBottomSheet as isDismissed. The parent hears of cancellation only through the sheet's
 * onDismiss, which sends OnSelectTimerCancel. Back presses on setup screens are forwarded as
 * OnBackClick to that screen's callback.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.dialog.SlideUpBottomSheet
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.SelectTimerEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCountdownEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCustomIntervalEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupEmomEvent

@Composable
fun CustomTimerBottomSheet(
    uiState: DashboardBottomSheetState.CustomTimer,
    onSelectTimerEventTriggered: (SelectTimerEvent) -> Unit,
    onSetupCustomIntervalEvent: (SetupCustomIntervalEvent) -> Unit,
    onSetupCountdownEvent: (SetupCountdownEvent) -> Unit,
    onSetupEmomEvent: (SetupEmomEvent) -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Only orientation is checked, so any orientation other than portrait takes the landscape
    // modifier order below.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // Remembered across recompositions; nothing in this function sets it back to false once a
    // cancel has set it.
    val shouldHide = remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current
    val colorScheme = LocalCustomTimerColorScheme.current
    // Tapping empty sheet area clears focus without a ripple; status bar and cutout insets apply
    // in both orientations.
    val baseModifier = Modifier
        .fillMaxWidth()
        .padding(top = 4.dp)
        .singleClick(showRipple = false, onClick = { focusManager.clearFocus() })
        .statusBarsPadding()
        .displayCutoutPadding()

    // Only the order differs between branches: a modifier draws inside any padding placed before
    // it in the chain.
    val modifierWithPadding =
        baseModifier.then(
            if (isPortrait) {
                // Portrait clips and paints before the navigation bar padding, so the rounded
                // background also covers the bar inset at the bottom.
                Modifier
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(colorScheme.background)
                    .navigationBarsPadding()
            } else {
                // Landscape pads first, so the rounded background starts inside the navigation bar
                // inset instead of under it.
                Modifier
                    .navigationBarsPadding()
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(colorScheme.background)
            }
        )

    SlideUpBottomSheet(
        modifier = modifierWithPadding,
        isDismissed = shouldHide.value,
        onDismiss = {
            onSelectTimerEventTriggered.invoke(SelectTimerEvent.OnSelectTimerCancel)
        }
    ) {
        // Starts from the default SetupCustomInterval() until a state of that subtype arrives,
        // then always holds the newest one.
        val lastSetupCustomIntervalUiState =
            remember { mutableStateOf(DashboardBottomSheetState.CustomTimer.SetupCustomInterval()) }
        // Updated during composition, so the holder already has the new value when the content
        // below reads it in this pass.
        if (uiState is DashboardBottomSheetState.CustomTimer.SetupCustomInterval) {
            lastSetupCustomIntervalUiState.value = uiState
        }
        // Same pattern for the countdown screen, starting from SetupCountdown().
        val lastSetupCountdownUiState =
            remember { mutableStateOf(DashboardBottomSheetState.CustomTimer.SetupCountdown()) }
        if (uiState is DashboardBottomSheetState.CustomTimer.SetupCountdown) {
            lastSetupCountdownUiState.value = uiState
        }
        // Same pattern for the EMOM screen, starting from SetupEmom().
        val lastSetupEmomUiState =
            remember { mutableStateOf(DashboardBottomSheetState.CustomTimer.SetupEmom()) }
        if (uiState is DashboardBottomSheetState.CustomTimer.SetupEmom) {
            lastSetupEmomUiState.value = uiState
        }

        // Keyed on the class, so new data inside the same subtype recomposes the current screen
        // without a transition; only a change of subtype animates.
        AnimatedContent(
            targetState = uiState::class,
            transitionSpec = {
                if (initialState == targetState) {
                    fadeIn(
                        animationSpec = tween(
                            durationMillis = 200,
                            delayMillis = 200
                        )
                    ).togetherWith(fadeOut(animationSpec = tween(durationMillis = 100)))
                } else if (
                    initialState != targetState &&
                    (targetState == DashboardBottomSheetState.CustomTimer.SelectTimer::class)
                ) {
                    // Going back to SelectTimer: the new content slides in from the left (offset
                    // -width) while the old one slides out to the right. The 300 ms enter delay
                    // lets the 200 ms exit finish first.
                    slideInHorizontally(
                        animationSpec = tween(durationMillis = 300, delayMillis = 300)
                    ) { width ->
                        -width
                    }
                        .plus(
                            fadeIn(
                                animationSpec = tween(
                                    durationMillis = 300,
                                    delayMillis = 300
                                )
                            )
                        )
                        .togetherWith(
                            slideOutHorizontally(animationSpec = tween(durationMillis = 200)) { width ->
                                width
                            }
                                .plus(fadeOut(animationSpec = tween(durationMillis = 200)))
                        )
                } else {
                    // Any other change of subtype runs the mirror image: enter from the right,
                    // exit to the left, with the same timings.
                    slideInHorizontally(
                        animationSpec = tween(durationMillis = 300, delayMillis = 300)
                    ) { width ->
                        width
                    }
                        .plus(
                            fadeIn(
                                animationSpec = tween(
                                    durationMillis = 300,
                                    delayMillis = 300
                                )
                            )
                        )
                        .togetherWith(
                            slideOutHorizontally(animationSpec = tween(durationMillis = 200)) { width ->
                                -width
                            }
                                .plus(fadeOut(animationSpec = tween(durationMillis = 200)))
                        )
                }
            },
            label = "SelectTimerAnimation"
        ) { targetUi ->
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Branches on targetUi, the class this slot shows, not on the current uiState, so
                // outgoing content keeps rendering its own screen during the exit animation.
                if (targetUi == DashboardBottomSheetState.CustomTimer.SelectTimer::class) {
                    SelectTimerBottomSheetContent(
                        modifier = Modifier.fillMaxWidth(),
                        onEvent = { uiEvent ->
                            if (uiEvent == SelectTimerEvent.OnSelectTimerCancel) {
                                // The cancel is handled here and not forwarded: the sheet is
                                // hidden first, and its onDismiss then sends OnSelectTimerCancel
                                // to the parent.
                                shouldHide.value = true
                            } else {
                                // All other picker events pass straight through to the parent.
                                onSelectTimerEventTriggered.invoke(uiEvent)
                            }
                        }
                    )
                } else if (targetUi == DashboardBottomSheetState.CustomTimer.SetupCustomInterval::class) {
                    // Registered only while this screen's content is composed, and turns a system
                    // back press into an OnBackClick event.
                    BackHandler {
                        onSetupCustomIntervalEvent.invoke(SetupCustomIntervalEvent.OnBackClick)
                    }
                    // Reads the remembered holder instead of uiState, because uiState may already
                    // be another subtype while this content animates out.
                    SetupCustomIntervalContent(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = lastSetupCustomIntervalUiState.value,
                        onEvent = { uiEvent ->
                            if (uiEvent == SetupCustomIntervalEvent.OnCancelClick) {
                                // A cancel from a setup screen dismisses the whole sheet rather
                                // than returning to the picker.
                                shouldHide.value = true
                            } else {
                                onSetupCustomIntervalEvent.invoke(uiEvent)
                            }
                        }
                    )
                } else if (targetUi == DashboardBottomSheetState.CustomTimer.SetupCountdown::class) {
                    // Back press handling for the countdown screen, built the same way as for the
                    // custom interval screen.
                    BackHandler {
                        onSetupCountdownEvent.invoke(SetupCountdownEvent.OnBackClick)
                    }
                    // For example, on a change from SetupCountdown to SelectTimer, this content
                    // keeps the last countdown values during its 200 ms slide-out.
                    SetupCountdownContent(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = lastSetupCountdownUiState.value,
                        onEvent = { uiEvent ->
                            if (uiEvent == SetupCountdownEvent.OnCancelClick) {
                                // Like the other screens, the cancel only hides the sheet here.
                                shouldHide.value = true
                            } else {
                                onSetupCountdownEvent.invoke(uiEvent)
                            }
                        }
                    )
                } else if (targetUi == DashboardBottomSheetState.CustomTimer.SetupEmom::class) {
                    // Back press handling for the EMOM screen, built the same way.
                    BackHandler {
                        onSetupEmomEvent.invoke(SetupEmomEvent.OnBackClick)
                    }
                    // Uses the remembered EMOM state for the same reason as the other setup
                    // screens.
                    SetupEmomContent(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = lastSetupEmomUiState.value,
                        onEvent = { uiEvent ->
                            if (uiEvent == SetupEmomEvent.OnCancelClick) {
                                // Cancel hides the sheet, and the parent is told through
                                // onDismiss.
                                shouldHide.value = true
                            } else {
                                onSetupEmomEvent.invoke(uiEvent)
                            }
                        }
                    )
                }
            }
        }
    }
}
