/*
 * A bottom sheet that lets the user replace the exercise being logged, either by choosing among
 * alternatives the view model loads or, in progression mode, by picking another level from the
 * current exercise's own sub-exercises. The caller sets the public fields and the static listeners
 * before showing it; onViewCreated hands the arguments to the view model, starts collecting its
 * flows and then builds one of two list adapters. The view model's flows drive everything after
 * that: uiState fills the list, dialogState shows either an alert or the Compose switch dialog,
 * navigationState hands the chosen exercise to a listener and closes the sheet, viewAllState opens
 * the exercise library and exceededSwitchedExercises posts a fragment result. Once the sheet is
 * laid out, a height cap is measured and stored, and setHeightOfRecyclerview sizes the list and
 * container to fit the items up to that cap.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getMaxAvailableHeight
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.setFragmentResultOnFragmentManager
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.workout.workoutLog.components.SwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.exercisePage.LogExercisesRecyclerAdapter
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseNavigationState
import com.dranelia.method.utils.Extensions.showError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * Hilt's annotation with an explicit base class generates Hilt_SwitchExerciseBottomSheetFragment,
 * which extends BottomSheetDialogFragment and performs injection for the view model.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SwitchExerciseBottomSheetFragment : Hilt_SwitchExerciseBottomSheetFragment() {

    /**
     * The listeners live in the companion, so they are shared by every instance and outlast the
     * fragment; each is set to null right after it has delivered a selection.
     */
    companion object {
        const val KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE = "KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE"
        const val KEY_BUNDLE_NUMBER_OF_SWITCHED_EXERCISE_TIMES = "KEY_BUNDLE_NUMBER_OF_SWITCHED_EXERCISE_TIMES"
        var listener: LogExercisesRecyclerAdapter.OnExerciseSelectedListener? = null
        var subExerciseListener: LogExercisesRecyclerAdapter.OnSubExerciseSelectedListener? = null
    }

    /**
     * These are set directly by the caller before the sheet is shown rather than read from
     * arguments; currentExercise supplies the title, the progression list and the id for loadData.
     */
    var currentExercise: Exercise? = null
    var exerciseIndex = ""
    var workoutId = ""
    /**
     * Chooses the mode: true builds the progression list from sub-exercises, while null or false
     * loads alternatives and shows the view-all and switch buttons.
     */
    var subExercise: Boolean? = null
    /**
     * Passed on as isHomeWorkout when alternatives are requested, and reset to 0 after a
     * progression swap.
     */
    private var isHome = 0

    internal val viewModel : SwitchExerciseBottomSheetViewModel by viewModels()

    private var switchDialogComposeView: ComposeView? = null
    private var container: ConstraintLayout? = null
    internal var exercisesAdapter: SwitchExerciseRecyclerAdapter? = null
    internal var subExercisesAdapter: SwitchSubExerciseRecyclerAdapter? = null
    private var subExercisesItems: List<Exercise>? = null
    internal var recyclerView: RecyclerView? = null
    internal var loading: ProgressBar? = null
    internal var noSwapExercisesTV: TextView? = null
    private var setHeightJob: Job? = null

    /**
     * Added to the RecyclerView in both modes; on the first vertical scroll (dy != 0) it switches
     * both adapters to a fade-in item animation and removes itself, so horizontal movement never
     * triggers it.
     */
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    exercisesAdapter?.changeAnimToFadeIn()
                    subExercisesAdapter?.changeAnimToFadeIn()
                    removeScrollListener()
                }
            }
        }
    }
    /**
     * One listener created with 500L is shared by the view-all and switch buttons, so both clicks
     * go through the same processEvent gate.
     */
    private val singleClickEvent by lazy {
        SingleClickEventListener.get(500L)
    }
    /**
     * Used only to deep-clone currentExercise when the progression list is built.
     */
    private val gson by lazy {
        Gson()
    }
    /**
     * Holds the RecyclerView height cap in pixels; it stays 0 until the sheet has been measured,
     * which is why the posted height updates in onViewCreated check for a value above 0.
     */
    private var recyclerviewMaxHeight: AtomicInteger = AtomicInteger(0)
    private val viewsAboveRecyclerviewTotalHeight by lazy {
        // Total height (130dp) of all views above the RecyclerView within the container.
        130 * resources.displayMetrics.density
    }
    private val submitButtonHeight by lazy {
        // Space reserved below the RecyclerView for the switch button (82dp).
        82 * resources.displayMetrics.density
    }

    private val emptyBottomHeight by lazy {
        // Dedicated sub-exercise bottom spacing constant (32dp).
        32 * resources.displayMetrics.density
    }

    /**
     * Estimated height of one row (105dp), used to turn an item count into a list height and as
     * the smallest allowed cap; at density 3 it is 315 px.
     */
    private val itemHeight by lazy {
        105 * resources.displayMetrics.density
    }


    fun isHome(): Int {
        return isHome
    }

    fun setHome(value: Int) {
        isHome = value
    }

    /**
     * Called from the scroll listener itself after the first vertical scroll.
     */
    internal fun removeScrollListener() {
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_switch_exercise, container, false)
    }

    override fun getTheme() = R.style.DialogTheme

    /**
     * Clears the ComposeView reference, so renderSwitchDialog returns early if it runs when no
     * view is attached.
     */
    override fun onDestroyView() {
        switchDialogComposeView = null
        super.onDestroyView()
    }

    /**
     * A SwapAndClose state delivers a chosen progression level to subExerciseListener, and
     * SwitchAndClose delivers an alternative to listener; in both cases the sheet is then
     * dismissed and the state is reset.
     */
    private fun collectNavigationState() {
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is SwitchExerciseNavigationState.SwapAndClose -> {
                    subExerciseListener?.onItemSelect(
                        selectedExercise = state.exercise,
                        listOfLevelExercises = state.otherSubExercises,
                        isIgnoreSwitch = state.isIgnoreSwitch,
                        isTransferNotes = state.isTransferNotes
                    )
                    // The listener is cleared after its single use, and the caller-set fields are
                    // reset so that stale values are not carried over.
                    subExerciseListener = null
                    currentExercise = null
                    exerciseIndex = ""
                    workoutId = ""
                    isHome = 0
                    dialog?.dismiss()

                    // Resetting after handling moves the flow off SwapAndClose, so the same
                    // selection is not delivered again.
                    viewModel.resetNavigationState()
                }
                is SwitchExerciseNavigationState.SwitchAndClose -> {
                    listener?.onItemSelect(state.exercise, state.isIgnoreSwitch, state.isTransferNotes)
                    listener = null
                    dialog?.dismiss()

                    viewModel.resetNavigationState()
                }
                is SwitchExerciseNavigationState.ViewAll,
                is SwitchExerciseNavigationState.StandBy -> { /*ignore*/ }
            }
        }
    }

    /**
     * Turns a Display state into a one-off AlertDialog. ShowSwitchDialog is ignored here because
     * the ComposeView set up in renderSwitchDialog draws it.
     */
    private fun collectDialogState() {
        collectFlowWithinLifeCycleSafe(viewModel.dialogState) { state ->
            when (state) {
                is SwitchExerciseDialogState.Display -> {
                    // The state is reset before the alert is shown, so a later collection of the
                    // same value does not open a second alert.
                    viewModel.resetDialogState()
                    showDialog(
                        title = state.title,
                        message = state.message,
                        positiveButton = state.positiveButton,
                        negativeButton = state.negativeButton,
                        onPositiveClick = {},
                        onNegativeClick = {},
                        onCancelled = {},
                    )
                }

                is SwitchExerciseDialogState.ShowSwitchDialog -> Unit

                SwitchExerciseDialogState.StandBy -> Unit
            }
        }
    }

    /**
     * The Compose content reads dialogState itself and draws SwitchExerciseDialog only while the
     * state is ShowSwitchDialog. Every dialog event goes back to the view model, and the
     * composition is disposed when the view tree's lifecycle is destroyed.
     */
    private fun renderSwitchDialog() {
        val dialogComposeView = switchDialogComposeView ?: return
        dialogComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        dialogComposeView.setContent {
            val currentDialogState by viewModel.dialogState.collectAsStateWithLifecycle()

            AppTheme {
                if (currentDialogState is SwitchExerciseDialogState.ShowSwitchDialog) {
                    // The delegated state value cannot be smart-cast, so an explicit cast follows
                    // the type check.
                    val uiData = (currentDialogState as SwitchExerciseDialogState.ShowSwitchDialog).uiData
                    SwitchExerciseDialog(
                        uiData = uiData,
                        onEvent = { event ->
                            when (event) {
                                is SwitchExerciseDialogEvent.ScopeSelected -> {
                                    viewModel.onScopeSelected(event.scope)
                                }
                                is SwitchExerciseDialogEvent.TransferNotesToggled -> {
                                    viewModel.onTransferNotesToggled()
                                }
                                is SwitchExerciseDialogEvent.Proceed -> {
                                    viewModel.onSwitchProceed()
                                }
                                is SwitchExerciseDialogEvent.OnDismissed -> {
                                    viewModel.resetDialogState()
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Order matters here: the arguments reach the view model before any flow is collected, and
     * view references are looked up before the height callback or the adapters use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.handleArguments(arguments)
        collectStates()
        container = view.findViewById(R.id.container)
        switchDialogComposeView = view.findViewById(R.id.switch_dialog_compose_view)
        val viewAllExercises = view.findViewById<TextView>(R.id.view_all_exercises)
        val switchButton = view.findViewById<View>(R.id.switch_button)
        val switchButtonActive = view.findViewById<View>(R.id.switch_button_active)
        recyclerView = view.findViewById(R.id.recycler_view)
        loading = view.findViewById(R.id.progress_bar)
        noSwapExercisesTV = view.findViewById(R.id.tv_no_swap_exercises)
        val exerciseTitle = view.findViewById<TextView>(R.id.exercise_title)

        // If the dialog is not a BottomSheetDialog, the sizing block is skipped and
        // recyclerviewMaxHeight stays 0.
        val bottomSheetDialog = dialog as? BottomSheetDialog

        // Expand the bottom sheet and fit it to its content
        bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            ?.let { bottomSheetView ->
                try {
                    BottomSheetBehavior.from(bottomSheetView).apply {
                        isFitToContents = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                } catch (err: Exception) {
                    err.printDebugStackTrace()
                }
                // Posting waits until the sheet has been laid out, so the available height can be
                // measured.
                bottomSheetView.post {
                    bottomSheetView.getMaxAvailableHeight() { availableHeight ->
                        // Leave a margin below the container, but never go under 400dp
                        val containerAvailableHeight =
                            availableHeight - resources.getDimensionPixelSize(R.dimen.margin_32)
                        // Example: an available height of 1000 px with margin_32 resolving to 96
                        // px gives 904; at density 3, 400dp is 1200, so the cap becomes 1200. With
                        // 2000 px available the cap is 1904.
                        val maxAllowedHeight = maxOf(
                            containerAvailableHeight,
                            (400 * bottomSheetView.resources.displayMetrics.density).roundToInt()
                        )

                        // Cap the container height
                        container?.takeIf { it.maxHeight != maxAllowedHeight }?.apply {
                            maxHeight = maxAllowedHeight
                            requestLayout()
                        }

                        // Reserve the fixed portion for views above and below the RecyclerView
                        val targetRecyclerHeight =
                            maxAllowedHeight - viewsAboveRecyclerviewTotalHeight - (if (subExercise == true) emptyBottomHeight else submitButtonHeight)
                        // Example at density 3 with a cap of 1904: subtracting 390 above and 246
                        // for the button gives 1268, or 1418 in progression mode where only 96 is
                        // reserved below. The floor of one row height (315) keeps the list from
                        // collapsing.
                        val finalRecyclerViewMaxHeight = maxOf(
                            targetRecyclerHeight,
                            (itemHeight).toFloat()
                        ).roundToInt()
                        recyclerviewMaxHeight.set(finalRecyclerViewMaxHeight)

                        // Runs after the cap is stored so the resize uses it; the posted calls in
                        // the adapter setup cover the case where the adapter is attached later.
                        setHeightOfRecyclerview()
                    }
                }
            }

        // uiState collection starts before the adapter exists; calls on exercisesAdapter are
        // null-safe, so early states only change visibility.
        observeData()
        viewAllExercises?.setOnClickListener {
            singleClickEvent.processEvent {
                AppAnimationUtil.clickAnim(it, 200)
                // Wait for clickAnim to finish before handling the click
                it.postDelayed({
                    viewModel.onViewAllBtnClicked()
                }, 200)
            }
        }

        switchButtonActive?.setOnClickListener {
            singleClickEvent.processEvent {
                AppAnimationUtil.clickAnim(it, 200)
                // Wait for clickAnim to finish before handling the click
                it.postDelayed({
                    // The selected exercise may be null when nothing is chosen; the view model
                    // receives it along with the current exercise to decide what to do.
                    viewModel.onSwitchButtonClicked(
                        exercisesAdapter?.selectedExercise,
                        currentExercise
                    )
                }, 200)
            }
        }

        val closeButton = view.findViewById<ImageButton>(R.id.close_button)
        closeButton?.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        // Progression mode: the list is built locally from the current exercise, so no request is
        // made and the loading indicator is hidden at once.
        if (subExercise == true) {
            // Hide the 'view all exercise' and 'switch' buttons for progression
            viewAllExercises?.visibility = View.GONE
            switchButton?.visibility = View.GONE
            exerciseTitle?.text = currentExercise?.exerciseName
            view.findViewById<TextView>(R.id.switch_textView)?.apply {
                text = this.context.getString(R.string.exercise_progression)
            }
            // The current exercise's index is placed in the set first, so sub-exercises that share
            // it are dropped, as are repeated indices and sub-exercises with a null index.
            // Example: current index 2 with subs 1, 2, 3, 1 keeps 1 and 3, adds the current one
            // without its subs, and sorts the result to 1, 2, 3. A null current index seeds 0.
            val subItems = mutableListOf<Exercise>().also { items ->
                val seenIndicesSet = HashSet<Int>()
                currentExercise?.let { currentEx ->
                    seenIndicesSet.add(currentEx.exerciseIndex ?: 0)
                    // The sub-exercises are taken from the Gson clone, so the list items are
                    // separate objects from currentExercise.
                    val clonedCurrent = currentEx.clone(gson)
                    clonedCurrent.subExercises?.forEach { sub ->
                        sub.exerciseIndex?.let { subIndex ->
                            if (seenIndicesSet.add(subIndex)) {
                                items.add(sub)
                            }
                        }
                    }
                    items.add(clonedCurrent.copy(subExercises = null))
                    if (items.size > 1) {
                        items.sortBy { it.exerciseIndex }
                    }
                }
            }
            // Whenever currentExercise is non-null the list holds at least that exercise, so the
            // empty-state text appears only when there is no current exercise.
            subExercisesItems = subItems
            loading?.visibility = View.GONE
            val currentExerciseIndex = currentExercise?.exerciseIndex
            // selectedIndex is the current exercise's index, matched against the items'
            // exerciseIndex values.
            subExercisesAdapter = SwitchSubExerciseRecyclerAdapter(
                items = subItems,
                selectedIndex = currentExerciseIndex,
                onItemClickListener = object : SwitchSubExerciseRecyclerAdapter.OnItemClickedListener {
                    override fun onClicked(
                        otherSubExercises: ArrayList<Exercise>,
                        selectedSubExercise: Exercise,
                        previousSelectedIndex: Int?
                    ) {
                        // A tap only asks the view model to show the switch dialog; the actual
                        // swap comes back through navigationState as SwapAndClose.
                        viewModel.showSwitchDialogForSwap(
                            selectedSubExercise,
                            otherSubExercises,
                            currentExercise
                        )
                    }
                }
            )
            noSwapExercisesTV?.apply {
                visibility = if (subExercisesItems.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            recyclerView?.apply {
                visibility = if (!subExercisesItems.isNullOrEmpty()) View.VISIBLE else View.GONE
                layoutManager = LinearLayoutManager(this.context)
                adapter = subExercisesAdapter
                addOnScrollListener(scrollListener)
                // If the cap was measured before the adapter was attached, the list is resized
                // now; otherwise the measurement callback does it.
                post {
                    if (recyclerviewMaxHeight.get() > 0) {
                        setHeightOfRecyclerview()
                    }
                }
            }
        } else {
            viewAllExercises?.visibility = View.VISIBLE
            switchButton?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.switch_textView)?.apply {
                text = this.context.getString(R.string.switch_title)
            }
            exerciseTitle?.text = currentExercise?.exerciseName

            val exercises = arrayListOf<Exercise>()
            // The callback swaps the inactive switch button for the active one whenever a row is
            // selected, and back when none is; only the active button has a click handler.
            exercisesAdapter = SwitchExerciseRecyclerAdapter(exercises) { exerciseIsSelected ->
                val switchButtonInactive =
                    view.findViewById<MaterialButton?>(R.id.switch_button_inactive)
                if (exerciseIsSelected) {
                    switchButtonInactive?.visibility = View.GONE
                    switchButtonActive?.visibility = View.VISIBLE
                } else {
                    switchButtonInactive?.visibility = View.VISIBLE
                    switchButtonActive?.visibility = View.GONE
                }
            }

            recyclerView?.apply {
                layoutManager = LinearLayoutManager(this.context)
                adapter = exercisesAdapter
                addOnScrollListener(scrollListener)
                post {
                    if (recyclerviewMaxHeight.get() > 0) {
                        setHeightOfRecyclerview()
                    }
                }
            }
            // Alternatives are requested only in this mode; results arrive through uiState in
            // observeData.
            loadData()
        }

        // These collectors start after the adapters are built; renderSwitchDialog comes last
        // because it needs switchDialogComposeView.
        collectStateViewAll()
        collectStateExceedSwitchedExercises()
        renderSwitchDialog()
    }


    /**
     * Any earlier pending resize is cancelled, so only the latest call applies. Example at density
     * 3 with a cap of 1268: 3 items need 945 px, so the list gets 945 and the container gets 390 +
     * 945 + 246 = 1581; 10 items need 3150, so the list is capped at 1268. While the cap is still
     * 0 the list gets 0 until the measurement callback calls this again.
     */
    internal fun setHeightOfRecyclerview() {
        setHeightJob?.cancelSafeIfRunning()

        setHeightJob = lifecycleScope.launch {
            val recyclerView = recyclerView ?: return@launch
            val itemCount = if (subExercise == true)
                subExercisesAdapter?.itemCount.orZero()
                else exercisesAdapter?.itemCount.orZero()

            val finalRvHeight = itemHeight * itemCount

            // The outer maxOf keeps the height from going negative.
            val newRecyclerViewHeight = maxOf(minOf(recyclerviewMaxHeight.get(), finalRvHeight.toInt()), 0)
            val bottomReservedHeight = if (subExercise == true) emptyBottomHeight else submitButtonHeight
            val targetContainerHeight =
                (viewsAboveRecyclerviewTotalHeight + newRecyclerViewHeight + bottomReservedHeight).roundToInt()

            // Apply RecyclerView height first
            recyclerView.layoutParams?.height = newRecyclerViewHeight

            // Apply container height change
            container?.takeIf { targetContainerHeight != it.height }?.apply {
                // The container is resized only when its target differs from its current height;
                // otherwise the elvis branch re-lays out just the RecyclerView.
                layoutParams?.height = targetContainerHeight
                requestLayout()
            } ?: recyclerView.requestLayout() // If container height doesn't change, just request recyclerView layout
        }
    }

    /**
     * Dialog state is collected before navigation state; each runs in its own lifecycle-safe
     * collector.
     */
    private fun collectStates() {
        collectDialogState()
        collectNavigationState()
    }

    /**
     * When view-all is requested, the library screen opens first, then the flag is reset and the
     * sheet is dismissed.
     */
    private fun collectStateViewAll() {
        collectFlowWithinLifeCycleSafe(viewModel.viewAllState) { isViewAll ->
            if (isViewAll) {
                openExerciseLibraryScreen()
                viewModel.resetStateViewAll()
                dialog?.dismiss()
            }
        }
    }
    /**
     * The library gets single selection, the current name, a progression warning only in
     * progression mode when the exercise has sub-exercises, and the transfer-notes option only
     * when userNote is non-null.
     */
    private fun openExerciseLibraryScreen() {
        val isSubExerciseSwap = subExercise == true &&
                currentExercise?.subExercises?.isNotEmpty() == true
        val mainActivity = getSafeActivityV2() as? MainActivity
        run {
            mainActivity?.safeNavigateToId(
                R.id.exerciseLibraryFragment,
                bundleOf(
                    "singleSelection" to true,
                    "customActionTitle" to getString(R.string.switch_exercise),
                    "KEY_BUNDLE_CURRENT_EXERCISE_NAME" to (currentExercise?.exerciseName ?: ""),
                    "KEY_BUNDLE_SHOW_PROGRESSION_WARNING" to isSubExerciseSwap,
                    "KEY_BUNDLE_SHOW_TRANSFER_NOTES" to
                            (currentExercise?.userNote != null),
                )
            )
        }
    }

    /**
     * A non-blank message is forwarded to the fragment manager under
     * KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE with the bundle key "message"; after that the
     * state is reset and the sheet closes. A blank message means nothing to report.
     */
    private fun collectStateExceedSwitchedExercises() {
        collectFlowWithinLifeCycleSafe(viewModel.exceededSwitchedExercises) { errorMsg ->
            if (errorMsg.isNotBlank()) {
                setFragmentResultOnFragmentManager(
                    requestKey = KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE
                ) {
                    bundleOf("message" to errorMsg)
                }
                viewModel.resetStateExceedSwitchedExercises()
                dialog?.dismiss()
            }
        }
    }

    /**
     * Without an exerciseId no request is made, and the list shows whatever uiState already holds.
     */
    private fun loadData() {
        val exerciseId = currentExercise?.exerciseId ?: return
        viewModel.switchExercise(
            exerciseId = exerciseId,
            workoutId = workoutId,
            exerciseIndex = exerciseIndex,
            isHomeWorkout = isHome,
        )
    }

    /**
     * Builds the alert on the activity and shows nothing when no activity is available. The
     * negative button is added only for non-blank text, and back or outside-tap cancellation runs
     * onCancelled.
     */
    private fun showDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String = "",
        onCancelled: () -> Unit = {},
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
    ) {
        getSafeActivityV2()?.let {
            AlertDialog.Builder(it).apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveButton) { dialog: DialogInterface?, _: Int ->
                    onPositiveClick?.invoke()
                    dialog?.dismiss()
                }
                if (negativeButton.isNotBlank()) {
                    setNegativeButton(negativeButton) { dialog: DialogInterface, _: Int ->
                        onNegativeClick?.invoke()
                        dialog.dismiss()
                    }
                }
                setOnCancelListener { onCancelled() }
            }.create().show()
        }
    }

    /**
     * Collection runs in the view's lifecycle scope while the fragment is at least CREATED;
     * collectLatest drops the handling of a state as soon as a newer one arrives.
     */
    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collectLatest { state ->
                    when (state.screenState) {
                        ScreenStateV2.LOADING,
                        ScreenStateV2.REFRESHING -> {
                            // Show loading progress
                            loading?.visibility = View.VISIBLE
                            // Hide RecyclerView
                            recyclerView?.visibility = View.GONE
                            noSwapExercisesTV?.visibility = View.GONE
                        }

                        ScreenStateV2.ERROR -> {
                            // Hide loading and RecyclerView when there is an error
                            loading?.visibility = View.GONE
                            recyclerView?.visibility = View.GONE
                            noSwapExercisesTV?.visibility = View.VISIBLE
                            // A non-blank message takes priority, then a non-zero string resource;
                            // if neither exists, nothing is shown.
                            val errorText = when {
                                !state.errorMessage.isNullOrBlank() -> state.errorMessage
                                state.errorMsgResId != 0 -> getString(state.errorMsgResId)
                                else -> null
                            }
                            if (!errorText.isNullOrBlank()) {
                                showError(errorText)
                                // The error is cleared after it is shown, so it does not reappear
                                // when the state is collected again.
                                viewModel.clearError()
                            }
                        }

                        // Items are pushed into the alternatives adapter; in progression mode that
                        // adapter is null, so the update is skipped.
                        ScreenStateV2.SUCCESS -> {
                            // Hide the loading indicator
                            loading?.visibility = View.GONE
                            // Update the RecyclerView adapter with new items
                            exercisesAdapter?.updateItems(state.items)
                            // Toggle visibility of RecyclerView and noSwapExercisesTV based on items availability
                            if (state.items.isEmpty()) {
                                recyclerView?.visibility = View.GONE
                                noSwapExercisesTV?.visibility = View.VISIBLE
                            } else {
                                recyclerView?.visibility = View.VISIBLE
                                noSwapExercisesTV?.visibility = View.GONE
                                setHeightOfRecyclerview()
                            }
                        }
                    }
                }
            }
        }
    }

}
