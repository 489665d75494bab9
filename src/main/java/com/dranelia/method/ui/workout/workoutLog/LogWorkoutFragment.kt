/*
 * Runs the workout logging screen: exercise pages in a ViewPager, a workout clock, a rest-timer
 * panel, a progress bar and a minimized bar, with the decisions left to an activity-scoped
 * LogWorkoutViewModel. onViewCreated wires the click and touch listeners, then starts collectors
 * for view-model flows, fragment results and saved-state-handle results. Most one-shot collectors
 * update the views and then call a matching view-model reset, so the same event is not handled
 * twice when collection restarts. The workout clock is a main-thread Handler loop: a Runnable
 * re-posts itself about once a second while the view model reports RUN, and setWorkoutTimer
 * re-syncs it each time the view lifecycle resumes. releaseResources drops every view, handler and
 * pager reference, so later code reaches them only through null-safe calls.
 */
package com.dranelia.method.ui.workout.workoutLog

import androidx.fragment.app.Fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.valterel.nutrition_planner.utils.forceShowIcons
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.dialog.showAlertDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getMainHandlerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.observeAsLiveDataSafe
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.androidHelper.extensions.setFragmentResultListenerSafeOnActivity
import com.dranelia.method.androidHelper.extensions.stopAllSafe
import com.dranelia.method.androidHelper.extensions.stopRunnableSafe
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.databinding.FragmentLogWorkoutBinding
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.ui.workout.workoutLog.exercisePage.ExercisePageFragment
import com.dranelia.method.ui.workout.workoutLog.exercisePage.LogExercisesPagerAdapterV2
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutIncompleteWorkoutDialogState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutNavigationState
import com.dranelia.method.ui.workout.workoutLog.models.RestTimerStatus
import com.dranelia.method.ui.workout.workoutLog.models.RestTimerUiState
import com.dranelia.method.ui.workout.workoutLog.models.TimerState
import com.dranelia.method.ui.workout.workoutLog.models.UpdatePreferencesUiState
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetFragment
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.SoundUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hilt entry point; it extends the Hilt base class named in the annotation so its members can be
 * injected before onCreate.
 */
@AndroidEntryPoint(Fragment::class)
class LogWorkoutFragment : Hilt_LogWorkoutFragment(){

    companion object {
        /**
         * These string keys are public for callers; nothing in this class reads them.
         */
        const val TAG = "LogWorkoutFragment"
        const val KEY_BUNDLE_RESTORE_WORKOUT = "log-workout-screen-restore-workout-data"
        const val KEY_BUNDLE_NEW_WORKOUT = "log-workout-screen-new-workout-data"
    }

    /**
     * Non-null only from onCreateView until releaseResources sets it to null, so every access goes
     * through a safe call.
     */
    private var binding : FragmentLogWorkoutBinding? = null
    /**
     * Activity-scoped, so the workout state survives view recreation and is shared with other
     * fragments of the same activity.
     */
    private val viewModel: LogWorkoutViewModel by activityViewModels()
    /**
     * Also activity-scoped; the post-workout data is placed here before navigating so the
     * finished-workout screen can read it.
     */
    private val postWorkoutViewModel: PostWorkoutViewModel by activityViewModels()

    /**
     * Set from getMainHandlerOrNull in onViewCreated and nulled in releaseResources and onDestroy;
     * the clock loop posts through it.
     */
    private var handler: Handler? = null
    private var workoutTimerRunnable: Runnable? = null
    /**
     * Coroutine that re-runs setWorkoutTimer on every RESUMED of the view lifecycle; it is
     * cancelled and replaced on each setWorkout call.
     */
    private var workoutTimerJob: Job? = null
    /**
     * Kept so the page listener is added once per pager and can be removed in releaseResources.
     */
    private var pageChangeCallback: ViewPager.OnPageChangeListener? = null

    // Minimized view components
    private var minimizedWorkoutView: View? = null
    private var tvMinimizedWorkoutName: TextView? = null
    private var tvMinimizedTimer: TextView? = null
    private var btnMinimizedResume: Button? = null
    private var btnMinimizedClose: ImageView? = null

    /**
     * One tick of the clock loop: only RUN re-posts itself, so entering STOP or HIDDEN ends the
     * loop after a final view update.
     */
    private fun createWorkoutTimerRunnable(): Runnable = object : Runnable {
        override fun run() {
            if (!this@LogWorkoutFragment.isAvailable()) return

            // The view model owns the timer state and elapsed time; this runnable only reads them
            // and redraws.
            when (viewModel.getWorkoutTimerState()) {
                TimerState.RUN -> {
                    displayWorkoutTimerText()
                    viewModel.checkIfCache()
                    // Re-posts about one second later; the delay sits just under a second, so a
                    // tick lands at least once per second despite small scheduling lag.
                    handler?.postDelayed(this, 998)
                }

                TimerState.STOP -> { // PAUSE
                    binding?.let {
                        it.stopButton.visibility = View.GONE
                        it.resumeButton.visibility = View.VISIBLE
                        it.tvWorkoutTimer.visibility = View.VISIBLE
                        displayWorkoutTimerText()
                    }
                }

                TimerState.HIDDEN -> { // STOP
                    binding?.let {
                        it.stopButton.visibility = View.GONE
                        it.resumeButton.visibility = View.GONE
                        it.tvWorkoutTimer.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Created enabled, so it takes every back press while the view lifecycle it is registered with
     * is active.
     */
    private fun createOnBackPressedCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (this@LogWorkoutFragment.isAvailable().not()) return

            // While the timer bottom sheet is visible, back is consumed and nothing happens.
            if (viewModel.isTimerBottomSheetVisible()) return

            // Instead of leaving at once, the view model is asked to start its close-screen
            // confirmation flow.
            viewModel.onCloseScreenDialogEventTriggered()
        }
    }

    /**
     * Public teardown: the reset runs in viewModelScope, so it can finish after this fragment is
     * gone, and the view resources are released at once.
     */
    fun dispose() {
        if (this.isAvailable().not()) return

        viewModel.viewModelScope.launch { viewModel.resetForNextSession() }
        releaseResources()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAdded.not()) return
        // The arguments Bundle is handed straight to the view model, which decides which workout
        // to load or restore.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLogWorkoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Turns a vertical swipe on targetView into at most one callback per gesture. The thresholds
     * scale with density; at density 2.0 a downward move over 100 px calls onDragDown and an
     * upward move over 50 px calls onDragUp.
     */
    private fun setupDragDown(targetView: View, onDragUp: () -> Unit, onDragDown: () -> Unit) {
        val dragThreshold = 50f * resources.displayMetrics.density
        val dragUpThreshold = -25f * resources.displayMetrics.density
        // -1 marks that no gesture is tracked, either before ACTION_DOWN or after a drag has
        // already fired.
        var startY = -1f
        var isDragging = false

        targetView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    isDragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    // Once a drag has fired, the next move clears the tracking, so later moves in
                    // the same gesture do nothing until a new ACTION_DOWN.
                    if (isDragging || startY < 0) {
                        startY = -1f
                        isDragging = false
                        return@setOnTouchListener true
                    }
                    // rawY is in screen coordinates, so the distance stays correct even if the
                    // header itself moves during the gesture.
                    val diffY = event.rawY - startY
                    if (diffY > dragThreshold) {
                        isDragging = true
                        onDragDown()
                    } else if (diffY < dragUpThreshold) {
                        isDragging = true
                        onDragUp()
                    }
                }

                else -> {
                    // Up, cancel and any other action end the gesture so the next one starts
                    // clean.
                    startY = -1f
                    isDragging = false
                }
            }
            // Every event is consumed, so the header's child views do not receive these touches.
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded.not()) return

        binding?.let {
            setupDragDown(
                targetView = it.groupHeader,
                onDragUp = { if (this.isAvailable().not()) return@setupDragDown; viewModel.emitEventDragUp() },
                onDragDown = { if (this.isAvailable().not()) return@setupDragDown; viewModel.emitEventDragDown() },
            )
        }
        binding?.btnPlay?.setOnClickListener { onPlayRestTimerClick() }
        binding?.btnCloseRestTimer?.setOnClickListener { onCloseRestTimerClick() }

        // The handler and runnable must exist before the collectors below start, because
        // setWorkout and the timer buttons post through them.
        handler = getMainHandlerOrNull()
        workoutTimerRunnable = createWorkoutTimerRunnable()

        binding?.let {
            it.stopButton.apply {
                // The starting visibility comes from the view model; setWorkoutTimer re-applies
                // the full state once the workout data arrives.
                this.visibility = if (viewModel.isWorkoutTimerRunning()) View.VISIBLE else View.GONE

                setOnClickListener { v ->
                    if (this@LogWorkoutFragment.isAvailable().not()) return@setOnClickListener

                    // The view model's state flips first, so the runnable sees the paused state if
                    // a tick is already queued.
                    viewModel.toggleWorkoutTime()
                    stopWorkoutTimer()
                }
            }
            it.resumeButton.apply {
                this.visibility = if (viewModel.isWorkoutTimerRunning().not()) View.VISIBLE else View.GONE

                setOnClickListener { v ->
                    if (this@LogWorkoutFragment.isAvailable().not()) return@setOnClickListener

                    // The state flips to running before the loop is posted, so the first tick
                    // takes the RUN branch and keeps re-posting.
                    viewModel.toggleWorkoutTime()
                    runWorkoutTimer()
                }
            }
            it.tvWorkoutTimer.visibility = if (viewModel.isWorkoutTimerVisible()) View.VISIBLE else View.GONE

            it.buttonClose.setOnClickListener { v ->
                if (this@LogWorkoutFragment.isAvailable().not()) return@setOnClickListener
                if (viewModel.isTimerBottomSheetVisible()) return@setOnClickListener

                // Dispatching back sends the press to the most recent enabled callback, normally
                // the one added in addBackPressCallback, so the close button and the system back
                // share one path.
                this@LogWorkoutFragment.getSafeActivityV2()?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        // Must come after the binding checks above, since it looks up the menu button in the
        // inflated view.
        setupPopupMenu(view)

        // Find minimized view components
        minimizedWorkoutView = view.findViewById(R.id.minimizedWorkoutView)
        tvMinimizedWorkoutName = view.findViewById(R.id.tvMinimizedWorkoutName)
        tvMinimizedTimer = view.findViewById(R.id.tvMinimizedTimer)
        btnMinimizedResume = view.findViewById(R.id.btnMinimizedResume)
        btnMinimizedClose = view.findViewById(R.id.btnMinimizedClose)

        setupMinimizedViewListeners()

        // Each call below registers a collector or result listener tied to this fragment or its
        // view lifecycle, so they run once per view creation.
        addBackPressCallback()
        observeLogWorkoutData()
        observeUpdateProgressData()
        listenToNavigationSwitchExercise()
        listenToNavigationAddExercise()
        listenToFragmentResultEditExercise()
        observeUserNote()
        collectStateShowIncompleteWorkoutDialog()
        collectStateCompleteWorkout()
        collectStateScrollToPageIndex()
        listenToFragmentResultCalculator()
        listenResultExceededSwitchedExercises()
        collectStateNavigation()
        collectStateRestTimerState()
        collectStateUpdatePreferences()
        collectFloatWorkoutViewState()
    }

    private fun addBackPressCallback() {
        // Registered against the view lifecycle owner, so the callback is removed when the view is
        // destroyed and added again when it is rebuilt.
        this.viewLifecycleOwnerOrNull()?.let {
            this.getSafeActivityV2()?.onBackPressedDispatcher
                ?.addCallback(it, createOnBackPressedCallback())
        }
    }

    private fun listenToFragmentResultCalculator() {
        // The listener sits on the activity's fragment manager, so results from the load
        // calculator reach this screen; the Bundle is passed on unread.
        this.getSafeActivityV2()?.supportFragmentManager?.let { manager ->
            LoadCalculatorFragment.setFragmentResultListener(
                manager,
                this
            ) { bundle -> viewModel.checkIfCalculatorChangeWeightUnit(bundle) }
        }
    }

    private fun observeLogWorkoutData() {
        this.collectFlowWithinLifeCycleSafe(viewModel.logWorkoutUiState) { userData ->
            if (userData == null) return@collectFlowWithinLifeCycleSafe

            // New workout data replaces any loading dialog before the pages and clock are rebuilt.
            viewModel.closeDialog()
            setWorkout(userData.workoutData)
        }
    }

    private fun observeUpdateProgressData() {
        viewModel.shouldUpdateProgress.observeSafeLifeCycleOwner(this) {
            // Null or negative values mean that there is nothing to apply.
            if (it == null || it < 0) return@observeSafeLifeCycleOwner
            setProgress(it)
            // Resetting after applying makes each progress value a one-shot update; 40, for
            // example, shows "40%" and sets the bar to 40.
            viewModel.resetProgressData()
        }
    }

    private fun listenToNavigationAddExercise() {
        // Results from the exercise library come back through the current back-stack entry's
        // SavedStateHandle, not through fragment results.
        if (this.isAvailable().not()) return

        (this.getSafeActivityV2() as? MainActivity)
            ?.navController
            ?.currentBackStackEntry
            ?.savedStateHandle
            ?.let { handle ->
                handle.getLiveData<Boolean>("RESULT_IS_ADDED").observeSafeLifeCycleOwner(this) {
                    it ?: return@observeSafeLifeCycleOwner
                    try {
                        // Setting the key back to null keeps the same result from being delivered
                        // again; the null it emits is ignored by the guard above.
                        handle["RESULT_IS_ADDED"] = null
                    } catch (error: Exception) {
                        error.printDebugStackTrace()
                    }
                    viewModel.onAddExercisesSuccess()
                }
            }
    }

    private fun listenToFragmentResultEditExercise() {
        this.getSafeActivityV2()?.supportFragmentManager?.let { manager ->
            manager.setFragmentResultListener("updatedExercise", this) { _, result ->
                if (result.getBoolean("exercise")) {
                    viewModel.handleExerciseEditResult()
                }
            }
        }
    }

    /**
     * Moves the pager only to a valid, different page; with 5 pages, indexes -1 and 5 are ignored,
     * and so is the current page.
     */
    private fun scrollToPage(pageIndex: Int, isSmooth: Boolean) {
        binding?.viewPager?.let { v ->
            (v.adapter as? LogExercisesPagerAdapterV2)?.let { adapter ->
                if (pageIndex < 0 || pageIndex >= adapter.count) return
                if (pageIndex == v.currentItem) return

                try {
                    // The call is wrapped because the pager can throw while its adapter or
                    // fragments are being changed.
                    v.setCurrentItem(pageIndex, isSmooth)
                } catch (error: Exception) {
                    error.printDebugStackTrace()
                }
            }
        }
    }

    private fun observeUserNote() {
        val handle = (activity as? MainActivity)
            ?.navController
            ?.currentBackStackEntry
            ?.savedStateHandle

        // The handle can be null when the activity is not a MainActivity; observeAsLiveDataSafe is
        // called on the nullable handle.
        handle.observeAsLiveDataSafe("USER_NOTE_RESULT", this) { note: String? ->
            if (note.isNullOrBlank()) return@observeAsLiveDataSafe
            viewModel.onAddUserNoteResult(note)
        }
    }


    private fun collectStateShowIncompleteWorkoutDialog() {
        this.collectFlowWithinLifeCycleSafe(viewModel.showIncompleteWorkoutDialogState) { dialogData ->
            if (dialogData == null) return@collectFlowWithinLifeCycleSafe

            // The dialog is shown first and the state reset afterwards, so collection that
            // restarts after this point does not show it twice.
            showAlertV2(dialogData)
            viewModel.resetIncompleteWorkoutDialogState()
        }
    }

    private fun collectStateCompleteWorkout() {
        this.collectFlowWithinLifeCycleSafe(viewModel.completeWorkoutState) { event ->
            when (event) {
                is LogWorkoutCompleteState.Success -> {
                    viewModel.closeDialog()
                    // The clock loop is stopped before leaving, so no tick updates a screen that
                    // is closing.
                    handler.stopRunnableSafe(workoutTimerRunnable)
                    closeWorkoutLogAndStartPostWorkout(event.data, event.webLink)
                    // The reset tells the view model whether the completion succeeded; it is
                    // called after navigation has been scheduled.
                    viewModel.resetCompleteWorkoutEvent(isSuccess = true)
                }

                is LogWorkoutCompleteState.Failed -> {
                    viewModel.closeDialog()

                    // Some failures only need the screen closed, so they navigate up with no
                    // dialog.
                    if (event.shouldBackPressed) {
                        this.findNavControllerOrNull()?.navigateUpSafe()
                    } else {
                        run {
                            val title = event.title
                            val message = event.message

                            // With neither a title nor a message there is nothing to show, so the
                            // dialog is skipped; a single non-blank field is enough to show it.
                            if (title.isNullOrBlank() && message.isNullOrBlank()) return@run

                            // Confirming the failure dialog starts the same close-screen flow as
                            // the back button.
                            showCompleteWorkoutFailedDialog(title, message) {
                                viewModel.onCloseScreenDialogEventTriggered()
                            }
                        }
                    }

                    viewModel.resetCompleteWorkoutEvent(isSuccess = false)
                }

                LogWorkoutCompleteState.Idle -> Unit
            }
    }
    }

    private fun collectStateScrollToPageIndex() {
        this.collectFlowWithinLifeCycleSafe(viewModel.scrollToPageIndexState) { data ->
            scrollToPage(pageIndex = data.pageIndex, isSmooth = data.isSmooth)
        }
    }

    /**
     * Rebuilds the screen for new workout data: stops the clock, updates pages and titles, then
     * restarts the timer sync. A null workout still clears the titles to empty strings.
     */
    private fun setWorkout(workoutData: Workout?) {
        handler.stopRunnableSafe(workoutTimerRunnable)

        setPages(currentWorkoutData = workoutData)

        binding?.tvWorkoutTitle?.text = workoutData?.title.orEmpty()
        tvMinimizedWorkoutName?.text = workoutData?.title.orEmpty()

        // Cancelling the previous job first keeps only one RESUMED loop running when data arrives
        // more than once.
        workoutTimerJob?.cancel()
        workoutTimerJob = lifecycleScope.launch {
            // setWorkoutTimer runs each time the view comes back to RESUMED, so the clock is
            // re-synced after returning from another screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                setWorkoutTimer()
            }
        }
    }

    private fun setPages(currentWorkoutData: Workout?) {
        // Without a workout or an exercise list the pager is left as it is.
        val workout = currentWorkoutData ?: return
        val exerciseList = workout.exerciseList ?: return

        binding?.viewPager?.let { v ->
            v.isSaveEnabled = false
            if (pageChangeCallback == null) {
                val listener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(p: Int, pOffset: Float, pOffsetPixels: Int) = Unit
                    override fun onPageScrollStateChanged(state: Int) = Unit
                    override fun onPageSelected(position: Int) {
                        // Page events that arrive after the fragment is detached are ignored.
                        if (isAdded.not()) return
                        viewModel.onPageSelected(position)
                    }
                }
                v.addOnPageChangeListener(listener)
                pageChangeCallback = listener
            }

            val adapter = binding?.viewPager?.adapter as? LogExercisesPagerAdapterV2
            // A null adapter means the view was just created; the child fragment manager may still
            // hold page fragments from the earlier adapter, so they are removed right away before
            // a new adapter creates its own.
            if (adapter == null) {
                childFragmentManager.fragments
                    .filterIsInstance<ExercisePageFragment>()
                    .takeIf { it.isNotEmpty() }
                    ?.let { existingFragments ->
                        val transaction = childFragmentManager.beginTransaction()
                        existingFragments.forEach { transaction.remove(it) }
                        // commitNowAllowingStateLoss applies the removal synchronously, before the
                        // new adapter is set, and does not throw if state has already been saved.
                        transaction.commitNowAllowingStateLoss()
                    }

                v.adapter = LogExercisesPagerAdapterV2(
                    fm = childFragmentManager,
                    pagesTotal = exerciseList.size,
                )
            } else {
                // An existing adapter only gets a new page count; for example, adding one exercise
                // to a 4-exercise list makes it 5 pages.
                adapter.updatePagesTotal(exerciseList.size)
            }
        }
    }

    private fun showCompleteWorkoutFailedDialog(title: String?, message: String?, onOkBtnClicked: () -> Unit) {
        val safeActivity = this.getSafeActivityV2() ?: return
        // The dialog is built inside the activity's lifecycleScope, and availability is checked
        // again there before showing.
        safeActivity.lifecycleScope.launch {
            if (this@LogWorkoutFragment.isAvailable().not()) return@launch

            AlertDialog.Builder(safeActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    onOkBtnClicked()
                }
                .show()
        }
    }

    private fun closeWorkoutLogAndStartPostWorkout(postWorkout: PostWorkout?, webLink: String?) {
        lifecycleScope.launch {
            // Clearing FLAG_KEEP_SCREEN_ON lets the screen sleep normally once logging ends.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // These static listeners on the switch-exercise sheet are cleared so they no longer
            // point at this workout session.
            SwitchExerciseBottomSheetFragment.listener = null
            SwitchExerciseBottomSheetFragment.subExerciseListener = null

            // The post-workout data is set on the shared view model before navigating, so it is
            // ready when the destination reads it.
            postWorkoutViewModel.setPostWorkout(postWorkout)

            // webLink may be null; it is passed under the "webLink" key either way.
            val bundle = bundleOf("webLink" to webLink)
            (this@LogWorkoutFragment.getSafeActivityV2() as? MainActivity)
                ?.safeNavigateToId(R.id.finishedWorkoutFragment, bundle)
        }
    }

    private fun showAlertV2(dialogData: LogWorkoutIncompleteWorkoutDialogState) {
        val safeActivity = this.getSafeActivityV2() ?: return

        val builder = AlertDialog.Builder(safeActivity)
        builder.setTitle(safeActivity.getString(R.string.log_workout_dialog_title_next_exercise))
        builder.setMessage(dialogData.message)
        // The neutral button returns the user to the first incomplete exercise by page and
        // exercise index.
        builder.setNeutralButton(safeActivity.getString(R.string.log_workout_dialog_button_back)) { dialog, _ ->
            dialog.dismiss()
            viewModel.moveToExerciseAt(
                pageIndex = dialogData.pageIndexOfIncompleteExercise,
                exerciseIndex = dialogData.exerciseIndex,
            )
        }
        // The positive button skips the incomplete exercises and submits the workout as it is.
        builder.setPositiveButton(safeActivity.getString(R.string.log_workout_dialog_button_skip_exercises)) { dialog, _ ->
            viewModel.submitCompleteWorkout()
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun setProgress(progressValue: Int) {
        binding?.tvProgressValue?.text = "${progressValue}%"
        binding?.progressBar?.progress = progressValue
    }

    private fun listenToNavigationSwitchExercise() {
        if (this.isAvailable().not()) return

        val handle = (this.getSafeActivityV2() as? MainActivity)
            ?.navController
            ?.currentBackStackEntry
            ?.savedStateHandle

        handle ?: return
        handle.getLiveData<Boolean>("RESULT_IS_SWITCHED")?.let { switchResultLiveData ->
            switchResultLiveData.observeSafeLifeCycleOwner(this) {
                it ?: return@observeSafeLifeCycleOwner
                handle["RESULT_IS_SWITCHED"] = null
                val isTransferNotes = handle.get<Boolean>("RESULT_IS_TRANSFER_NOTES") ?: false
                handle["RESULT_IS_TRANSFER_NOTES"] = null
                viewModel.onSwitchExerciseResult(it, isTransferNotes)
            }
        }
    }

    private fun listenResultExceededSwitchedExercises() {
        this.setFragmentResultListenerSafeOnActivity(
            "KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE"
        ) { _, b ->
            val safeActivity = this.getSafeActivityV2() ?: return@setFragmentResultListenerSafeOnActivity
            // When the result carries no message, the default limit text from resources is shown.
            val message = b.getString("message") ?: safeActivity.getString(R.string.you_reached_your_limit_for_exercise_switching_it_resets_every_7_days)
            showRecommendSubscriptionDialog(message = message)
        }
    }

    private fun showRecommendSubscriptionDialog(message: String) {
        val safeActivity = this.getSafeActivityV2() ?: return
        // A two-button dialog in which only Upgrade acts, by opening the paywall; Cancel just
        // closes it.
        safeActivity.showAlertDialog(
            title = safeActivity.getString(R.string.dranelia_method),
            iconResId = R.drawable.circle_logo,
            message = message,
            positiveBtnText = safeActivity.getString(R.string.upgrade),
            negativeBtnText = safeActivity.getString(R.string.cancel),
            onPositiveBtnClicked = {
                (this@LogWorkoutFragment.getSafeActivityV2() as? MainActivity)
                    ?.safeNavigateToId(R.id.payWallFragment)
            },
        )
    }

    private fun collectStateNavigation() {
        this.collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is LogWorkoutNavigationState.AddExercise -> {
                    (this.getSafeActivityV2() as? MainActivity)?.let {
                        // The library screen gets the add-limit flag and the count already added,
                        // so it can enforce the limit itself.
                        val bundle = bundleOf(
                            "KEY_BUNDLE_LIMIT_ADD_EXERCISES" to state.isLimited,
                            "KEY_BUNDLE_ADDED_EXERCISE_NUMBER" to state.totalAddedExercises,
                        )
                        it.safeNavigateToId(R.id.exerciseLibraryFragment, bundle)
                    }
                    // Each handled branch resets the navigation state, so an event is not acted on
                    // again when collection restarts.
                    viewModel.resetStateNavigation()
                }
                is LogWorkoutNavigationState.EditExercise -> {
                    (this.getSafeActivityV2() as? MainActivity)
                        ?.safeNavigateToId(
                            R.id.createExerciseFragment,
                            bundleOf("actionType" to CreateExerciseAction.EDIT_EXERCISE_V2.type)
                        )
                    viewModel.resetStateNavigation()
                }
                is LogWorkoutNavigationState.SubscriptionRecommendation -> {
                    showRecommendSubscriptionDialog(state.message)
                    viewModel.resetStateNavigation()
                }
                is LogWorkoutNavigationState.Subscription -> {
                    (this.getSafeActivityV2() as? MainActivity)
                        ?.safeNavigateToId(R.id.payWallFragment)
                    viewModel.resetStateNavigation()
                }
                // The idle state does nothing.
                LogWorkoutNavigationState.StandBy -> Unit
            }
        }
    }

    private fun collectStateRestTimerState() {
        this.collectFlowWithinLifeCycleSafe(viewModel.restTimerUiState) { uiState ->
            when (uiState) {
                is RestTimerUiState.StartRestTimer -> {
                    binding?.clRestTime?.visibility = View.VISIBLE
                    // The remaining seconds fill the rest-timer placeholder string; orEmpty covers
                    // a detached fragment with no context.
                    binding?.tvTime?.text = context?.getString(R.string.placeholder_rest_timer, uiState.remainTimeInSecond).orEmpty()
                    // The button shows pause while the rest timer is running and play otherwise.
                    binding?.btnPlay?.setImageResource(
                        if (uiState.status == RestTimerStatus.IS_RUNNING) R.drawable.pause else R.drawable.play
                    )
                }
                else -> {
                    // Any state other than StartRestTimer hides the whole rest-timer panel.
                    binding?.clRestTime?.visibility = View.GONE
                }
            }
        }
    }

    private fun collectStateUpdatePreferences() {
        this.collectFlowWithinLifeCycleSafe(viewModel.updatePreferencesState) { state ->
            when (state) {
                UpdatePreferencesUiState.StandBy -> Unit
                UpdatePreferencesUiState.Loading -> {
                    // A full-screen loading dialog is shown while preferences are saved;
                    // closeDialog in the other branches dismisses it.
                    viewModel.showLoadingFullScreen(message = "")
                }
                is UpdatePreferencesUiState.Error -> {
                    viewModel.closeDialog()
                    this.getSafeActivityV2()?.let { Extensions.showError(it, state.message) }
                    viewModel.resetUpdatePreferencesState()
                }
                is UpdatePreferencesUiState.Success -> {
                    // On success the rest timer is closed, the state reset, and then the loading
                    // dialog dismissed.
                    viewModel.closeRestTimer()
                    viewModel.resetUpdatePreferencesState()
                    viewModel.closeDialog()
                }
            }
        }
    }

    private fun addExercises() {
        if (this.isAvailable().not()) return

        viewModel.onAddExerciseRequested()
    }

    /**
     * Maps the view model's timer state to a UI action; it runs from setWorkoutTimer's RESUMED
     * loop and can run many times.
     */
    internal fun setWorkoutTimer() {
        when (viewModel.getWorkoutTimerState()) {
            TimerState.RUN -> runWorkoutTimer()
            TimerState.STOP -> stopWorkoutTimer()
            TimerState.HIDDEN -> hideWorkoutTimer()
        }
    }

    private fun runWorkoutTimer() {
        handler?.let {
            // Any pending tick is removed first, so repeated calls do not start a second loop.
            it.stopRunnableSafe(workoutTimerRunnable)
        }

        binding?.let {
            it.stopButton.visibility = View.VISIBLE
            it.resumeButton.visibility = View.GONE
            it.tvWorkoutTimer.visibility = View.VISIBLE
            displayWorkoutTimerText()
        }

        // The runnable is recreated if releaseResources has nulled it; the first tick posts about
        // one second later.
        val runnable = this@LogWorkoutFragment.workoutTimerRunnable ?: createWorkoutTimerRunnable()
        workoutTimerRunnable = runnable
        handler?.postDelayed(runnable, 999)
    }

    private fun stopWorkoutTimer() {
        handler?.let {
            // Only the pending tick is removed; elapsed time remains in the view model, so the
            // displayed value freezes.
            it.stopRunnableSafe(workoutTimerRunnable) // PAUSE
        }

        binding?.let {
            it.stopButton.visibility = View.GONE
            it.resumeButton.visibility = View.VISIBLE
            it.tvWorkoutTimer.visibility = View.VISIBLE
            displayWorkoutTimerText()
        }
    }

    private fun hideWorkoutTimer() {
        handler?.let {
            it.stopRunnableSafe(workoutTimerRunnable) // STOP
        }

        binding?.let {
            it.stopButton.visibility = View.GONE
            it.resumeButton.visibility = View.GONE
            // This path does not call displayWorkoutTimerText, which would make the timer text
            // visible again.
            it.tvWorkoutTimer.visibility = View.GONE
        }
    }

    /**
     * Formats elapsed seconds as two-digit minutes and seconds, with no hour field: 125 gives
     * "02:05" and 3725 gives "62:05". Locale.US keeps the digits ASCII whatever the device
     * language.
     */
    private fun displayWorkoutTimerText() {
        val totalSeconds = viewModel.getElapsedSeconds()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val formatted = String.format(Locale.US, "%02d:%02d", minutes, seconds)

        binding?.let {
            // It also forces the text visible, so every caller must be in RUN or STOP state.
            it.tvWorkoutTimer.visibility = View.VISIBLE
            it.tvWorkoutTimer.text = formatted
        }

        // Also update minimized timer
        tvMinimizedTimer?.text = formatted
    }

    private fun enableVibrate() {
        val c = context ?: return
        SoundUtil.vibrate(c)
    }

    private fun onPlayRestTimerClick() {
        if (this.isAvailable().not()) return

        enableVibrate()
        viewModel.onPlayRestTimerClick()
    }

    private fun onCloseRestTimerClick() {
        if (this.isAvailable().not()) return

        enableVibrate()
        // The rest timer is paused before any dialog, so it stays paused if the dialog is
        // dismissed.
        viewModel.pauseRestTimer()

        // A stored string "true" records that the confirmation was already asked; afterwards the
        // close button just closes the timer.
        if (DataManager.getInstance().getJson("did ask to cancel timer feature") == "true") {
            viewModel.closeRestTimer()
        } else {
            // The flag is saved before the dialog appears, so the question is asked only once even
            // if the user dismisses it.
            DataManager.getInstance().saveJson("true", "did ask to cancel timer feature")
            showDialogConfirmDisableRestTimer()
        }
    }

    /**
     * Yes turns the rest timer off for every workout through the view model; No closes only the
     * current one. Being cancelable, back or an outside tap dismisses it with neither action.
     */
    private fun showDialogConfirmDisableRestTimer() {
        val safeActivity = context ?: return

        val builder = AlertDialog.Builder(safeActivity)
        builder.setCancelable(true)
        builder.setTitle("Cancel Rest Period for all workouts?")
        builder.setMessage("Do you want to cancel this feature for all workouts?\n(You can change this setting in your profile if you want to use the rest timer)")

        builder.setPositiveButton(safeActivity.getString(R.string.yes)) { dialog, _ ->
            viewModel.disableRestTimer()
            dialog.dismiss()
        }
        builder.setNeutralButton(safeActivity.getString(R.string.no)) { dialog, _ ->
            viewModel.closeRestTimer()
            dialog.dismiss()
        }
        builder.show()
    }

    override fun onResume() {
        super.onResume()

        this.dimSystemBarColors(R.color.normal_background)
        // Refreshed on every resume, since switching exercises on another screen can change the
        // count.
        viewModel.retrieveNumberOfExerciseSwitching()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so the pager and binding are still there while
        // listeners and adapter are detached.
        releaseResources()
        super.onDestroyView()
    }

    private fun releaseResources() {
        // Every pending post, including the clock tick, is stopped before the handler reference is
        // dropped.
        handler?.let { it.stopAllSafe() }
        handler = null

        binding?.viewPager?.let { vp ->
            pageChangeCallback?.let {
                vp.removeOnPageChangeListener(it)
                pageChangeCallback = null
            }
            // Explicitly clear all fragment references then detach the adapter
            val adapter = vp.adapter as? LogExercisesPagerAdapterV2
            // The pager adapter's fragment references are cleared before it is detached, so
            // nothing keeps the destroyed view alive.
            adapter?.clearAll()
            vp.adapter = null
        }

        // Clear minimized view references
        minimizedWorkoutView = null
        tvMinimizedWorkoutName = null
        tvMinimizedTimer = null
        btnMinimizedResume = null
        btnMinimizedClose = null

        // The runnable and job are dropped; a later view creation builds new ones in
        // onViewCreated.
        workoutTimerRunnable = null
        workoutTimerJob?.cancel()
        workoutTimerJob = null
        binding = null
    }

    override fun onDestroy() {
        // The handler is normally already null after onDestroyView, so this only acts if the view
        // teardown did not run.
        handler?.let { it.stopAllSafe() }
        handler = null
        super.onDestroy()
    }

    private fun setupPopupMenu(rootView: View) {
        // A nullable lookup: with no menu button in the layout, no menu is set up.
        val menuButton = rootView.findViewById<ImageView>(R.id.menu_button)
        menuButton?.setOnClickListener { anchor ->
            if (this.isAvailable().not()) return@setOnClickListener

            // Like back and close, the menu stays inert while the timer bottom sheet is visible.
            if (viewModel.isTimerBottomSheetVisible()) return@setOnClickListener

            PopupMenu(anchor.context, anchor).apply {
                menuInflater.inflate(R.menu.log_workout_menu, menu)
                // forceShowIcons makes the popup draw the menu item icons.
                forceShowIcons()
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.coach_faqs -> {
                            val workout = viewModel.getCurrentWorkout()
                            // The FAQ screen uses the workout's first coach id; with no workout or
                            // no coaches it falls back to 0.
                            val mainCoachId = workout?.coaches?.firstOrNull() ?: 0
                            val action = FAQFragmentDirections.actionGlobalFAQsFragment(
                                coachId = mainCoachId
                            )
                            this@LogWorkoutFragment.getSafeActivityV2()
                                ?.let { it as? MainActivity }
                                ?.safeNavigateToId(action.actionId, action.arguments)
                            // Returning true marks the item as handled; unknown items return
                            // false.
                            true
                        }

                        R.id.add_exercise -> {
                            addExercises()
                            true
                        }

                        else -> false
                    }
                }
                show()
            }
        }
    }

    private fun setupMinimizedViewListeners() {
        // Resume button - expand to full view
        btnMinimizedResume?.setOnClickListener {
            if (this.isAvailable().not()) return@setOnClickListener
            // Resume emits the same drag-up event as an upward swipe on the header, so both expand
            // the screen in the same way.
            viewModel.emitEventDragUp()
        }

        // Close button - trigger back press
        btnMinimizedClose?.setOnClickListener {
            // Close goes through the back dispatcher, so it reaches the same close-screen
            // confirmation as the back button.
            this.getSafeActivityV2()?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun collectFloatWorkoutViewState() {
        // Collected only while RESUMED, so the minimized bar changes only while the screen is in
        // the foreground.
        this.collectFlowWithinLifeCycleSafe(viewModel.workoutViewState, Lifecycle.State.RESUMED) { state ->
            when (state) {
                FloatWorkoutState.MINIMIZED -> showMinimizedView()
                else -> hideMinimizedView()
            }
        }
    }

    /**
     * Slides the minimized bar up from its own height below while fading it in; it returns early
     * if the bar is already fully shown, so repeated MINIMIZED states do not restart the
     * animation.
     */
    private fun showMinimizedView() {
        minimizedWorkoutView?.let { v ->
            if (v.visibility == View.VISIBLE &&
                v.alpha == 1f &&
                v.translationY == 0f
            ) {
                return
            }

            AppAnimationUtil.animateSafeWithListener(
                view = v,
                interpolator = DecelerateInterpolator(),
                onAnimStart = {
                    v.visibility = View.VISIBLE
                    v.alpha = 0f
                    v.translationY =
                        v.height.toFloat()
                },
                onAnimComplete = {
                    v.visibility = View.VISIBLE
                    v.alpha = 1f
                    v.translationY = 0f
                },
            )
        }
    }

    /**
     * Hiding is immediate with no animation; alpha is set to 0 so the next show starts from a
     * transparent state.
     */
    private fun hideMinimizedView() {
        minimizedWorkoutView?.let { v ->
            if (v.visibility == View.GONE) return

            v.visibility = View.GONE
            v.alpha = 0f
        }
    }
}
