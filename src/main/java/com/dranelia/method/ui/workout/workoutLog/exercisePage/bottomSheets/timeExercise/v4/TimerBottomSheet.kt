/*
 * Renders a timed-exercise timer as a custom bottom sheet that slides up from the bottom of the
 * screen, drawn either as a compact minimized card or as a full expanded view with a circular
 * gauge. TimerBottomSheet collects the view model's UI state, seeds it from the config, shows
 * confirmation dialogs when the state asks for one, and sends every button, drag and close action
 * back to the view model. ExerciseTimerBottomSheet owns only layout and motion: it turns the
 * current BottomSheetState plus any finger drag into a visible height and animates the sheet to
 * that height. handleDragModifier reports each finished drag as an expand, collapse or close
 * request. Once a hide animation ends, the sheet calls onDismiss, which resets the view model
 * before notifying the caller.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetUiDataV2
import com.dranelia.method.utils.ComposeCircularProgressBar
import com.dranelia.method.utils.textStyleCustomGaugeTimer
import com.dranelia.method.utils.textStyleJumboHeader
import com.dranelia.method.utils.textStyleLargeTitle
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitle
import kotlin.math.roundToInt

/**
 * Every recomposition reads the latest uiData. The sheet state chooses between ExpandedView and
 * MinimizedView, and the config supplies the fixed exercise time and set numbers that both views
 * show.
 */
@Composable
fun TimerBottomSheet(
    config: TimerBottomSheetConfig,
    viewModel: TimeExerciseTimerViewModel,
    onDismiss:() -> Unit
){
    // The flow is collected with lifecycle awareness, so it is observed only while the owner is at
    // least started. Because uiData is a delegated property, each read inside a lambda below
    // fetches the value current at the moment the lambda runs.
    val uiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val colorScheme = LocalDraneliaColorScheme.current

    // This effect re-runs whenever config changes, but it seeds the view model only while the
    // sheet is HIDDEN. A config that arrives while the timer is on screen leaves the running state
    // untouched.
    LaunchedEffect(config) {
        if(uiData.bottomSheetState == BottomSheetState.HIDDEN)
            viewModel.setInitialData(config)
    }

    // Keyed on showAlert, so a dialog is built once for each change to true. The dialog is a
    // platform AlertDialog rather than a composable, which is why it needs the Android context.
    LaunchedEffect(uiData.showAlert) {
        if(uiData.showAlert)
        {
            // The close and cancel handlers read uiData.givenExerciseTime when a button is
            // pressed. remainingTime, by contrast, is passed by value now, so cancelling a stop
            // hands back the time that remained when the dialog opened.
            showAlert(
                context,
                uiData.isDismissAlert,
                { viewModel.onClosedByUser(uiData.givenExerciseTime) },
                { viewModel.onFinishedByUser() },
                { viewModel.onAlertStopCancelled(uiData.givenExerciseTime, it) },
                {

                },
                uiData.remainingTime
            )
            // show() returns as soon as the dialog is on screen, not when a button is pressed. So
            // alertShown() runs while the dialog is still open, and the button callbacks above
            // arrive later.
            viewModel.alertShown()
        }
    }

    // The block must return a DisposableEffectResult, which ResetOnDispose(viewModel) supplies.
    // With the key Unit, the effect is set up once for as long as the sheet stays in composition.
    DisposableEffect(Unit) {
        ResetOnDispose(viewModel)
    }

    BackHandler(false) {
        viewModel.onCloseTimerDialog()
    }

    // Both the close icon and a drag down on the minimized sheet go through onCloseTimerDialog.
    // onDismiss is reached only after the sheet's hide animation ends, and it resets the view
    // model before telling the caller.
    ExerciseTimerBottomSheet(
        bottomSheetState = uiData.bottomSheetState,
        hideBottomSheetAnimDuration = uiData.hideAnimDuration,
        dragHandler = { modifier ->
            Box(
                modifier = modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(50.dp)
            ) {
                // The close button fills a 50 dp square at the right end of the handle strip. It
                // calls the same onCloseTimerDialog as a drag down from the minimized sheet.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 1.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(
                            animationDuration = 200,
                            debounceTime = 200L,
                            onClick = {viewModel.onCloseTimerDialog()}
                        )
                        .size(50.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_cross),
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        tint = colorResource(R.color.timer_modal_close_icon_tint)
                    )
                }
                // The centred pill marks the drag area and has no click of its own. The drag
                // itself is read by handleDragModifier on the enclosing content box.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorScheme.dragHandleBottomSheet)
                )
            }
        },
        onDragUp = { viewModel.setIsExpanded(true) },
        onDragDown = { viewModel.setIsExpanded(false) },
        onCloseClicked = {
            viewModel.onCloseTimerDialog()
        },
        onDismiss = {
            viewModel.resetStates()
            onDismiss()
        },
    ) {
        // EXPANDED picks the full view. Every other state, including HIDDEN while the sheet slides
        // away, keeps the minimized layout, so the content does not switch mid-slide.
        when(uiData.bottomSheetState) {
            BottomSheetState.EXPANDED -> {
                ExpandedView(
                    viewModel,
                    uiData,
                    config.exerciseTime,
                    config.setNo,
                    config.totalSets
                )
            }
            else -> {
                MinimizedView(
                    viewModel,
                    uiData,
                    config.exerciseTime
                )
            }
        }
    }
}

/**
 * The sheet is positioned by pushing a full-screen box downward so that only its top
 * animatedVisibleHeight pixels show. The visible height is the measured content height minus the
 * current drag, clamped to the container height, and zero when HIDDEN. Dragging follows the finger
 * with no animation. Every other change animates, using hideBottomSheetAnimDuration when hiding
 * and 300 ms otherwise.
 */
@Composable
fun ExerciseTimerBottomSheet(
    bottomSheetState: BottomSheetState,
    cornerRadius: Dp = 36.dp,
    hideBottomSheetAnimDuration: Int,
    dragHandler: @Composable BoxScope.(Modifier) -> Unit,
    onDragUp: () -> Unit,
    onDragDown: () -> Unit,
    onCloseClicked: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current

    // This is a starting guess for the container height, replaced by the real measured height
    // through onSizeChanged on the outer box below. The offset relies on it so that a visible
    // height of 0 places the sheet exactly below the bottom edge.
    val sheetMaxHeightPx = remember { // full expanded height
        mutableIntStateOf(with(density) { windowInfo.containerSize.height.dp.toPx() }.roundToInt())
    }
    // Starts at 0 and is set from the content box's measured height. It grows when the expanded
    // layout replaces the minimized one, and that growth is what lifts the sheet when the state
    // becomes EXPANDED.
    val sheetHeightPx = remember { mutableIntStateOf(0) } // real-size of the minimized bottom sheet

    // Holds the vertical finger travel in pixels for the current gesture: negative when dragging
    // up, positive when dragging down. It is reset to 0 on release.
    val accumulatedDrag = remember { mutableFloatStateOf(0f) }
    // Any nonzero drag counts as dragging. derivedStateOf makes readers recompose only when this
    // flag flips, not on every pixel of movement.
    val isDragging by remember {
        derivedStateOf { accumulatedDrag.floatValue != 0f }
    }
    // This is the minimum travel for a release to count as a gesture; at a density of 3 it equals
    // 150 px.
    val dragThreshold = with(density) { 50.dp.toPx() }

    // Worked example: with content 600 px high, moving the finger up 120 px gives a drag of -120
    // and a target of 720 px, while moving down 100 px gives 500 px. The result never drops below
    // 0 or exceeds the container height. HIDDEN ignores both values and targets 0.
    val targetHeight = when (bottomSheetState) {
        BottomSheetState.HIDDEN -> 0
        else -> ((sheetHeightPx.intValue - accumulatedDrag.floatValue)
            .roundToInt().coerceIn(0, sheetMaxHeightPx.intValue))
    }

    // A zero-length tween while dragging makes the height jump to each new target frame by frame.
    // When the finger lifts, the drag resets to 0, and the next target is animated from wherever
    // the finger left the sheet.
    val animationSpec: AnimationSpec<Int> = if (isDragging) {
        // Live dragging: no animation for smooth finger follow
        tween(durationMillis = 0)
    } else {
        // Snap animation (hide, expand, collapse)
        tween(
            durationMillis = if (bottomSheetState == BottomSheetState.HIDDEN) {
                hideBottomSheetAnimDuration
            } else {
                300
            },
            easing = LinearOutSlowInEasing
        )
    }

    // finishedListener fires when an animation reaches its target. Only a finish while HIDDEN,
    // meaning the sheet has slid fully off screen, calls onDismiss; finishing an expand or
    // collapse does nothing.
    val animatedVisibleHeight by animateIntAsState(
        targetValue = targetHeight,
        animationSpec = animationSpec,
        label = "bottom_sheet_height_animation",
        finishedListener = {
            if (bottomSheetState == BottomSheetState.HIDDEN) {
                onDismiss()
            }
        }
    )

    // Only the top corners are rounded, since the bottom of the sheet extends past the screen
    // edge.
    val sheetShape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)

    // This full-size container's measured height becomes sheetMaxHeightPx, the reference for both
    // the height clamp and the offset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { sheetMaxHeightPx.intValue = it.height }
    ) {
        // The sheet fills the container and is pushed down by the container height minus the
        // visible height. For a 2000 px container and a 720 px target, it sits at y = 1280. The
        // offset lambda reads the animated height at placement time.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset {
                    IntOffset(
                        x = 0,
                        y = sheetMaxHeightPx.intValue - animatedVisibleHeight
                    )
                }
                .fillMaxSize()
                .shadow(elevation = 4.dp)
                .background(colorResource(R.color.timer_modal_bg), sheetShape)
                .clip(sheetShape)
        ) {
            // Gestures are handled on the content box, not the whole sheet, so only touches inside
            // the measured content start a drag. The same box's measured height feeds
            // sheetHeightPx.
            Box(
                modifier = handleDragModifier(
                    Modifier.align(Alignment.TopStart),
                    bottomSheetState,
                    dragThreshold,
                    onDragUp,
                    onDragDown,
                    onCloseClicked,
                    accumulatedDrag
                )
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        if(size.height > 0)
                            // Zero heights are skipped, so sheetHeightPx keeps the last real
                            // content height.
                            sheetHeightPx.intValue = size.height
                    }
            ) {
                // The handle strip is composed after the content, so it is drawn over the
                // content's top 50 dp. Each view starts with a spacer at least that tall to keep
                // its own items clear of the strip.
                content()
                dragHandler(Modifier)
            }
        }
    }
}

/**
 * Builds the pointer handler that both drives the live drag offset and classifies the gesture on
 * release. Because it is keyed on bottomSheetState, the handler restarts when the state changes.
 * The release decision below therefore compares against the current state, not the one from first
 * composition.
 */
private fun handleDragModifier(modifier: Modifier,
                               bottomSheetState: BottomSheetState,
                               dragThreshold: Float,
                               onDragUp: () -> Unit,
                               onDragDown: () -> Unit,
                               onCloseClicked: () -> Unit,
                               accumulatedDrag: MutableFloatState
): Modifier = modifier.pointerInput(bottomSheetState) {
    // Each pass of this loop handles one gesture, from the first finger down to the last finger
    // up, then waits for the next.
    awaitEachGesture {
        // requireUnconsumed = false lets a drag start even when a child, such as a button, has
        // already consumed the down event.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            // Only the first pointer's change is used. If an event carries no changes, the loop
            // exits and the release logic runs with whatever drag was gathered so far.
            val change = event.changes.firstOrNull() ?: break
            if (change.pressed) {
                // positionChange().y is the movement since the previous event, so summing it gives
                // the total travel. Consuming the change keeps other handlers from acting on the
                // same move.
                accumulatedDrag.floatValue += change.positionChange().y
                change.consume()
            }
        } while (event.changes.any { it.pressed })
        // Released: decide by how far the sheet was dragged
        val drag = accumulatedDrag.floatValue
        when {
            // Worked example with a 150 px threshold: a drag of -200 asks to expand. A drag of
            // +200 collapses an expanded sheet but closes a minimized one. Anything within ±150,
            // including a plain tap, changes nothing, and the sheet animates back.
            drag < -dragThreshold -> onDragUp()
            drag > dragThreshold -> if (bottomSheetState == BottomSheetState.EXPANDED) onDragDown() else onCloseClicked()
        }
        // Resetting after the decision ends isDragging, so the sheet animates from its dragged
        // height to the target of the new or unchanged state.
        accumulatedDrag.floatValue = 0f
    }
}

/**
 * Shows one of two confirmation dialogs. When isDismissAlert is true, it asks about closing the
 * timer: yes calls onClosed and then ignorePopup, and no only dismisses the dialog. Otherwise it
 * asks about stopping: yes calls onFinished, and no passes remainingTime, as captured when the
 * dialog was built, to onEndTimerCancelled.
 */
private fun showAlert(context: Context,
                      isDismissAlert: Boolean,
                      onClosed: () -> Unit,
                      onFinished: () -> Unit,
                      onEndTimerCancelled: (Int) -> Unit,
                      ignorePopup: () -> Unit,
                      remainingTime: Int) {
    val builder = AlertDialog.Builder(context)
    val message = if (isDismissAlert) context.getString(R.string.timer_close_alert_text) else context.getString(R.string.timer_stop_alert_text)
    builder.setMessage(message)
    builder.setPositiveButton(context.getString(R.string.yes)) { _, _ ->
        if (isDismissAlert) {
            onClosed()
            ignorePopup()
        } else {
            onFinished()
        }
    }
    builder.setNegativeButton(context.getString(R.string.no)) { dialog, _ ->
        if (isDismissAlert) {
            dialog?.dismiss()
        } else {
            onEndTimerCancelled(remainingTime)
        }
    }
    val dialog = builder.create()
    // Touching outside the dialog does not close it, so the user must pick a button. The back key
    // can still cancel it, in which case no button callback runs.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Builds the compact card: a title row (the exercise name or countdown label, plus the planned
 * time), a row with the large countdown text and the controls, and a linear progress bar. Both
 * rows animate between the countdown and exercise phases, and the bar fills as remainingTime
 * falls.
 */
@Composable
private fun MinimizedView(
    viewModel: TimeExerciseTimerViewModel,
    uiData: TimerBottomSheetUiDataV2,
    givenExerciseTime: Int
){
    val exerciseTimeText = uiData.exerciseTimeText
    val exerciseNameText = uiData.exerciseNameText
    val exerciseTimeCountDownText = uiData.exerciseTimeCountDownText
    val remainingTime = uiData.remainingTime
    val inCountDown = uiData.isInCountDown
    val timerPaused = uiData.isTimerPaused

    val textMeasurer = rememberTextMeasurer()
    val localDensity = LocalDensity.current

    // The time text is measured once per text change, and its box is pinned to that width plus 4
    // dp. The weighted name text then takes only the space left over, so a long name cannot
    // squeeze the time.
    val exerciseTimeWidth = remember(exerciseTimeText) {
        with(localDensity) {
            val layoutResult =
                textMeasurer.measure(AnnotatedString(exerciseTimeText), textStylePageTitle)
            layoutResult.size.width.toDp() + 4.dp
        }
    }


    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 18.dp)) {
        // Leaves room for the 50 dp handle strip drawn over the top of the sheet.
        Spacer(modifier = Modifier.height(50.dp))
        // Entering the countdown, the new row slides in from half its height above while the old
        // row slides down and out. Leaving the countdown reverses both directions. Every
        // transition runs 300 ms with a fade.
        AnimatedContent(
            targetState = inCountDown,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                if (inCountDown) {
                    (fadeIn(animationSpec = tween(300)) + slideInVertically(
                        animationSpec = tween(300),
                        initialOffsetY = { fullHeight -> -fullHeight / 2 }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(300)) + slideOutVertically(
                            animationSpec = tween(300),
                            targetOffsetY = { fullHeight -> fullHeight / 2 }
                        )
                    )
                } else {
                    (fadeIn(animationSpec = tween(300)) + slideInVertically(
                        animationSpec = tween(300),
                        initialOffsetY = { fullHeight -> fullHeight / 2 }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(300)) + slideOutVertically(
                            animationSpec = tween(300),
                            targetOffsetY = { fullHeight -> -fullHeight / 2 }
                        )
                    )
                }
            },
            label = "transform_title"
        ) { inCountdown ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(with(localDensity) { 26.sp.toPx().toDp() })
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon switches with the phase: the countdown icon during the countdown, the
                // lightning icon otherwise. The enclosing row's 26 sp height, converted to dp,
                // grows with the font scale (about 33.8 dp at a scale of 1.3).
                Icon(
                    painter = painterResource(
                        if (inCountdown) R.drawable.ic_ready_count_down else R.drawable.ic_lightning
                    ),
                    contentDescription = "",
                    tint = colorResource(R.color.new_green_primary_view)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // weight(1f) gives the label all the width left after the icon, the spacer and the
                // fixed time column.
                Text(
                    modifier = Modifier.weight(1f),
                    text = if (inCountdown) stringResource(R.string.countdown) else exerciseNameText,
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStylePageTitle
                )
                Text(
                    modifier = Modifier.width(exerciseTimeWidth),
                    text = exerciseTimeText,
                    textAlign = TextAlign.End,
                    color = colorResource(R.color.secondary_text_color),
                    style = textStylePageTitle
                )
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        // Uses the same phase transition as the title row. The inner inCountdown is the state this
        // particular content was built for, so an outgoing row keeps its old buttons while it
        // animates out.
        AnimatedContent(
            targetState = inCountDown,
            transitionSpec = {
                if (inCountDown) {
                    (fadeIn(animationSpec = tween(300)) + slideInVertically(
                        animationSpec = tween(300),
                        initialOffsetY = { fullHeight -> -fullHeight / 2 }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(300)) + slideOutVertically(
                            animationSpec = tween(300),
                            targetOffsetY = { fullHeight -> fullHeight / 2 }
                        )
                    )
                } else {
                    (fadeIn(animationSpec = tween(300)) + slideInVertically(
                        animationSpec = tween(300),
                        initialOffsetY = { fullHeight -> fullHeight / 2 }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(300)) + slideOutVertically(
                            animationSpec = tween(300),
                            targetOffsetY = { fullHeight -> -fullHeight / 2 }
                        )
                    )
                }
            },
            label = "transform_remaining_time_and_control",
        ) { inCountdown ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = with(localDensity) { 40.sp.toPx().toDp() })
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = exerciseTimeCountDownText,
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStyleJumboHeader
                )
                Spacer(modifier = Modifier.weight(1f))
                // A single button toggles between pause and play based on isTimerPaused, which
                // comes from the latest uiData rather than from the animated phase.
                if (!timerPaused) {
                    Icon(
                        painter = painterResource(R.drawable.ic_pause_timer),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = { viewModel.onPauseTimerPressed() }
                            )
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                } else {
                    // Play hands the view model the given time, the remainingTime captured in this
                    // composition, and this content's phase.
                    Icon(
                        painter = painterResource(R.drawable.ic_play_timer),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {
                                    viewModel.onPlayTimerPressed(
                                        givenExerciseTime,
                                        remainingTime,
                                        inCountdown
                                    )
                                }
                            )
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
                // Restart and stop appear only outside the countdown, so during the countdown only
                // pause or play is offered.
                if (!inCountdown) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_restart),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {viewModel.onRestartClicked(givenExerciseTime)}
                            )
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = { viewModel.onStopClicked() }
                            )
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(18.dp))
        // Computes the fraction of time left. During the countdown, remainingTime is divided by 5,
        // so 3 gives 0.6. Otherwise it is divided by the given time, so 45 of 60 gives 0.75. A
        // given time of zero or less yields 1, which keeps the bar empty and avoids dividing by
        // zero.
        val remainingFraction = if (inCountDown) remainingTime / 5f else {
            if (givenExerciseTime <= 0) 1f else remainingTime / givenExerciseTime.toFloat()
        }
        // Animating over 200 ms moves the bar smoothly between the discrete remainingTime updates.
        val timer by animateFloatAsState(
            targetValue = remainingFraction,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // The bar draws the elapsed part, 1 minus the fraction left, so it fills up over time;
        // with 0.75 left it shows a quarter. drawStopIndicator = {} draws nothing at the end of
        // the track.
        LinearProgressIndicator(
            progress = { 1f - timer },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(horizontal = 16.dp),
            color = colorResource(R.color.new_green_primary_view),
            strokeCap = StrokeCap.Round,
            gapSize = (-4).dp,
            drawStopIndicator = {}
        )
    }
}

/**
 * Builds the full-screen layout: the name and set line, a circular gauge with the countdown text
 * at its centre, a phase label, the planned time, and a centred control row. It reads the same
 * uiData fields as the minimized view and calls the same view model actions, with larger 56 dp
 * buttons.
 */
@Composable
private fun ExpandedView(
    viewModel: TimeExerciseTimerViewModel,
    uiData: TimerBottomSheetUiDataV2,
    givenExerciseTime: Int,
    setNo: String,
    totalSets: Int
){
    val exerciseTimeText = uiData.exerciseTimeText
    val exerciseNameText = uiData.exerciseNameText
    val exerciseTimeCountDownText = uiData.exerciseTimeCountDownText
    val remainingTime = uiData.remainingTime
    val inCountDown = uiData.isInCountDown
    val timerPaused = uiData.isTimerPaused

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 50.dp)
    ) {
        // The 90 dp top gap clears the 50 dp handle strip and spaces the title down from it.
        Spacer(modifier = Modifier.height(90.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = exerciseNameText,
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleLargeTitle,
            textAlign = TextAlign.Center,
        )
        // The set line is built from config values, with setNo shown as given, for example "Set
        // 2/4".
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Set $setNo/$totalSets",
            color = colorResource(R.color.secondary_text_color),
            style = textStyleSmallerTitle,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Uses the same fraction as the minimized bar, animated with the default spring instead of
        // a tween. For example, 10 left of 30 gives 0.333 and a gauge value of 0.667.
        val divisor = if (inCountDown) 5f else givenExerciseTime.toFloat()
        val progress by animateFloatAsState(remainingTime / divisor)

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The gauge shows the elapsed fraction, and the box's Center alignment places the
            // countdown text over its middle.
            ComposeCircularProgressBar(
                newValue = 1 - progress,
                strokeValue = 35f
            )
            Text(
                text = exerciseTimeCountDownText,
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleCustomGaugeTimer,
            )
        }

        // The box keeps a fixed 46 sp height in both phases, so the countdown label appearing or
        // vanishing does not shift the time text and controls below. Inside it, AnimatedVisibility
        // adds a fade and scale on top of the slide.
        AnimatedContent(
            targetState = inCountDown,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                (fadeIn(animationSpec = tween(400)) + slideInVertically(animationSpec = tween(400)) { fullHeight -> -fullHeight / 2 })
                    .togetherWith(fadeOut(animationSpec = tween(400)) + slideOutVertically(
                        animationSpec = tween(400)
                    ) { fullHeight -> fullHeight / 2 })
            },
            label = "transform_exercise_time"
        ) { inCountDown ->
            Box (
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        with(LocalDensity.current) {
                            46.sp.toPx().toDp()
                        }
                    ),
                contentAlignment = Alignment.Center
            ){
                androidx.compose.animation.AnimatedVisibility(
                    visible = inCountDown,
                    enter = fadeIn(animationSpec = tween(500)) + scaleIn(animationSpec = tween(400)),
                    exit = fadeOut(animationSpec = tween(500)) + scaleOut(animationSpec = tween(400))
                ){
                    Text(
                        text = stringResource(R.string.countdown),
                        color = colorResource(R.color.primary_title_text_color),
                        style = textStyleLargeTitle,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Keyed on the text itself, so every change to the planned time text slides the old value
        // down and the new one in from above over 400 ms.
        AnimatedContent(
            targetState = exerciseTimeText,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                (fadeIn(animationSpec = tween(400)) + slideInVertically(animationSpec = tween(400)) { fullHeight -> -fullHeight / 2 })
                    .togetherWith(fadeOut(animationSpec = tween(400)) + slideOutVertically(animationSpec = tween(400)) { fullHeight -> fullHeight / 2 })
            },
            label = "transform_exercise_time"
        ) { text ->
            Text(
                text = text,
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleLargeTitle,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(60.dp))
        // Entering the countdown only cross-fades the controls. Leaving it, the full set of
        // controls fades in while growing from 10 % scale.
        AnimatedContent(
            targetState = inCountDown,
            transitionSpec = {
                if (inCountDown) {
                    fadeIn(
                        animationSpec = tween(300)
                    ) togetherWith fadeOut(
                        animationSpec = tween(300)
                    )
                } else {
                    (fadeIn(
                        animationSpec = tween(400)
                    ) + scaleIn(
                        animationSpec = tween(400),
                        initialScale = 0.1f
                    )).togetherWith(
                        fadeOut(
                            animationSpec = tween(300)
                        )
                    )
                }
            },
            label = "transform_controller"
        ) { inCountdown ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Outside the countdown, restart and stop flank the pause/play button with 32 dp
                // gaps. During the countdown, pause/play stands alone in the centre.
                if (!inCountdown) {
                    Icon(
                        painter = painterResource(R.drawable.ic_restart),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {
                                    viewModel.onRestartClicked(givenExerciseTime)
                                }
                            )
                            .size(56.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                }
                // Pause and play make the same view model calls as in the minimized view. Play
                // captures remainingTime and the phase from this composition.
                if (!timerPaused) {
                    Icon(
                        painter = painterResource(R.drawable.ic_pause_timer),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {
                                    viewModel.onPauseTimerPressed()
                                }
                            )
                            .size(56.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.ic_play_timer),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {
                                    viewModel.onPlayTimerPressed(
                                        givenExerciseTime,
                                        remainingTime,
                                        inCountdown
                                    )
                                }
                            )
                            .size(56.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
                if (!inCountdown) {
                    Spacer(modifier = Modifier.width(32.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = 200,
                                debounceTime = 200L,
                                onClick = {
                                    viewModel.onStopClicked()
                                }
                            )
                            .size(56.dp),
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
            }
        }
    }
}
