/*
 * Shows the cardio timer as a bottom sheet driven by the state flow `timerBottomSheetUiData` of
 * `CardioTimerViewModel`. The top-level composable collects that state and seeds the view model
 * from the config while the sheet is hidden. It resets the view model when it leaves composition,
 * and opens a confirmation dialog whenever `showAlert` becomes true. The sheet chrome comes from
 * `ExerciseTimerBottomSheet`; `isExpanded` picks the expanded or minimized body. Both bodies only
 * read the UI data and pass taps to view-model methods. The dialog helper reports the user's
 * answer back through callbacks.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioBottomSheetUiData
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.CardioTimerState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.ExerciseTimerBottomSheet
import com.dranelia.method.utils.ComposeCircularProgressBar
import com.dranelia.method.utils.textStyleCustomGaugeExercise
import com.dranelia.method.utils.textStyleCustomGaugeTimer
import com.dranelia.method.utils.textStyleJumboHeader
import com.dranelia.method.utils.textStyleLargeTitle
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitle

/**
 * Entry point for the sheet. The caller's `onDismiss` runs only from the `onDismiss` of
 * `ExerciseTimerBottomSheet`, and `resetStates` is called right after it.
 */
@Composable
fun CardioTimerBottomSheet(
    config: CardioBottomSheetConfig,
    viewModel: CardioTimerViewModel,
    onDismiss: () -> Unit
) {
    // Collection stops while the lifecycle is below STARTED, which is the default minimum state.
    // Each new emission recomposes everything that reads `uiData`.
    val uiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on `config`, so this runs on first composition and again whenever a config that is not
    // equal to the previous one arrives. The HIDDEN check means a new config arriving while the
    // sheet is showing does not overwrite the timer data already loaded. `uiData` is read as it
    // stands when the effect launches.
    LaunchedEffect(config) {
        if (uiData.bottomSheetState == BottomSheetState.HIDDEN) {
            viewModel.setInitialData(config)
        }
    }

    // Keyed on `Unit`, so it is set up once per entry into composition. When the sheet leaves
    // composition for any reason, the view model is reset, and the next time the sheet is shown it
    // begins from fresh state.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.resetStates()
        }
    }

    // Keyed on `showAlert`, so it reruns only when the flag changes value, and it acts only when
    // the flag is true. `alertShown` is called as soon as `show()` returns, because showing the
    // dialog does not wait for an answer. The user's choice arrives later through the callbacks.
    LaunchedEffect(uiData.showAlert) {
        if (uiData.showAlert) {
            // For a dismiss alert, "yes" calls `close(false)`. For a stop alert, "yes" calls
            // `close(true)` and "no" calls `onAlertStopCancelled`. "No" on a dismiss alert only
            // closes the dialog and does not notify the view model.
            showAlert(context,
                uiData.isDismissAlert,
                onDismissConfirmed = { viewModel.close(false) },
                onStopConfirmed = { viewModel.close(true) },
                onCancelled = { viewModel.onAlertStopCancelled() })
            viewModel.alertShown()
        }
    }

    // The system back press goes to the same handler as the close button, so the view model alone
    // decides whether to close at once or ask first.
    BackHandler { viewModel.onCloseBtnPressed() }

    // Sheet visibility and the hide animation length come from the UI data. Dragging up or down
    // only sets `isExpanded`, and that flag swaps the content lambda below.
    ExerciseTimerBottomSheet(
        bottomSheetState = uiData.bottomSheetState, hideBottomSheetAnimDuration = uiData.hideAnimDuration,
        dragHandler = {
            Box(
                modifier = it
                    .fillMaxWidth()
                    .height(50.dp),
            ) {
                // Close button pinned to the end of the 50dp drag area. Like every clickable icon
                // in this file, it uses a 200 ms animation and a 200 ms debounce with
                // `animateSingleClick`.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onCloseBtnPressed() }
                        .padding(16.dp, 13.dp)
                        .size(24.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier
                            .align(Alignment.Center),
                        tint = colorResource(R.color.timer_modal_close_icon_tint)
                    )
                }
                // Centred drag-handle graphic. Its empty content description marks it as
                // decorative.
                Icon(
                    painter = painterResource(id = R.drawable.drag_handle),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center),
                    tint = colorResource(R.color.drag_handle_tint)
                )
            }
        },
        onDragUp = { viewModel.setIsExpanded(true) },
        onDragDown = { viewModel.setIsExpanded(false) },
        onCloseClicked = { viewModel.onCloseBtnPressed() },
        onDismiss = {
            onDismiss()
            viewModel.resetStates()
        }
    ) {
        // Recomposes into the other layout each time `isExpanded` flips after a drag.
        if (uiData.isExpanded) {
            ExpandedView(viewModel, uiData)
        } else {
            MinimizedView(viewModel, uiData)
        }
    }
}

/**
 * Compact layout with three rows: the phase icon, name and total time; the large time text with
 * its control buttons; and a linear progress bar.
 */
@Composable
private fun MinimizedView(
    viewModel: CardioTimerViewModel,
    data: CardioBottomSheetUiData
) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current

    // Measures the total-time text in the page-title style, converts pixels to dp and adds 4dp. It
    // is remembered per text value, so measuring repeats only when the text changes. For example,
    // 120 px at density 2.0 gives 60dp + 4dp = 64dp. The fixed width keeps the total fully visible
    // while the weighted phase name takes what space is left.
    val titleWidth = remember(data.phaseTimeTotalDisplayText) {
        with(density) {
            measurer.measure(AnnotatedString(data.phaseTimeTotalDisplayText), textStylePageTitle).size.width.toDp()
                .plus(4.dp)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(50.dp))
        // Phase name / total time
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(data.phaseIcon),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = colorResource(data.progressColourId)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // `weight(1f)` makes the phase name absorb the remaining row width, so a long name is
            // squeezed instead of the total time.
            Text(
                text = data.phaseName,
                style = textStylePageTitle,
                color = colorResource(R.color.primary_title_text_color),
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = data.phaseTimeTotalDisplayText,
                style = textStylePageTitle,
                color = colorResource(R.color.secondary_text_color),
                modifier = Modifier.width(titleWidth)
            )
        }
        Spacer(modifier = Modifier.height(14.dp))
        // Timer
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = data.timeText,
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),
            )
            // The weighted spacer pushes every control button to the end of the row, away from the
            // time text.
            Spacer(modifier = Modifier.weight(1f))
            // Timer Controls
            Box (modifier = Modifier.wrapContentSize()) {
                // Running shows pause and Paused shows play. Any other timer state shows no button
                // in this box, so the row holds only restart, stop or skip, if their flags allow.
                when(data.cardioTimerState) {
                    CardioTimerState.Running -> {
                        Icon(
                            painterResource(R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(CircleShape)
                                .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onPauseClicked() }
                                .padding(6.dp)
                                .size(38.dp),
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                    CardioTimerState.Paused -> {
                        Icon(
                            painterResource(R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(CircleShape)
                                .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onPlayClicked() }
                                .padding(6.dp)
                                .size(38.dp),
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                    else -> {} // Do nothing
                }
            }
            // Restart and stop always appear or disappear together because a single flag controls
            // both.
            if (data.showStopAndRestartButtons) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painterResource(R.drawable.ic_restart),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onRestartClicked() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = colorResource(R.color.workout_timer_button_tint)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painterResource(R.drawable.ic_stop),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onStopTimerPressed() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = colorResource(R.color.workout_timer_button_tint)
                )
            }
            // Here skip-forward is drawn only when it is both enabled and visible. In the expanded
            // view, the same button stays visible when disabled and is tinted instead.
            if (data.skipButtonEnabled && data.skipButtonsVisible) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painterResource(R.drawable.ic_cardio_skip_next_rounded),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onSkipForwardClicked() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = colorResource(R.color.workout_timer_button_tint)
                )
            }
        }
        Spacer(modifier = Modifier.height(18.dp))
        // Linear Progress Bar
        val progress by animateFloatAsState(
            targetValue = if (data.phaseTotalSeconds <= 0) {
                1f
            } else {
                data.phaseRemainingSeconds.toFloat() / data.phaseTotalSeconds
            },
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // Drawing `1f - progress` makes the bar fill as time passes: 0.25 remaining draws 0.75
        // filled. An empty `drawStopIndicator` draws no stop mark at the end of the track.
        LinearProgressIndicator(
            progress = { 1f - progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(horizontal = 16.dp),
            color = colorResource(data.progressColourId),
            strokeCap = StrokeCap.Round,
            gapSize = (-4).dp,
            drawStopIndicator = {}
        )
    }
}

/**
 * Full-screen layout: exercise name, a circular gauge with the time, skip buttons around the phase
 * label, and large timer controls. It scrolls vertically so everything stays reachable on short
 * screens.
 */
@Composable
private fun ExpandedView(
    viewModel: CardioTimerViewModel,
    data: CardioBottomSheetUiData
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(102.dp))
        Text(
            text = data.exerciseName,
            style = textStyleLargeTitle,
            color = colorResource(R.color.primary_title_text_color),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(38.dp))
        // Phase Timer
        val progress by animateFloatAsState(
            targetValue = if (data.phaseTotalSeconds <= 0) {
                1f
            } else {
                data.phaseRemainingSeconds.toFloat() / data.phaseTotalSeconds
            },
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The gauge receives the elapsed fraction, `1 - progress`, and the time text is drawn
            // centred on top of it inside the same `Box`.
            ComposeCircularProgressBar(1 - progress, 35f, colorResource(data.progressColourId))
            Text(
                text = data.timeText,
                style = textStyleCustomGaugeTimer,
                color = colorResource(R.color.primary_title_text_color),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
        // Skip Controls / Phase Display
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 56dp spacers at both ends inset the skip buttons from the screen edges. The
            // weighted phase column between them stays centred.
            Spacer(modifier = Modifier.width(56.dp))
            // Skip-back shows whenever skip buttons are visible. When `previousButtonEnabled` is
            // false, it stays on screen with the disabled tint.
            if (data.skipButtonsVisible) {
                Icon(
                    painterResource(R.drawable.ic_cardio_skip_previous),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) {
                            // The click modifier is attached either way, so the enabled flag is
                            // checked at tap time. The view model hears about the tap only when
                            // the button is enabled.
                            if (data.previousButtonEnabled) {
                                viewModel.onSkipBackClicked()
                            }
                        }
                        .padding(7.dp)
                        .size(26.dp),
                    tint = colorResource(if (data.previousButtonEnabled) R.color.cardio_skip_button_enabled else R.color.cardio_skip_button_disabled)
                )
            }

            // The weighted column takes all width not used by the spacers and skip icons, and it
            // centres the phase name and total time inside it.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painterResource(data.phaseIcon), contentDescription = "", modifier = Modifier.height(20.dp),
                        tint = colorResource(data.progressColourId)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = data.phaseName,
                        style = textStyleCustomGaugeExercise, color = colorResource(R.color.primary_title_text_color)
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = data.phaseTimeTotalDisplayText, style = textStyleSmallerTitle,
                    color = colorResource(R.color.secondary_text_color),
                    textAlign = TextAlign.Center
                )
            }
            // Mirrors skip-back: visible with the skip-buttons flag, tinted by
            // `skipButtonEnabled`, and a tap reaches the view model only when enabled.
            if (data.skipButtonsVisible) {
                Icon(
                    painterResource(R.drawable.ic_cardio_skip_next),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) {
                            // Same check at tap time as skip-back, so a tap on a disabled forward
                            // button does nothing.
                            if (data.skipButtonEnabled) {
                                viewModel.onSkipForwardClicked()
                            }
                        }
                        .padding(7.dp)
                        .size(26.dp),
                    tint = colorResource(if (data.skipButtonEnabled) R.color.cardio_skip_button_enabled else R.color.cardio_skip_button_disabled)
                )
            }
            Spacer(modifier = Modifier.width(56.dp))
        }
        Spacer(modifier = Modifier.height(60.dp))
        // Timer Controls
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Restart goes left of play/pause and stop goes right, both under one flag, so the
            // centred row stays symmetric. Each 32dp spacer sits inside its conditional, which
            // leaves no stray gap when the buttons are hidden.
            if (data.showStopAndRestartButtons) {
                Icon(
                    painterResource(R.drawable.ic_restart),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onRestartClicked() }
                        .size(56.dp),
                    tint = colorResource(R.color.workout_timer_button_tint)
                )
                Spacer(modifier = Modifier.width(32.dp))
            }
            Box (modifier = Modifier.wrapContentSize()) {
                // Same state rule as the minimized view. A state other than Running or Paused
                // leaves this box empty, and only restart and stop may remain.
                when(data.cardioTimerState) {
                    CardioTimerState.Running -> {
                        Icon(
                            painterResource(R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(56.dp))
                                .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onPauseClicked() }
                                .size(56.dp),
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                    CardioTimerState.Paused -> {
                        Icon(
                            painterResource(R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(56.dp))
                                .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onPlayClicked() }
                                .size(56.dp),
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                    else -> {} // Do nothing
                }
            }
            if (data.showStopAndRestartButtons) {
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painterResource(R.drawable.ic_stop),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { viewModel.onStopTimerPressed() }
                        .size(56.dp),
                    tint = colorResource(R.color.workout_timer_button_tint)
                )
            }
        }
    }
}

/**
 * Builds and shows a yes/no confirmation dialog. `isDismiss` picks both the message and the
 * callback that each button triggers.
 */
private fun showAlert(
    context: Context,
    isDismiss: Boolean,
    onDismissConfirmed: () -> Unit,
    onStopConfirmed: () -> Unit,
    onCancelled: () -> Unit,
) {
    // The AppCompat builder needs a context whose theme comes from AppCompat. Here that context is
    // whatever `LocalContext` supplied.
    val builder = AlertDialog.Builder(context)
    val msg = if (isDismiss) {
        context.getString(R.string.timer_close_alert_text)
    } else {
        context.getString(R.string.timer_stop_alert_text)
    }
    builder.setMessage(msg)
    // "Yes" confirms the action the message asked about: dismissing the sheet or stopping the
    // timer.
    builder.setPositiveButton(context.getString(R.string.yes)) { _, _ ->
        if (isDismiss) {
            onDismissConfirmed()
        } else {
            onStopConfirmed()
        }
    }
    // For a dismiss alert, "no" just closes the dialog. For a stop alert, it calls `onCancelled`
    // so the view model can leave its stop request.
    builder.setNegativeButton(context.getString(R.string.no)) { di, _ ->
        if (isDismiss) {
            di?.dismiss()
        } else {
            onCancelled()
        }
    }
    val alert = builder.create()
    // A tap outside the dialog does not close it, so the user must answer with one of the two
    // buttons.
    alert.setCanceledOnTouchOutside(false)
    alert.show()
}
