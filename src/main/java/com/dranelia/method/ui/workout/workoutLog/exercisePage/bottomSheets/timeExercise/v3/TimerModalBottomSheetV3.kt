/*
 * Runs a timed-exercise countdown in a Material bottom sheet drawn with Compose, and reports what
 * the timer does back to the caller through lambdas. A caller builds the sheet with newInstance,
 * which stores the callbacks on the instance and puts the exercise data in the arguments bundle.
 * onCreateView feeds that bundle to the view model, and onViewCreated sets up the sheet's drag
 * states and starts collecting the view model's UI state. Each emission of that state drives the
 * callbacks, dismissal and confirmation alerts, while two composables draw a contracted or an
 * expanded layout of the same state. Button taps go straight to view-model methods, and the
 * remaining time is written back into the arguments so that a later onCreateView starts from it.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getIntOrNull
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.utils.ComposeCircularProgressBar
import com.dranelia.method.utils.TextStyleCustomGaugeTimer
import com.dranelia.method.utils.TextStyleJumboHeader
import com.dranelia.method.utils.TextStyleLargeTitle
import com.dranelia.method.utils.TextStylePageTitle
import com.dranelia.method.utils.TextStyleSmallerTitle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The annotation's argument names BottomSheetDialogFragment as the type the Hilt_ superclass
 * extends, so the fragment behaves as a bottom sheet dialog while Hilt supplies its view model.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class TimerModalBottomSheetV3 : Hilt_TimerModalBottomSheetV3() {

    /**
     * Scoped to this fragment by viewModels(). The same instance is read by both composables, the
     * state collector, hasSameWith and the alert handlers, so they all see one timer state.
     */
    private val viewModel by viewModels<TimerModalBottomSheetViewModelV3>()

    private var dialogView: View? = null

    companion object {
        const val TAG = "TimerModalBottomSheet"

        const val EXERCISE_ID_KEY = "EXERCISE_ID_KEY"
        const val EXERCISE_NAME_KEY = "EXERCISE_NAME_KEY"
        const val EXERCISE_TIME_KEY = "EXERCISE_TIME_KEY"
        const val SET_NO_KEY = "SET_NO_KEY"
        const val TOTAL_SETS_KEY = "TOTAL_SETS_KEY"
        const val RUN_MAIN_TIMER = "RUN_MAIN_TIMER"
        const val PREV_REM_TIME = "PREV_REM_TIME"
        /**
         * Private, and newInstance never puts it, so a freshly built sheet has no value here. Only
         * the observer in collectUiDataState writes or removes it, and onCreateView reads it back.
         */
        private const val CURRENT_REMAIN_TIME_IN_MILLISECONDS =
            "CURRENT_REMAIN_TIME_IN_MILLISECONDS"
        const val REST_TIME = "REST_TIME"

        /**
         * The lambdas cannot go into a Bundle, so they are set directly on the new instance, while
         * the plain values go into the arguments. If the framework later rebuilds the fragment
         * without this factory, the arguments come back but the callbacks stay null until
         * setListeners runs again. Every callback is invoked with ?., so a missing one is silently
         * skipped.
         */
        fun newInstance(
            exerciseId: Int?,
            exerciseName: String,
            exerciseTime: Int,
            setNo: String,
            totalSets: Int,
            isRunMainTimer: Boolean,
            prevRemTime: Int,
            restTime: Long,
            onExerciseFinished: (currentRemainTimeInMillis: Int) -> Unit,
            onTimerPaused: (
                timeToStart: Int,
                isReadyCountDown: Boolean
            ) -> Unit,
            onTimerPauseRemoved: (
                isReadyCountDown: Boolean
            ) -> Unit,
            onClosed: (
                isReadyCountDown: Boolean
            ) -> Unit,
            onReadyTimerStarted: () -> Unit,
            onTimerTick: (Int) -> Unit,
        ): TimerModalBottomSheetV3 {
            return TimerModalBottomSheetV3().apply {
                setListeners(
                    onExerciseFinished = onExerciseFinished,
                    onTimerPaused = onTimerPaused,
                    onTimerPauseRemoved = onTimerPauseRemoved,
                    onClosed = onClosed,
                    onReadyTimerStarted = onReadyTimerStarted,
                    onTimerTick = onTimerTick
                )
                // exerciseId may be null and is stored as a null entry. That is why onCreateView
                // reads it with getIntOrNull rather than getInt. restTime is a Long, and the
                // matching getLong reads it.
                this.arguments = bundleOf(
                    EXERCISE_ID_KEY to exerciseId,
                    EXERCISE_NAME_KEY to exerciseName,
                    EXERCISE_TIME_KEY to exerciseTime,
                    SET_NO_KEY to setNo,
                    TOTAL_SETS_KEY to totalSets,
                    RUN_MAIN_TIMER to isRunMainTimer,
                    PREV_REM_TIME to prevRemTime,
                    REST_TIME to restTime
                )
            }
        }
    }

    /**
     * The callback is nullable so it can be dropped in onDestroy. It is passed data.remainingTime,
     * the same value that onTimerTick receives, whatever the parameter name says.
     */
    private var onExerciseFinished: ((currentRemainTimeInMillis: Int) -> Unit)? =
        null

    /**
     * Called with the remaining time and the ready-countdown flag on every collected emission in
     * which the timer is paused.
     */
    private var onTimerPaused: ((
        timeToStart: Int,
        isReadyCountDown: Boolean
    ) -> Unit)? = null

    /**
     * Called on every collected emission in which the timer is not paused, not only when a pause
     * ends.
     */
    private var onTimerPauseRemoved: ((
        isReadyCountDown: Boolean
    ) -> Unit)? = null

    /**
     * Called only after the user confirms the close alert, after viewModel.onCloseConfirmed has
     * run and before the sheet dismisses itself.
     */
    private var onClosed: ((
        isReadyCountDown: Boolean
    ) -> Unit)? = null

    private var onReadyTimerStarted: (() -> Unit)? = null

    private var onTimerTick: ((Int) -> Unit)? = null

    /**
     * Replaces all six callbacks together. Callers can use it to rebind a sheet that was not built
     * through newInstance.
     */
    fun setListeners(
        onExerciseFinished: (currentRemainTimeInMillis: Int) -> Unit,
        onTimerPaused: (
            timeToStart: Int,
            isReadyCountDown: Boolean
        ) -> Unit,
        onTimerPauseRemoved: (
            isReadyCountDown: Boolean
        ) -> Unit,
        onClosed: (
            isReadyCountDown: Boolean
        ) -> Unit,
        onReadyTimerStarted: () -> Unit,
        onTimerTick: (Int) -> Unit
    ) {
        this.onExerciseFinished = onExerciseFinished
        this.onTimerPaused = onTimerPaused
        this.onTimerPauseRemoved = onTimerPauseRemoved
        this.onClosed = onClosed
        this.onReadyTimerStarted = onReadyTimerStarted
        this.onTimerTick = onTimerTick
    }

    /**
     * Nulls every callback so that the destroyed fragment no longer holds the caller's lambdas or
     * whatever they capture. Any later emission then fires nothing.
     */
    private fun clearListeners() {
        onExerciseFinished = null
        onTimerPaused = null
        onTimerPauseRemoved = null
        onClosed = null
        onReadyTimerStarted = null
        onTimerTick = null
    }

    /**
     * Listeners are cleared before super.onDestroy, so no callback can reach the caller during or
     * after teardown.
     */
    override fun onDestroy() {
        clearListeners()
        super.onDestroy()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * The result is true only when id is non-null and equals the view model's exerciseId, and both
     * name and setNo match what onCreateView passed to setInitialData. For example, id null gives
     * false even if the stored id is also null. A null setNo matches only if the stored setNo is
     * also null. It reads the view model, so the fragment must already be attached when this is
     * called.
     */
    fun hasSameWith(
        id: Int?,
        exerciseName: String,
        setNo: String?
    ): Boolean = (id?.let { it == this.viewModel.exerciseId }
        ?: false) && exerciseName == this.viewModel.exerciseName && setNo == this.viewModel.setNo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without arguments the sheet shows a blank view, and setInitialData is never called.
        val arguments = arguments ?: return View(context)

        val exerciseId = arguments.getIntOrNull(EXERCISE_ID_KEY)
        // A missing name or set number falls back to an empty string. A missing Int or Long key
        // reads as zero through getInt or getLong.
        val exerciseName = arguments.getString(EXERCISE_NAME_KEY) ?: ""
        val exerciseTime = arguments.getInt(EXERCISE_TIME_KEY)
        val setNo = arguments.getString(SET_NO_KEY) ?: ""
        val totalSets = arguments.getInt(TOTAL_SETS_KEY)
        val runMainTime = arguments.getBoolean(RUN_MAIN_TIMER)
        val prevRemTime = arguments.getInt(PREV_REM_TIME)
        // Absent on the first creation, so the result is null. Once the observer has stored a
        // positive value, it is passed on one higher: a stored 42 reaches setInitialData as 43.
        val currentRemainTimeInMillis =
            arguments.getIntOrNull(CURRENT_REMAIN_TIME_IN_MILLISECONDS)?.plus(1)
        val restTime = arguments.getLong(REST_TIME)

        // This runs on every onCreateView, including one that follows a recreation. By then the
        // observer may have set RUN_MAIN_TIMER to true and stored a remaining time, so the timer
        // resumes from those values.
        viewModel.setInitialData(
            exerciseId = exerciseId,
            exerciseName = exerciseName,
            exerciseTimeInSeconds = exerciseTime,
            setNo = setNo,
            totalSets = totalSets,
            isRunMainTimer = runMainTime,
            prevRemTime = prevRemTime,
            currentRemainTimeInMillis = currentRemainTimeInMillis,
            restTime = restTime
        )

        // A null context makes onCreateView return null, so no Compose content is set.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    // Only isExpanded matters at this level. Each branch collects the same flow
                    // again itself, and flipping the flag swaps the whole layout tree.
                    val timerBottomSheetUiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
                    // isExpanded is set by the bottom-sheet callback in setupDialogBehavior.
                    if (timerBottomSheetUiData.isExpanded) {
                        MainExpandedView(
                            viewModel = viewModel,
                            givenExerciseTime = exerciseTime,
                            setNo = setNo,
                            totalSets = totalSets
                        )
                    } else {
                        MainContractedView(
                            viewModel = viewModel,
                            givenExerciseTime = exerciseTime,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialogView = view

        // The sheet behaviour must be configured before collection starts, and the dialog already
        // exists by onViewCreated. If the context, display metrics or BottomSheetDialog cast is
        // missing, setupDialogBehavior returns early and collection still runs.
        setupDialogBehavior()
        collectUiDataState()
    }

    /**
     * The sheet opens half expanded at 28% of the screen height, and the peek height uses the same
     * ratio. On a 2400 px tall screen that is (2400 * 0.28).roundToInt() = 672 px. isFitToContents
     * must be false for the half-expanded state and expandedOffset to apply. isHideable false
     * stops the user from swiping the sheet away, so it closes only through the dismiss calls in
     * this class.
     */
    private fun setupDialogBehavior() {
        val resources = context?.resources ?: return
        val displayMetrics = resources.displayMetrics ?: return
        val dialog = (dialog as? BottomSheetDialog) ?: return

        dialog.behavior.apply {
            this.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            this.halfExpandedRatio = 0.28f // 28% of screen
            this.isFitToContents = false
            this.isHideable = false
            // When fully expanded, the sheet stops 200 pixels below the top of the screen.
            this.expandedOffset = 200
            this.peekHeight = (displayMetrics.heightPixels * 0.28).roundToInt()
            addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                // Only STATE_EXPANDED counts as expanded. Dragging, settling, half-expanded and
                // collapsed all switch to the contracted layout, so a drag that starts from full
                // height swaps the content as soon as the state becomes dragging.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    viewModel.setIsExpanded(newState == BottomSheetBehavior.STATE_EXPANDED)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }
    }

    /**
     * workoutFinished lives in this call's closure and starts false on each view creation. Each
     * emission is handled in a fixed order: tick, pause state, finish, ready-timer start, then
     * alert. Several of these blocks can fire on the same emission.
     */
    private fun collectUiDataState() {
        var workoutFinished = false // stops tick callbacks once the exercise has finished
        collectFlowWithinLifeCycleSafe(viewModel.timerBottomSheetUiData) { data ->

            val remainingTimeInSeconds = data.remainingTime

            // Ticks are sent only during the main exercise countdown and stop for good once a
            // finish has been seen, even if later emissions still arrive.
            if (!data.isReadyCountDown && !workoutFinished) {
                onTimerTick?.invoke(remainingTimeInSeconds)
            }

            // Exactly one of the two pause callbacks fires on each emission, so the caller hears
            // the pause state again on every update and not only when it changes.
            if (data.isTimerPaused) {
                onTimerPaused?.invoke(remainingTimeInSeconds, data.isReadyCountDown)
            } else {
                onTimerPauseRemoved?.invoke(data.isReadyCountDown)
            }

            when {
                // Treated as a one-shot event. The local flag is set first so later ticks are
                // suppressed, the timer is unpaused, and the caller is told. The sheet is then
                // dismissed, and resetWorkoutFinish is called last so the view model is told the
                // finish has been handled.
                data.workoutFinished -> {
                    workoutFinished = true
                    viewModel.setTimerPaused(false)
                    onExerciseFinished?.invoke(remainingTimeInSeconds)
                    dialog?.dismiss()
                    viewModel.resetWorkoutFinish()
                }
            }

            when {
                // Also handled as a one-shot event: the caller is told first, then
                // readyTimerStarted acknowledges it to the view model.
                data.onReadyTimerStarted -> {
                    onReadyTimerStarted?.invoke()
                    viewModel.readyTimerStarted()
                }
            }

            when {
                // The onCloseConfirmed lambda captures givenExerciseTime and isReadyCountDown from
                // this emission. Those are the values used when the user later confirms, even if
                // the state has changed since.
                data.showAlert -> {
                    showAlert(
                        isCloseType = data.alertTypeClose,
                        givenExerciseTime = data.givenExerciseTime,
                        remainingTime = data.remainingTime,
                        onCloseConfirmed = {
                            viewModel.onCloseConfirmed(data.givenExerciseTime)
                            onClosed?.invoke(data.isReadyCountDown)
                        }
                    )
                    // Called straight after showAlert only launches its coroutine, so the view
                    // model is told before the dialog is actually on screen.
                    viewModel.alertShown()
                }
            }
        }
        // Keeps the arguments in step with the live remaining time, so a later onCreateView
        // restarts from it. Null values are ignored. For example, 30 stores 30 and forces
        // RUN_MAIN_TIMER to true, and the next creation then passes 31. A value of 0 or below
        // removes the key, so the next creation gets null, while RUN_MAIN_TIMER stays true once
        // set.
        observeSafeLifeCycleOwner(
            target = viewModel.currentTimeInSecondsData,
            owner = this
        ) {
            if (it == null) return@observeSafeLifeCycleOwner
            this.arguments?.apply {
                when {
                    it <= 0 -> {
                        remove(CURRENT_REMAIN_TIME_IN_MILLISECONDS)
                    }

                    else -> {
                        putInt(CURRENT_REMAIN_TIME_IN_MILLISECONDS, it)
                        putBoolean(RUN_MAIN_TIMER, true)
                    }
                }
            }
        }
    }

    /**
     * Builds the alert inside lifecycleScope on the main thread, and skips it if the fragment has
     * no context when the coroutine runs. The same dialog serves two cases, chosen by isCloseType:
     * closing the sheet or stopping the timer. Each button does something different in each case.
     */
    private fun showAlert(
        isCloseType: Boolean,
        givenExerciseTime: Int,
        remainingTime: Int,
        onCloseConfirmed: () -> Unit
    ) {
        lifecycleScope.launch {
            val context = this@TimerModalBottomSheetV3.context ?: return@launch
            val builder = AlertDialog.Builder(context)
            val message = getString(
                if (isCloseType) R.string.timer_close_alert_text
                else R.string.timer_stop_alert_text
            )
            builder.setMessage(message)
            // Confirming a close runs the view-model and caller callbacks before dismissing this
            // sheet. Confirming a stop only tells the view model, and the sheet stays open.
            builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
                if (isCloseType) {
                    onCloseConfirmed()
                    dismiss()
                } else {
                    viewModel.onAlertStopConfirm()
                }
            }
            // Declining a close just dismisses the alert. Declining a stop hands the view model
            // the exercise time and the remaining time captured when the alert was requested.
            builder.setNegativeButton(getString(R.string.no)) { dialog, _ ->
                if (isCloseType) {
                    dialog?.dismiss()
                } else {
                    viewModel.onAlertStopCancelled(
                        givenExerciseTime = givenExerciseTime,
                        remainingTime = remainingTime
                    )
                }
            }
            val dialog = builder.create()
            // Taps outside the alert do not dismiss it, but the back key can still cancel it, and
            // then neither button's handler runs.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Renders the half-height layout: a header with the close icon and drag handle, a title row, a
     * row with the big countdown and controls, and a linear progress bar. It collects the view
     * model's state itself, so it recomposes on every emission.
     */
    @Composable
    private fun MainContractedView(viewModel: TimerModalBottomSheetViewModelV3, givenExerciseTime: Int) {
        val timerBottomSheetUiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
        val exerciseTimerText = timerBottomSheetUiData.exerciseTimeText
        val exerciseNameText = timerBottomSheetUiData.exerciseNameText
        val exerciseTrackingTimeInCountdownText =
            timerBottomSheetUiData.exerciseTimeCountDownText
        val remainingTimeInSeconds = timerBottomSheetUiData.remainingTime
        val isReadyCountDown = timerBottomSheetUiData.isReadyCountDown
        val isTimerPaused = timerBottomSheetUiData.isTimerPaused
        val textMeasurer = rememberTextMeasurer()
        // Memoize the measured width calculation
        val density = LocalDensity.current
        // The width of the total-time text is measured once per distinct text and padded by 4 dp.
        // The right-hand time column then keeps a fixed width while the rows animate between
        // states, and the title's weight takes whatever space is left. Density is not a key, so a
        // density change alone does not trigger a new measurement.
        val totalSecondsTextWidth = remember(exerciseTimerText) {
            with(density) {
                val textLayoutResult = textMeasurer.measure(
                    text = AnnotatedString(exerciseTimerText),
                    style = TextStylePageTitle,
                )
                textLayoutResult.size.width.toDp() + 4.dp
            }
        }

        // The background and the clip use the same 36 dp top corners, so child content cannot draw
        // past the rounded edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = R.color.timer_modal_bg),
                    shape = RoundedCornerShape(
                        topStart = 36.dp,
                        topEnd = 36.dp
                    )
                )
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 36.dp,
                        topEnd = 36.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // The inner full-width Box pins the close icon to the right. The drag handle is drawn
            // after it, centred in the outer Box, so both share one row.
            Box(
                modifier = Modifier.padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = stringResource(id = R.string.back),
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clickable {
                                // The current ready-countdown flag is sent along, and the view
                                // model decides what closing means in that state.
                                viewModel.onCloseTimerDialog(isReadyCountDown = isReadyCountDown)
                            },
                        tint = colorResource(id = R.color.timer_modal_close_icon_tint)
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.drag_handle),
                    contentDescription = "",
                    tint = colorResource(id = R.color.drag_handle_tint)
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The transition reads the new target, which is isReadyCountDown. Entering the ready
            // countdown, the new row slides in from half its height above while the old one slides
            // down and out. Leaving the countdown reverses the direction. Both fades and slides
            // last 300 ms.
            AnimatedContent(
                targetState = isReadyCountDown,
                modifier = Modifier
                    .fillMaxWidth(),
                transitionSpec = {
                    if (isReadyCountDown) {
                        (fadeIn(tween(300)) +
                                slideInVertically(
                                    animationSpec = tween(300),
                                    initialOffsetY = { -it / 2 }
                                )) togetherWith
                                (fadeOut(tween(300)) +
                                        slideOutVertically(
                                            animationSpec = tween(300),
                                            targetOffsetY = { it / 2 }
                                        ))
                    } else {
                        (fadeIn(tween(300)) +
                                slideInVertically(
                                    animationSpec = tween(300),
                                    initialOffsetY = { it / 2 }
                                )) togetherWith
                                (fadeOut(tween(300)) +
                                        slideOutVertically(
                                            animationSpec = tween(300),
                                            targetOffsetY = { -it / 2 }
                                        ))
                    }
                },
                label = "transform_title"
            ) { isCountDown ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (isCountDown) R.drawable.ic_ready_count_down
                            else R.drawable.ic_lightning
                        ),
                        contentDescription = "",
                        tint = colorResource(id = R.color.new_green_primary_view),
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    // During the ready countdown the title shows the countdown label instead of
                    // the exercise name.
                    Text(
                        text = if (isCountDown) {
                            stringResource(id = R.string.countdown)
                        } else {
                            exerciseNameText
                        },
                        modifier = Modifier
                            .weight(1f),
                        color = colorResource(id = R.color.primary_title_text_color),
                        style = TextStylePageTitle
                    )
                    Text(
                        text = exerciseTimerText,
                        modifier = Modifier
                            .width(totalSecondsTextWidth),
                        color = colorResource(id = R.color.secondary_text_color),
                        textAlign = TextAlign.End,
                        style = TextStylePageTitle
                    )
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            // The same direction rule as the title row applies here, so the two rows move together
            // when the ready countdown starts or ends.
            AnimatedContent(
                targetState = isReadyCountDown,
                transitionSpec = {
                    if (isReadyCountDown) {
                        (fadeIn(tween(300)) +
                                slideInVertically(
                                    animationSpec = tween(300),
                                    initialOffsetY = { -it / 2 }
                                )) togetherWith
                                (fadeOut(tween(300)) +
                                        slideOutVertically(
                                            animationSpec = tween(300),
                                            targetOffsetY = { it / 2 }
                                        ))
                    } else {
                        (fadeIn(tween(300)) +
                                slideInVertically(
                                    animationSpec = tween(300),
                                    initialOffsetY = { it / 2 }
                                )) togetherWith
                                (fadeOut(tween(300)) +
                                        slideOutVertically(
                                            animationSpec = tween(300),
                                            targetOffsetY = { -it / 2 }
                                        ))
                    }
                },
                label = "transform_remaining_time_and_control"
            ) { isCountDown ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = exerciseTrackingTimeInCountdownText,
                        color = colorResource(id = R.color.primary_title_text_color),
                        style = TextStyleJumboHeader

                    )
                    Spacer(modifier = Modifier.weight(1f))

                    // While running, the sheet shows a pause icon that uses plain clickable. When
                    // paused, it shows a play icon; play, restart and stop use singleClick.
                    if (isTimerPaused.not()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clickable {
                                    // isCountDown is the state this content was composed for. A
                                    // tap on a row that is animating out therefore sends that
                                    // row's old flag, not the new one.
                                    viewModel.onPauseClicked(isReadyCountDown = isCountDown)
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clip(shape = CircleShape)
                                .singleClick {
                                    // The play handler gets the remaining time from the latest
                                    // emission, along with the original exercise length.
                                    viewModel.onPlayClicked(
                                        givenExerciseTime = givenExerciseTime,
                                        remainingTime = remainingTimeInSeconds,
                                        isReadyCountDown = isCountDown,
                                    )
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    }

                    // Restart and stop appear only during the main exercise countdown. During the
                    // ready countdown, only pause or play is shown.
                    if (isCountDown.not()) {
                        Spacer(modifier = Modifier.width(20.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_restart),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clip(shape = CircleShape)
                                .singleClick { viewModel.onRestartClicked(givenExerciseTime = givenExerciseTime) },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_stop),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clip(shape = CircleShape)
                                .singleClick {
                                    viewModel.onStopClicked()
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(18.dp))

            // The fraction of time left, with the ready countdown assumed to last 5 seconds. For
            // example, 2 seconds left in the countdown gives 0.4, and 30 of 45 exercise seconds
            // left gives about 0.667. The 200 ms tween smooths each step between ticks.
            val progressBarValue by animateFloatAsState(
                targetValue = if (isReadyCountDown) remainingTimeInSeconds.toFloat() / 5 // 5 seconds countdown
                else remainingTimeInSeconds.toFloat() / givenExerciseTime.toFloat(),
                animationSpec = tween(200),
                label = "progress_bar_animation"
            )
            // The indicator shows the elapsed share, 1 minus the remaining fraction. So 30 of 45
            // seconds left fills about a third of the bar.
            LinearProgressIndicator(
                progress = { (1 - progressBarValue) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .padding(horizontal = 16.dp),
                color = colorResource(id = R.color.new_green_primary_view),
                strokeCap = StrokeCap.Round,
                gapSize = (-2).dp
            )
        }
    }

    /**
     * Renders the full-height layout: the name and set line, a circular gauge with the countdown
     * inside it, the total time, and a centred control row. The column scrolls vertically, so the
     * content stays reachable when the expanded sheet is shorter than the layout.
     */
    @Composable
    private fun MainExpandedView(
        viewModel: TimerModalBottomSheetViewModelV3,
        givenExerciseTime: Int,
        setNo: String,
        totalSets: Int
    ) {
        val timerBottomSheetUiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
        val exerciseTimerText = timerBottomSheetUiData.exerciseTimeText
        val exerciseNameText = timerBottomSheetUiData.exerciseNameText
        val exerciseTrackingTimeInCountdownText =
            timerBottomSheetUiData.exerciseTimeCountDownText
        val remainingTimeInSeconds = timerBottomSheetUiData.remainingTime
        val isReadyCountDown = timerBottomSheetUiData.isReadyCountDown
        val isTimerPaused = timerBottomSheetUiData.isTimerPaused

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = R.color.timer_modal_bg),
                    shape = RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp
                    )
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier.padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = stringResource(id = R.string.back),
                        modifier = Modifier
                            .size(24.dp)
                            .clickable {
                                viewModel.onCloseTimerDialog(isReadyCountDown = isReadyCountDown)
                            },
                        tint = colorResource(id = R.color.timer_modal_close_icon_tint)
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.drag_handle),
                    contentDescription = "",
                    tint = colorResource(id = R.color.drag_handle_tint)
                )
            }
            Spacer(modifier = Modifier.height(72.dp))
            Text(
                text = exerciseNameText,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.primary_title_text_color),
                textAlign = TextAlign.Center,
                style = TextStyleLargeTitle
            )
            // Built directly from the arguments, not from view-model state. For example, setNo "2"
            // with totalSets 4 shows "Set 2/4".
            Text(
                text = "Set $setNo/$totalSets",
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.secondary_text_color),
                textAlign = TextAlign.Center,
                style = TextStyleSmallerTitle
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The same remaining-time fraction as the contracted bar, with the 5-second ready
            // countdown. No animation spec is given, so the composable's default spec eases each
            // change.
            val progress by animateFloatAsState(
                targetValue = if (isReadyCountDown) {
                    remainingTimeInSeconds.toFloat() / 5 // 5 seconds countdown
                } else {
                    remainingTimeInSeconds.toFloat() / givenExerciseTime.toFloat()
                }
            )
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {

                // The gauge is given the elapsed share, not the remaining one. With 15 of 60
                // seconds left, progress is 0.25 and the gauge receives 0.75.
                ComposeCircularProgressBar(
                    percentage = 1 - progress, // We need to send reverse figure
                    fontSize = 35f,
                )
                Text(
                    text = exerciseTrackingTimeInCountdownText,
                    color = colorResource(id = R.color.primary_title_text_color),
                    style = TextStyleCustomGaugeTimer
                )
            }
            AnimatedContent(
                targetState = isReadyCountDown,
                modifier = Modifier
                    .fillMaxWidth(),
                transitionSpec = {
                    (fadeIn(animationSpec = tween(400)) +
                            slideInVertically(
                                animationSpec = tween(400),
                                initialOffsetY = { -it / 2 }
                            )) togetherWith
                            (fadeOut(animationSpec = tween(400)) +
                                    slideOutVertically(
                                        animationSpec = tween(400),
                                        targetOffsetY = { it / 2 }
                                    ))
                },
                label = "transform_exercise_time"
            ) {
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Keyed on the text itself, so every change of the total-time text slides the old
            // value down and out while the new one drops in from above, over 400 ms.
            AnimatedContent(
                targetState = exerciseTimerText,
                modifier = Modifier
                    .fillMaxWidth(),
                transitionSpec = {
                    (fadeIn(animationSpec = tween(400)) +
                            slideInVertically(
                                animationSpec = tween(400),
                                initialOffsetY = { -it / 2 }
                            )) togetherWith
                            (fadeOut(animationSpec = tween(400)) +
                                    slideOutVertically(
                                        animationSpec = tween(400),
                                        targetOffsetY = { it / 2 }
                                    ))
                },
                label = "transform_exercise_time"
            ) {
                Text(
                    text = it,
                    color = colorResource(id = R.color.primary_title_text_color),
                    style = TextStyleCustomGaugeTimer
                )
            }
            Spacer(modifier = Modifier.height(60.dp))

            // Entering the ready countdown is a plain 300 ms crossfade. Leaving it, the new
            // controls fade in and grow from 10% of their size over 400 ms, while the old ones
            // fade out over 300 ms.
            AnimatedContent(
                targetState = isReadyCountDown,
                transitionSpec = {
                    if (isReadyCountDown) {
                        fadeIn(tween(300)) togetherWith
                                fadeOut(tween(300))
                    } else {
                        (fadeIn(tween(400)) +
                                scaleIn(
                                    initialScale = 0.1f,
                                    animationSpec = tween(400)
                                ))togetherWith
                                fadeOut(tween(300))
                    }
                },
                label = "transform_controller"
            ) { isCountDown ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Restart sits to the left of pause or play, and stop to the right, only
                    // outside the ready countdown. With the centred arrangement, the single
                    // countdown button ends up in the middle.
                    if (isCountDown.not()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_restart),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(shape = CircleShape)
                                .singleClick { viewModel.onRestartClicked(givenExerciseTime = givenExerciseTime) },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                        Spacer(modifier = Modifier.width(32.dp))
                    }
                    if (isTimerPaused.not()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(shape = CircleShape)
                                .singleClick {
                                    // Unlike the contracted layout, pause here goes through
                                    // singleClick, and it sends this content's own countdown flag.
                                    viewModel.onPauseClicked(isReadyCountDown = isCountDown)
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(shape = CircleShape)
                                .singleClick {
                                    // The play handler receives the remaining time from the latest
                                    // emission and the exercise length from the arguments, as in
                                    // the contracted layout.
                                    viewModel.onPlayClicked(
                                        givenExerciseTime = givenExerciseTime,
                                        remainingTime = remainingTimeInSeconds,
                                        isReadyCountDown = isCountDown
                                    )
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    }

                    if (isCountDown.not()) {
                        Spacer(modifier = Modifier.width(32.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_stop),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(shape = CircleShape)
                                .singleClick {
                                    viewModel.onStopClicked()
                                },
                            tint = colorResource(id = R.color.workout_timer_button_tint)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(50.dp))
        }
    }

}
