/*
 * Shows a cardio interval timer as a Material bottom sheet. Its Compose content switches between a
 * contracted and an expanded layout, and both read one UI state flow from
 * CardioModalBottomSheetViewModelV3. A host creates the sheet through newInstance, which keeps the
 * listeners, writes the phase list as JSON into DataManager under one fixed key, and puts the
 * exercise id, name and start phase index into the arguments. onCreateView reads all of that back
 * and hands it to the ViewModel in a single setInitialData call. onViewCreated then sets up the
 * sheet behaviour and relays ViewModel events and timer ticks to the host's listeners. It also
 * writes the changing phase index and remaining time back into the arguments, so a recreated view
 * starts from the latest values.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getLongOrNull
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.androidHelper.extensions.repeatOnLifecycleStartedSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.WorkoutState
import com.dranelia.method.utils.ComposeCircularProgressBar
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.textStyleCustomGaugeExercise
import com.dranelia.method.utils.textStyleCustomGaugeTimer
import com.dranelia.method.utils.textStyleJumboHeader
import com.dranelia.method.utils.textStyleLargeTitle
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Hilt injects this fragment through the generated Hilt_CardioModalBottomSheetV3 base, which
 * extends the BottomSheetDialogFragment named in the annotation.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class CardioModalBottomSheetV3 : Hilt_CardioModalBottomSheetV3() {

    /**
     * The ViewModel is scoped to this fragment, so the same instance outlives view recreation and
     * configuration changes. Every onCreateView still pushes the argument values into it again
     * through setInitialData.
     */
    val viewModel: CardioModalBottomSheetViewModelV3 by viewModels()
    
    /**
     * Hands the phases straight to the ViewModel without writing DataManager. The next
     * onCreateView therefore still reloads the JSON stored by newInstance and passes that list to
     * setInitialData.
     */
    fun setCardioPhases(cardioPhases: List<CardioPhase>) {
        viewModel.setCardioPhases(cardioPhases)
    }
    
    // Callbacks
    internal var onExerciseFinished: ((Long, List<CardioPhase>, Boolean) -> Unit)? = null
    internal var onTimerResumed: (() -> Unit)? = null
    /**
     * Receives the Int and the Long of each pair emitted by onMainTimerTick. It is private and is
     * set only through setListeners, which newInstance also calls.
     */
    private var onTimerTick: ((Int, Long) -> Unit)? = null

    /**
     * The host's lambdas live in plain fields, not in the arguments. A fragment that the system
     * recreates through its no-arg constructor starts with all three null, and every call site
     * uses ?.invoke, so events go nowhere until setListeners is called again. onExerciseFinished
     * receives the time in milliseconds, the phase list and a completion flag, in the order they
     * are destructured from exerciseFinishedEvent.
     */
    fun setListeners(
        onExerciseFinished: (Long, List<CardioPhase>, Boolean) -> Unit,
        onTimerResumed: () -> Unit,
        onTimerTick: (Int, Long) -> Unit
    ) {
        this.onExerciseFinished = onExerciseFinished
        this.onTimerResumed = onTimerResumed
        this.onTimerTick = onTimerTick
    }

    /**
     * Called from onDestroy. It nulls onExerciseFinished and onTimerResumed, so the fragment stops
     * holding those host lambdas.
     */
    private fun clearListeners() {
        onExerciseFinished = null
        onTimerResumed = null
    }

    /**
     * Lets a host check whether this sheet already shows a given exercise. A null exerciseID
     * always gives false, and names are compared with ==, so a null name matches only a null
     * exerciseName. For example, a ViewModel holding (7, "Row") gives true for (7, "Row"), false
     * for (7, "row") and false for (null, "Row").
     */
    fun hasSameWith(exerciseID: Int?, exerciseName: String?): Boolean {
        val isSameExerciseID = exerciseID != null && exerciseID == viewModel.exerciseId
        val isSameName = exerciseName == viewModel.exerciseName
        return isSameExerciseID && isSameName
    }

    /**
     * The argument keys are private to this class. CARDIO_PHASES is also the DataManager key for
     * the phase JSON, so every instance of this sheet shares that one storage slot.
     */
    companion object {
        const val TAG = "CardioModalBottomSheet"

        private const val EXERCISE_ID = "EXERCISE_ID"
        private const val EXERCISE_NAME_KEY = "EXERCISE_NAME_KEY"
        private const val START_PHASE_INDEX = "START_PHASE_INDEX"
        private const val CARDIO_PHASES = "CARDIO_PHASES"
        /**
         * This key is absent until the remaining-time observer in onViewCreated stores a positive
         * value, so a freshly created sheet has no stored time.
         */
        private const val CURRENT_TIME_IN_MILLISECONDS = "CURRENT_TIME_IN_MILLISECONDS"

        /**
         * Builds the fragment and prepares everything that onCreateView later reads. The phase
         * JSON goes under one fixed DataManager key, so if a second sheet is created before the
         * first one's onCreateView runs, the first sheet loads the second sheet's phases.
         * startPhaseIndex defaults to -1 and reaches setInitialData unchanged. A null exerciseID
         * is stored as a null bundle value.
         */
        fun newInstance(
            exerciseID: Int?,
            exerciseName: String,
            cardioPhases: List<CardioPhase>,
            onExerciseFinished: (Long, List<CardioPhase>, Boolean) -> Unit,
            onTimerResumed: () -> Unit,
            onTimerTick: (Int, Long) -> Unit,
            startPhaseIndex: Int = -1
        ): CardioModalBottomSheetV3 = CardioModalBottomSheetV3()
            .apply {
                // Only assigns fields, so this works before the fragment is attached.
                setListeners(onExerciseFinished, onTimerResumed, onTimerTick)

                // Save phases to DataManager
                DataManager.getInstance().saveJson(Gson().toJson(cardioPhases), CARDIO_PHASES)

                // Set up arguments
                arguments = bundleOf(
                    EXERCISE_ID to exerciseID,
                    EXERCISE_NAME_KEY to exerciseName,
                    START_PHASE_INDEX to startPhaseIndex,
                )
            }
    }

    private var dialogView: View? = null
    /**
     * One Gson instance, reused to parse the phase JSON in onCreateView.
     */
    private val gson = Gson()

    /**
     * Drops the host callbacks before the superclass tears down the fragment.
     */
    override fun onDestroy() {
        clearListeners()
        super.onDestroy()
    }

    /**
     * Supplies the dialog theme used when the BottomSheetDialog is built.
     */
    override fun getTheme(): Int = R.style.DialogTheme

    /**
     * Each time the view is created, this rebuilds the ViewModel input from the arguments and
     * DataManager, then returns a ComposeView. Without a context it creates nothing. Without
     * arguments it returns an empty View, and the ViewModel receives no data. A stored remaining
     * time of 30000 ms arrives here as 31500 ms; an absent one stays null and is passed on as
     * null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = context
        val args = arguments

        if (ctx == null) return null
        if (args == null) return View(ctx)

        // Bundle.getInt returns 0 when the key is missing or holds null. A null exerciseID from
        // newInstance therefore becomes 0 here, so this value is never actually null.
        val exerciseID: Int? = args.getInt(EXERCISE_ID)
        val exerciseName: String = args.getString(EXERCISE_NAME_KEY) ?: ""
        // This is -1 from a default newInstance call, the last phase index saved by the observer
        // after a phase change, or 0 if the key is missing.
        val startPhaseIndex = args.getInt(START_PHASE_INDEX)
        
        // Add 1500ms offset to the stored remaining time
        val currentRemainTimeInMilliSeconds = args.getLongOrNull(CURRENT_TIME_IN_MILLISECONDS)?.let { it + 1500 }
        
        // Load cardio phases from DataManager
        val phasesJson = DataManager.getInstance().getJson(CARDIO_PHASES)
        // A missing entry, JSON that fails to parse, or JSON that parses to null all fall back to
        // an empty phase list instead of throwing.
        val cardioPhases: List<CardioPhase> = try {
            if (phasesJson != null) {
                // The anonymous TypeToken subclass keeps the List<CardioPhase> element type, which
                // Gson needs to build CardioPhase objects instead of generic maps.
                val type = object : TypeToken<List<CardioPhase>>() {}.type
                gson.fromJson<List<CardioPhase>>(phasesJson, type) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            emptyList()
        }
        
        // Set all initial data at once
        viewModel.setInitialData(exerciseID, exerciseName, cardioPhases, startPhaseIndex, currentRemainTimeInMilliSeconds)
        
        // The content reads isExpanded from the UI state and recomposes into the other layout when
        // the sheet's state callback flips that flag. Each layout also collects the same state
        // itself to read its own fields.
        return ComposeView(ctx).apply {
            setContent {
                val timerBottomSheetUiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
                if (timerBottomSheetUiData.isExpanded) {
                    MainExpandedView(viewModel)
                } else {
                    MainContractedView(viewModel)
                }
            }
        }
    }

    /**
     * Runs after onCreateView, so the ViewModel already holds its initial data when the sheet
     * behaviour and the event relays are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        dialogView = view
        
        // Configure BottomSheetBehavior
        val displayMetrics = resources.displayMetrics
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // The sheet opens at the half-expanded stop. isFitToContents is set to false below
            // because BottomSheetBehavior uses the half-expanded state only when it is not fitting
            // to contents.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            halfExpandedRatio = 0.28F
            isFitToContents = false
            // With hiding disabled, dragging down stops at the collapsed height instead of
            // dismissing the sheet.
            isHideable = false
            // The fully expanded sheet stops 200 pixels below the top of its parent. This is a raw
            // pixel value, not scaled by density.
            expandedOffset = 200
            // The collapsed height is 28% of the screen height in pixels, matching
            // halfExpandedRatio. On a display 2400 px tall it is round(672.0) = 672 px.
            peekHeight = (0.28 * displayMetrics.heightPixels).roundToInt()
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only STATE_EXPANDED counts as expanded. Dragging, settling, half-expanded
                    // and collapsed all report false, so the contracted layout appears as soon as
                    // a drag out of the expanded state begins.
                    viewModel.setIsExpanded(newState == BottomSheetBehavior.STATE_EXPANDED)
                }
                // Slide offsets are not used; the layout switches only on state changes.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        
        // Collect ViewModel events while started
        lifecycleScope.launch {
            // Each event flow is collected in its own child coroutine because collect suspends
            // while its flow stays active. Collected one after another, the later flows would
            // never be reached.
            repeatOnLifecycleStartedSafe {
                launch {
                    // The event value is destructured into three parts whose order must match the
                    // onExerciseFinished parameters.
                    viewModel.exerciseFinishedEvent.collect { (timeInMilliseconds, phases, isCompleted) ->
                        onExerciseFinished?.invoke(timeInMilliseconds, phases, isCompleted)
                    }
                }
                launch {
                    viewModel.timerResumedEvent.collect { onTimerResumed?.invoke() }
                }
                launch {
                    // The boolean decides whether confirming the alert also dismisses the sheet.
                    viewModel.showAlertEvent.collect { isDismiss -> showAlert(isDismiss) }
                }
            }
        }
        
        // Forward timer ticks to the listener
        viewModel.onMainTimerTick.observeSafeLifeCycleOwner(this) { remainSecondsAndDelay ->
            remainSecondsAndDelay?.let {
                // Null emissions are skipped. The pair's first value goes to onTimerTick as the
                // Int and its second as the Long.
                onTimerTick?.invoke(it.first, it.second)
            }
        }
        
        // Observe phase state changes and sync the arguments
        viewModel.phaseIndexState.observeSafeLifeCycleOwner(this) { phaseIndex ->
            phaseIndex?.let {
                // Update START_PHASE_INDEX from ViewModel's state
                arguments?.putInt(START_PHASE_INDEX, it)
                // Storing the index in the arguments lets a recreated view pass it to
                // setInitialData as startPhaseIndex. postedPhaseIndex is called after the value is
                // stored.
                viewModel.postedPhaseIndex()
            }
        }
        
        // Observe current remaining time changes and sync the arguments
        viewModel.currentRemainTimeInMilliSecondsData.observeSafeLifeCycleOwner(this) { currentTimeMs ->
            currentTimeMs?.let {
                // Update CURRENT_TIME_IN_MILLISECONDS from ViewModel's state
                arguments?.apply {
                    // A zero or negative time removes the key, so the next onCreateView passes
                    // null rather than an offset value. The labelled return then leaves the whole
                    // observer, which skips postedCurrentRemainTime. For example, 45000 is stored
                    // and later read back as 46500, while 0 clears the key. If arguments is null,
                    // nothing is stored but postedCurrentRemainTime still runs.
                    if (it <= 0L) {
                        remove(CURRENT_TIME_IN_MILLISECONDS)
                        return@observeSafeLifeCycleOwner
                    }
                    putLong(CURRENT_TIME_IN_MILLISECONDS, it)
                }
                viewModel.postedCurrentRemainTime()
            }
        }
    }

    /**
     * Shows an OK/Cancel dialog; no title or message is set here. OK dismisses the bottom sheet
     * only when isCancelDialog is true and otherwise just closes the alert, and Cancel always just
     * closes the alert. Without a hosting activity nothing is shown. Launching in lifecycleScope
     * means the launch is cancelled once the fragment is destroyed.
     */
    internal fun showAlert(isCancelDialog: Boolean) {
        val ctx = activity ?: return
        lifecycleScope.launch {
            AlertDialog.Builder(ctx)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (isCancelDialog) dismiss()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * The layout for every sheet state other than expanded: a card with rounded top corners, a
     * header with close and drag-handle icons, the phase row, the large countdown with its
     * controls, and a linear progress bar. It has no skip-back button, and skip-forward appears
     * only when it is both enabled and visible.
     */
    @Composable
    private fun MainContractedView(viewModel: CardioModalBottomSheetViewModelV3) {
        val uiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
        // The same shape is used for the background and for clipping, so the content is cut to the
        // 36 dp top corners.
        val shape = RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp)
        
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.timer_modal_bg),
                    shape = shape
                )
                .clip(shape)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            
            // The close icon sits in a full-width box aligned to the end, and the drag handle is
            // drawn over it at the centre of the outer box.
            Box(
                modifier = Modifier.padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Close goes to the ViewModel through onCloseTimerDialog. In this class
                    // dismiss() is called only from the alert's OK handler.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { viewModel.onCloseTimerDialog() },
                        tint = colorResource(R.color.timer_modal_close_icon_tint)
                    )
                }
                
                Icon(
                    painter = painterResource(id = R.drawable.drag_handle),
                    contentDescription = "",
                    tint = colorResource(id = R.color.drag_handle_tint)
                )
            }
            
            Spacer(modifier = Modifier.height(20.dp))
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = uiData.phaseIcon),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(id = uiData.progressColourId)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = uiData.phaseName,
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStylePageTitle
                )
                // The weighted spacer pushes the total-time text to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = uiData.phaseTimeTotalDisplayText,
                    color = colorResource(R.color.secondary_text_color),
                    style = textStylePageTitle
                )
            }
            
            Spacer(modifier = Modifier.height(14.dp))
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = uiData.phaseTimeCountdownText,
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStyleJumboHeader
                )
                Spacer(modifier = Modifier.weight(1f))
                
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Pause shows only while the timer is running and play only while it is
                    // paused; any other workoutState leaves this spot empty.
                    if (uiData.workoutState == WorkoutState.TimerRunning) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clickable { viewModel.onPauseClicked() },
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    } else if (uiData.workoutState == WorkoutState.TimerPaused) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(34.dp)
                                .clickable { viewModel.onPlayClicked() },
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                }
                
                // Restart and stop are shown or hidden together by one flag.
                if (uiData.showStopAndRestartButtons) {
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_restart),
                        contentDescription = "",
                        modifier = Modifier
                            .size(34.dp)
                            .clickable { viewModel.onRestartClicked() },
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_stop),
                        contentDescription = "",
                        modifier = Modifier
                            .size(34.dp)
                            .clickable { viewModel.onStopClicked() },
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
                
                if (uiData.skipButtonEnabled && uiData.skipButtonsVisible) {
                    Spacer(modifier = Modifier.width(20.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cardio_skip_next_rounded),
                        contentDescription = "",
                        modifier = Modifier
                            .size(34.dp)
                            .clickable { viewModel.onSkipForwardClicked() },
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(18.dp))
            
            // Progress rises from 0 to 1 as the phase counts down. For example, 15 s remaining of
            // 60 s gives 1 - 0.25 = 0.75.
            val progress = 1f - (uiData.phaseRemainingSeconds.toFloat() / uiData.phaseTotalSeconds)
            // The padding comes after the fixed height, so it narrows the bar horizontally without
            // changing its 6 dp height.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .padding(horizontal = 16.dp),
                color = colorResource(id = uiData.progressColourId),
                strokeCap = StrokeCap.Round
            )
        }
    }

    /**
     * The layout while the sheet is fully expanded: a scrollable column with the exercise name, a
     * circular gauge around the countdown, the phase label between skip buttons, and a centred row
     * of large controls.
     */
    @Composable
    private fun MainExpandedView(viewModel: CardioModalBottomSheetViewModelV3) {
        val uiData by viewModel.timerBottomSheetUiData.collectAsStateWithLifecycle()
        
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.timer_modal_bg)
                )
                .verticalScroll(rememberScrollState())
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
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { viewModel.onCloseTimerDialog() },
                        tint = colorResource(R.color.timer_modal_close_icon_tint)
                    )
                }
                
                Icon(
                    painter = painterResource(id = R.drawable.drag_handle),
                    contentDescription = "",
                    tint = colorResource(id = R.color.drag_handle_tint)
                )
            }
            
            Spacer(modifier = Modifier.height(52.dp))
            
            Text(
                text = uiData.exerciseName,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleLargeTitle,
                textAlign = TextAlign.Center
            )
            
            Spacer(modifier = Modifier.height(38.dp))
            
            // When the phase total is zero or negative, the remaining seconds are used as the
            // divisor instead, so progress comes out as 0. For example, a total of 0 with 20 s
            // remaining gives 1 - 20/20 = 0.
            val totalPhaseTime = if (uiData.phaseTotalSeconds > 0) uiData.phaseTotalSeconds else uiData.phaseRemainingSeconds
            val progress = 1f - (uiData.phaseRemainingSeconds.toFloat() / totalPhaseTime)
            // The Box centres the countdown text over the gauge, which is drawn from the progress
            // fraction and the phase colour.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                ComposeCircularProgressBar(
                    progress,
                    35f,
                    colorResource(id = uiData.progressColourId)
                )
                Text(
                    text = uiData.phaseTimeCountdownText,
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStyleCustomGaugeTimer
                )
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Equal 56 dp spacers at both ends keep the weighted phase column centred whether
                // or not the skip icons are visible.
                Spacer(modifier = Modifier.width(56.dp))
                
                if (uiData.skipButtonsVisible) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cardio_skip_previous),
                        contentDescription = "",
                        modifier = Modifier
                            .size(26.dp)
                            .clickable {
                                // When previousButtonEnabled is false the icon stays visible but
                                // ignores clicks and takes the disabled tint.
                                if (uiData.previousButtonEnabled) {
                                    viewModel.onSkipBackClicked()
                                }
                            },
                        tint = if (uiData.previousButtonEnabled) {
                            colorResource(R.color.cardio_skip_button_enabled)
                        } else {
                            colorResource(R.color.cardio_skip_button_disabled)
                        }
                    )
                }
                
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(id = uiData.phaseIcon),
                            contentDescription = "",
                            modifier = Modifier.height(20.dp),
                            tint = colorResource(id = uiData.progressColourId)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = uiData.phaseName,
                            color = colorResource(R.color.primary_title_text_color),
                            style = textStyleCustomGaugeExercise
                        )
                    }
                    
                    Spacer(modifier = Modifier.height(8.dp))
                    
                    Text(
                        text = uiData.phaseTimeTotalDisplayText,
                        color = colorResource(R.color.secondary_text_color),
                        style = textStyleSmallerTitle,
                        textAlign = TextAlign.Center
                    )
                }
                
                if (uiData.skipButtonsVisible) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cardio_skip_next),
                        contentDescription = "",
                        modifier = Modifier
                            .size(26.dp)
                            .clickable {
                                // Skip-forward is gated the same way as skip-back, but by
                                // skipButtonEnabled.
                                if (uiData.skipButtonEnabled) {
                                    viewModel.onSkipForwardClicked()
                                }
                            },
                        tint = if (uiData.skipButtonEnabled) {
                            colorResource(R.color.cardio_skip_button_enabled)
                        } else {
                            colorResource(R.color.cardio_skip_button_disabled)
                        }
                    )
                }
                
                Spacer(modifier = Modifier.width(56.dp))
            }
            
            Spacer(modifier = Modifier.height(60.dp))
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Restart carries its own trailing spacer and stop its own leading spacer. When
                // both are hidden, the play or pause button stays centred on its own.
                if (uiData.showStopAndRestartButtons) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_restart),
                        contentDescription = "",
                        modifier = Modifier
                            .size(56.dp)
                            .clickable { viewModel.onRestartClicked() },
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                }
                
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (uiData.workoutState == WorkoutState.TimerRunning) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pause_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clickable { viewModel.onPauseClicked() },
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    } else if (uiData.workoutState == WorkoutState.TimerPaused) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play_timer),
                            contentDescription = "",
                            modifier = Modifier
                                .size(56.dp)
                                .clickable { viewModel.onPlayClicked() },
                            tint = colorResource(R.color.workout_timer_button_tint)
                        )
                    }
                }
                
                if (uiData.showStopAndRestartButtons) {
                    Spacer(modifier = Modifier.width(32.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_stop),
                        contentDescription = "",
                        modifier = Modifier
                            .size(56.dp)
                            .clickable { viewModel.onStopClicked() },
                        tint = colorResource(R.color.workout_timer_button_tint)
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}
