/*
 * Shows one page of a workout log: the exercises for `pageIndex`, a footer with the page position
 * and the next action, and a superset banner, all read from the activity-scoped
 * `LogWorkoutViewModel`. `onViewCreated` binds the views, builds the adapter and fills the page,
 * then subscribes to view-model flows for set types, page refreshes, scroll requests and overlay
 * requests. When an overlay request names this page, `getOverlayViewLocation` measures the screen
 * rectangle of the requested element, often bounded by `getRectLimit`, and hands it back to the
 * view model. A main-looper handler marks the page's exercises completed one second after
 * creation, or at once on Next, and `onDestroyView` cancels it and drops every view reference.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutLog.IntensityInfoBottomSheet
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.LogStrengthSetAdapter
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayType
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutRectLimitUiData
import com.dranelia.method.utils.Extensions
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt

class ExercisePageFragment : Fragment() {

    private var pagePositionTV: TextView? = null
    private var nextExerciseTV: TextView? = null
    private var nextButtonTV: TextView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Created in onViewCreated and nulled in cancelRunnable, so any markPageAsVisited call made
     * outside the view's lifetime posts nothing.
     */
    private var handler: Handler? = null

    /**
     * Shared by every fragment of the host activity, so each page gets the same state objects and
     * has to filter requests by its own pageIndex.
     */
    private val viewModel: LogWorkoutViewModel by activityViewModels()

    /**
     * Read once from the arguments; a missing bundle or a missing key both give 0.
     */
    val pageIndex by lazy { arguments?.getInt(ARG_INDEX) ?: 0 }

    private var exercisesAdapter: LogExercisesRecyclerAdapter? = null
    /**
     * Keeps the last measured view pager rectangle and stepWrapper top; getRectLimit replaces it
     * with copies on each call.
     */
    private var limitRectData: LogWorkoutRectLimitUiData = LogWorkoutRectLimitUiData()

    companion object {
        private const val ARG_INDEX = "arg_index"

        // The index is put in the arguments bundle rather than a constructor parameter, so the
        // system can restore it when it recreates the fragment.
        fun newInstance(index: Int): ExercisePageFragment {
            return ExercisePageFragment().apply {
                arguments = bundleOf(ARG_INDEX to index)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_exercise_page, container, false)

    override fun onDestroyView() {
        // Pending callbacks are removed first, so the delayed completion marking cannot run once
        // the views are gone.
        cancelRunnable() // Clear any delayed tasks
        exercisesAdapter = null // Release adapter reference

        // Unregister callbacks for memory safety
        pagePositionTV = null
        nextExerciseTV = null
        nextButtonTV = null
        scrollListener = null
        // The typed null picks the NestedScrollView.OnScrollChangeListener overload over the View
        // one, which would otherwise be ambiguous for a bare null.
        nestedScrollView?.setOnScrollChangeListener(null as? NestedScrollView.OnScrollChangeListener)
        nestedScrollView = null

        // Detaching the adapter before the field is cleared stops the RecyclerView from keeping
        // the adapter reachable.
        recyclerView?.adapter = null
        recyclerView = null

        super.onDestroyView()
    }

    private fun cancelRunnable() {
        try {
            // A null token removes every pending runnable and message posted through this handler,
            // including the one-second timer from markPageAsVisited.
            handler?.removeCallbacksAndMessages(null)
            handler = null
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Views are looked up before setupAdapter because it attaches the adapter to recyclerView, and
     * the handler exists before markPageAsVisited because that method posts through it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagePositionTV = view.findViewById(R.id.position_text)
        nextExerciseTV = view.findViewById(R.id.next_title_text)
        nextButtonTV = view.findViewById(R.id.next_button_text)
        recyclerView = view.findViewById(R.id.recycler_view)

        handler = Handler(Looper.getMainLooper())

        // Building the adapter here means updateViews finds it present and only pushes items.
        setupAdapter()
        setupPrimaryButton()

        updateViews()

        observeExercises()

        collectStateUpdatePages()
        collectStateScrollToExerciseIndex()

        collectStateOverlay()

        markPageAsVisited()
    }

    private fun setupPrimaryButton() {
        // The button is enabled again straight after nextPressed returns, since the whole listener
        // runs within one call on the main thread.
        view?.findViewById<View>(R.id.next_button)?.setOnClickListener {
            it.isEnabled = false
            nextPressed()
            it.isEnabled = true
        }
    }

    /**
     * Refreshes the footer texts and superset banner, rebuilds the adapter if it was released,
     * then pushes this page's exercises.
     */
    private fun updateViews() {
        if (!isAdded) return

        updateFootTexts()
        checkSupersetInfo()
        if (exercisesAdapter == null) setupAdapter()

        // A page the view model doesn't know yields an empty list, so the adapter clears instead
        // of keeping stale rows.
        val items = (viewModel.getExercisesAtPage(pageIndex) ?: emptyList())
        // The item update is posted to the RecyclerView's queue, so it runs on a later main-thread
        // pass rather than inside this call.
        recyclerView?.post {
            exercisesAdapter?.updateItems(items)
        }
    }

    private var scrollListener: NestedScrollView.OnScrollChangeListener? = null
    private var nestedScrollView: NestedScrollView? = null

    /**
     * Both branches set isCompleted to 1 on every exercise of this page. With isSetTimer true this
     * is deferred by 1000 ms; with false it happens now. Both branches first clear every pending
     * post on the shared handler, so an immediate call also cancels a pending timer.
     */
    private fun markPageAsVisited(isSetTimer: Boolean = true) {
        try {
            if (isSetTimer) {
                handler?.removeCallbacksAndMessages(null)
                handler?.postDelayed({
                    // The runnable rechecks the fragment with isAvailable(), since its state can
                    // change during the one-second delay.
                    if (isAvailable()) {
                        viewModel.getExercisesAtPage(pageIndex)?.forEach { exercise ->
                            exercise.isCompleted =
                                1 // Mark the exercise as completed
                        }
                    }
                }, 1000)
            } else {
                handler?.removeCallbacksAndMessages(null)
                viewModel.getExercisesAtPage(pageIndex)?.forEach { exercise ->
                    exercise.isCompleted = 1 // Mark the exercise as completed
                }
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    private fun collectStateOverlay() {
        // Collection is tied to the RESUMED state. The location pair is reported even when both
        // parts are null, so the view model gets an answer whenever this page is the target.
        collectFlowWithinLifeCycleSafe(
            viewModel.overlayCheckerState,
            Lifecycle.State.RESUMED,
        ) { overlayCheckerState ->
            if (this.pageIndex == overlayCheckerState.pageIndex) {
                val overlayView = getOverlayViewLocation(overlayCheckerState.availableOverlays)
                viewModel.onGetOverlayViewLocation(overlayView.first, overlayView.second)
            }
        }
    }

    /**
     * Walks overlayList in order, and the first type that produces a rectangle wins; `continue`
     * skips a type whose views are missing or unsuitable. An empty list or no match returns (null,
     * null). Every rectangle is in screen coordinates.
     */
    private fun getOverlayViewLocation(
        overlayList: List<LogWorkoutOverlayType>,
    ): Pair<LogWorkoutOverlayType?, Rect?> {
        var retLocation: Rect? = null
        var overlayType: LogWorkoutOverlayType? = null

        // Prioritize first available overlay in the list
        for (type in overlayList) {
            when (type) {

                // Uses the first item_more_button found in this page's view tree, usually inside
                // the first exercise row.
                LogWorkoutOverlayType.BUTTON_MORE_EXERCISE -> {
                    val host = view ?: continue
                    val moreButtonImageView = host
                        .findViewById<View?>(R.id.item_more_button) ?: continue
                    moreButtonImageView.getGlobalVisibleRect(Rect())
                    // Size falls back from the laid-out size to the measured size, then to the
                    // visible rectangle. For example, width 0 with measured width 48 gives 48; if
                    // both are 0, the visible rectangle's width is used.
                    val width = moreButtonImageView.width.takeIf { it > 0 }
                        ?: moreButtonImageView.measuredWidth
                    val height = moreButtonImageView.height.takeIf { it > 0 }
                        ?: moreButtonImageView.measuredHeight
                    val safeW: Int
                    val safeH: Int
                    if (width > 0 && height > 0) {
                        safeW = width
                        safeH = height
                    } else {
                        val visibleRect = Rect()
                        moreButtonImageView.getGlobalVisibleRect(visibleRect)
                        safeW = visibleRect.width()
                        safeH = visibleRect.height()
                    }
                    // The origin comes from getLocationOnScreen. With location (40, 600) and a
                    // 48×48 size, the result is Rect(40, 600, 88, 648).
                    val location = IntArray(2)
                    moreButtonImageView.getLocationOnScreen(location)
                    retLocation = Rect(
                        location[0],
                        location[1],
                        location[0] + safeW,
                        location[1] + safeH
                    )
                    overlayType = type
                    break
                }

                // Scans only the exercise rows currently laid out, looking for one whose divider,
                // intensity slider and separator all fall inside the visible band.
                LogWorkoutOverlayType.INTENSITY -> {
                    val rv = recyclerView ?: continue
                    val layoutManager =
                        (rv.layoutManager as? LinearLayoutManager) ?: continue
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    // NO_POSITION means no rows are laid out yet, so this type is skipped.
                    if (first == RecyclerView.NO_POSITION ||
                        last == RecyclerView.NO_POSITION ||
                        first > last
                    ) continue

                    val limit = getRectLimit() ?: continue
                    // Without a context the gap is 0, so the bottom check uses the separator
                    // bottom itself.
                    val gap = context?.resources?.getDimensionPixelSize(R.dimen.size_4) ?: 0

                    for (i in first..last) {
                        val item =
                            layoutManager.findViewByPosition(i) ?: continue

                        // Get the divider view from the item
                        val dividerView =
                            item.findViewById<View>(R.id.divider_intensity) ?: continue
                        val dividerRect = Rect()
                        dividerView.getGlobalVisibleRect(dividerRect)

                        val separatorView = item.findViewById<View>(R.id.exercise_separator_view)
                            ?: continue
                        val separatorRect = Rect()
                        separatorView.getGlobalVisibleRect(separatorRect)

                        val intensityView = item.findViewById<View>(R.id.slider_intensity)
                            ?: continue
                        val intensityRect = Rect()
                        intensityView.getGlobalVisibleRect(intensityRect)

                        // Subtracting the gap lets a separator end up to gap pixels below the
                        // band. With gap 4, separator bottom 1204 and limit bottom 1200, 1200 <=
                        // 1200 still passes.
                        val bottomLimit = separatorRect.bottom - gap

                        // Check that all views are on screen and the item lies within the limits
                        val dividerIsInsideLimit = dividerRect.top >= 0 &&
                                dividerRect.bottom >= 0 && separatorRect.top >= 0 && separatorRect.bottom >= 0 &&
                                intensityRect.top >= 0 && intensityRect.bottom >= 0 &&
                                dividerRect.top >= limit.top && bottomLimit <= limit.bottom

                        // Check that divider, slider and separator are laid out from top to bottom
                        val hasOverlap = dividerIsInsideLimit
                                && separatorRect.top > dividerRect.bottom
                                && separatorRect.top > intensityRect.bottom
                                && separatorRect.bottom > dividerRect.top
                                && separatorRect.bottom > intensityRect.bottom
                                && intensityRect.top > dividerRect.bottom

                        // Keep the location of the last matching item
                        if (hasOverlap) {
                            // The rectangle spans the separator's width and runs from the divider
                            // top to the separator bottom, covering the whole intensity block of
                            // the row.
                            retLocation = Rect(
                                separatorRect.left, dividerRect.top,
                                separatorRect.right, separatorRect.bottom
                            )
                            overlayType = type
                        }
                    }

                    // The scan finishes over every visible row before breaking; if no row
                    // qualified, the loop goes on to the next overlay type.
                    if (overlayType != null && retLocation != null) break
                }

                // Looks only at adapter position 0; if that row is not laid out,
                // findViewByPosition returns null and this type is skipped.
                LogWorkoutOverlayType.RECYCLERVIEW_STRENGTH_SETS -> {
                    val limit = getRectLimit() ?: continue
                    val dividerRect = Rect()

                    val rv = view?.findViewById<RecyclerView?>(R.id.recycler_view) ?: continue
                    val listLayoutManager = rv.layoutManager as? LinearLayoutManager ?: continue

                    val firstItem = listLayoutManager.findViewByPosition(0) ?: continue
                    val header = firstItem.findViewById<View?>(R.id.header_set_strength)
                    // A hidden or gone set header means the first exercise has no strength sets to
                    // point at.
                    if (header == null || header.visibility != View.VISIBLE) continue
                    val headerLoc = IntArray(2)
                    header.getLocationOnScreen(headerLoc)
                    val headerTop = headerLoc[1]

                    // Get the divider view from the item
                    val dividerView =
                        firstItem.findViewById<View?>(R.id.divider_intensity) ?: continue

                    val gap = context?.resources?.getDimensionPixelSize(R.dimen.size_4) ?: 0

                    dividerView.getGlobalVisibleRect(dividerRect)

                    // Clamp the header top and the divider bottom to the visible limits
                    val computedTop = headerTop.coerceIn(limit.top, limit.bottom)

                    // computedTop is already inside [limit.top, limit.bottom], which keeps this
                    // coerceIn range valid. Example: with limit 200..1200, header top 150 and
                    // divider bottom 900 minus gap 4, the result is 200..896.
                    val computedBottom = (dividerRect.bottom - gap).coerceIn(computedTop, limit.bottom)

                    // If there is overlap, stop and return
                    if (computedTop != computedBottom) {
                        // Equal clamped edges mean the block lies wholly above or below the band.
                        // Otherwise the rectangle spans from x 0 to the band's right edge.
                        retLocation =
                            Rect(0, computedTop, limit.right, computedBottom)
                        overlayType = type

                        break
                    }
                }

                LogWorkoutOverlayType.CUSTOM_TIMER -> {
                    // Unlike the more button, the timer must also be VISIBLE. Sizing uses the same
                    // laid-out, measured, then visible-rectangle fallback.
                    val timerView = view?.findViewById<View>(R.id.custom_timer_button) ?: continue
                    if (timerView.visibility != View.VISIBLE) continue

                    val width = timerView.width.takeIf { it > 0 }
                        ?: timerView.measuredWidth
                    val height = timerView.height.takeIf { it > 0 }
                        ?: timerView.measuredHeight
                    val safeW: Int
                    val safeH: Int
                    if (width > 0 && height > 0) {
                        safeW = width
                        safeH = height
                    } else {
                        val visibleRect = Rect()
                        timerView.getGlobalVisibleRect(visibleRect)
                        safeW = visibleRect.width()
                        safeH = visibleRect.height()
                    }
                    val location = IntArray(2)
                    timerView.getLocationOnScreen(location)
                    retLocation = Rect(
                        location[0],
                        location[1],
                        location[0] + safeW,
                        location[1] + safeH
                    )
                    overlayType = type
                    break
                }

                LogWorkoutOverlayType.BUTTON_MORE_SCREEN -> {
                    // The menu button is looked up in the parent fragment's view, not in this
                    // page, so it is found even though the page doesn't own it.
                    val rootView = this.parentFragment?.view ?: continue
                    val actionButton = rootView.findViewById<View?>(R.id.menu_button) ?: continue
                    val location = IntArray(2)
                    actionButton.getLocationOnScreen(location)
                    val width = actionButton.width.takeIf { it > 0 }
                        ?: actionButton.measuredWidth
                    val height = actionButton.height.takeIf { it > 0 }
                        ?: actionButton.measuredHeight
                    val localWidth: Int
                    val localHeight: Int
                    if (width > 0 && height > 0) {
                        localWidth = width
                        localHeight = height
                    } else {
                        val visibleRect = Rect()
                        actionButton.getGlobalVisibleRect(visibleRect)
                        localWidth = visibleRect.width()
                        localHeight = visibleRect.height()
                    }
                    retLocation = Rect(
                        location[0],
                        location[1],
                        location[0] + localWidth,
                        location[1] + localHeight
                    )
                    overlayType = type
                    break
                }

                LogWorkoutOverlayType.SET_COLUMN -> {
                    // findViewById returns the first rv_sets in this page's tree, and the type is
                    // skipped unless that list uses LogStrengthSetAdapter.
                    val rv = view?.findViewById<RecyclerView?>(R.id.rv_sets) ?: continue
                    if (rv.adapter !is LogStrengthSetAdapter) continue

                    val limit = getRectLimit() ?: continue

                    val relativeTop = limit.top
                    val relativeBottom = limit.bottom

                    // Get absolute position of the RecyclerView
                    val rvRect = Rect() // Absolute rect: LEFT, TOP, RIGHT, BOTTOM
                    rv.getGlobalVisibleRect(rvRect)

                    // Clamp the RecyclerView bounds to the visible limits
                    val absTop = rvRect.top.coerceIn(relativeTop, relativeBottom)
                    val absBottom = rvRect.bottom.coerceIn(absTop, relativeBottom)

                    // Get absolute position of the set text frame
                    val frameStrengthRect = Rect() // Absolute rect: LEFT, TOP, RIGHT, BOTTOM
                    // Horizontal edges come from the first set text frame inside the list, and
                    // vertical edges from the clamped list. The elvis fires only when that frame
                    // is not found, because getGlobalVisibleRect itself returns a Boolean.
                    rv.findViewById<View?>(R.id.frame_strength_set_text)
                        ?.getGlobalVisibleRect(frameStrengthRect)
                        ?: continue

                    retLocation = Rect(
                        frameStrengthRect.left,
                        absTop,
                        frameStrengthRect.right,
                        absBottom
                    )
                    overlayType = type
                    break
                }
            }
        }

        // The chosen rectangle is copied into a fresh Rect before it is paired with its type.
        return overlayType to retLocation?.let {
            Rect(it.left, it.top, it.right, it.bottom)
        }
    }

    /**
     * Builds the visible band for overlays. Its top is the view pager's visible top and its bottom
     * is stepWrapper's screen top, each raised to at least 0; its right edge is the pager's.
     * Example: pager top 180 and stepWrapper top 1400 give Rect(0, 180, pagerRight, 1400). Returns
     * null when a view is missing or the top is below the bottom.
     */
    private fun getRectLimit(): Rect? {
        val tmpParentRectCoordinate = limitRectData.parentViewPagerCoordinates
        val rootView = parentFragment?.view ?: return null
        val tmpView = rootView.findViewById<View>(R.id.view_pager) ?: return null
        // The Rect held in limitRectData serves as the output buffer, so the measured coordinates
        // are written into that same object.
        tmpView.getGlobalVisibleRect(tmpParentRectCoordinate)
        val safeTop = max(tmpParentRectCoordinate.top, 0)
        limitRectData = limitRectData.copy(
            parentViewPagerCoordinates = tmpParentRectCoordinate
        )

        val editText = view?.findViewById<View?>(R.id.stepWrapper) ?: return null
        val location = IntArray(2)
        editText.getLocationOnScreen(location)
        limitRectData = limitRectData.copy(
            stepWrapperTop = location[1]
        )

        val safeBottom = max(location[1], 0)
        // Returning null here guarantees top <= bottom for every caller, and the coerceIn calls
        // above rely on that ordering.
        if (safeTop > safeBottom) return null

        return Rect(
            0,
            safeTop,
            tmpParentRectCoordinate.right,
            safeBottom
        )
    }

    // ---------------- DATA SYNC LAYER ----------------

    private fun observeExercises() {
        // Each new set-type list goes to the adapter, which is rebuilt first if it was released.
        // The update is posted so it runs after the current pass.
        collectFlowWithinLifeCycleSafe(viewModel.setTypeListState) {
            if (exercisesAdapter == null) setupAdapter()
            recyclerView?.post {
                exercisesAdapter?.updateSetTypeList(it)
            }
        }
    }

    private fun collectStateUpdatePages() {
        collectFlowWithinLifeCycleSafe(viewModel.updatePagesState) {
            // An empty set of pages means no refresh is pending.
            if (it.isEmpty()) return@collectFlowWithinLifeCycleSafe
            if (it.contains(pageIndex)) {
                // After refreshing, the view model is told to reset this page's entry, so the same
                // request is not handled again on the next emission.
                updateViews()
                viewModel.resetStateUpdatePages(pageIndex)
            }
        }
    }

    private fun collectStateScrollToExerciseIndex() {
        collectFlowWithinLifeCycleSafe(
            viewModel.scrollToExerciseIndexState
        ) { placeHolder ->
            if (placeHolder == null) return@collectFlowWithinLifeCycleSafe
            // Scroll requests for other pages are left alone, so the page they name can handle
            // them.
            if (placeHolder.pageIndex != this@ExercisePageFragment.pageIndex) return@collectFlowWithinLifeCycleSafe

            // Safely get the RecyclerView and its adapter
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
            if (recyclerView != null) {
                // With no adapter the count is 0, so the range check below rejects every index.
                val totalItems = recyclerView.adapter?.itemCount.orZero()

                // Boundary Check: Ensure the index is within the valid range
                if (placeHolder.exerciseIndex >= 0 && placeHolder.exerciseIndex < totalItems) {
                    try {
                        // The child view might be null if the item is not currently attached
                        val targetView = recyclerView.getChildAt(placeHolder.exerciseIndex)
                            ?: return@collectFlowWithinLifeCycleSafe

                        // The child's y is relative to the RecyclerView, and the RecyclerView's y
                        // is relative to its parent. With list y 120 and child y 640, the scroll
                        // target is 760.
                        val scrollToY = targetView.y + (recyclerView.y)

                        val nestedScrollView = view?.findViewById<NestedScrollView>(R.id.scroll_view)

                        nestedScrollView?.smoothScrollTo(0, scrollToY.roundToInt())

                    } catch (e: Exception) {
                        // Log the error for debugging but do not crash the app
                        printDebugStackTrace(e)
                    }
                }
            }

            // Reached after a handled or out-of-range request. The early returns above, for null,
            // another page or a missing child, leave the request state untouched.
            viewModel.resetStateScrollToExerciseIndex()
        }
    }

    private fun setupAdapter() {
        // Without an activity no adapter is created, and the later `exercisesAdapter == null`
        // checks try again.
        val fragmentActivity = getSafeActivityV2() ?: return

        val items = (viewModel.getExercisesAtPage(pageIndex) ?: ArrayList())
        val supportFragmentManager = fragmentActivity.supportFragmentManager
        // The adapter starts with the current set-type list; later lists arrive through
        // observeExercises.
        val setsTypeList = viewModel.setTypeListState.value

        exercisesAdapter = LogExercisesRecyclerAdapter(
            supportFragmentManager,
            items,
            viewModel,
            pageIndex,
            this,
            setsTypeList
        ) { openIntensityInfoBottomSheet() }

        recyclerView?.let {
            // A LinearLayoutManager is required here, because the overlay lookups cast to it and
            // skip their type otherwise.
            it.layoutManager = LinearLayoutManager(fragmentActivity)
            it.adapter = exercisesAdapter
        }
    }

    private fun openIntensityInfoBottomSheet() {
        IntensityInfoBottomSheet().apply {
            // Using childFragmentManager ties the sheet to this page fragment instead of the
            // activity.
            show(this@ExercisePageFragment.childFragmentManager, this.tag)
        }
    }

    /**
     * Shows the phase message when the workout's isSuperset flag is 1. Otherwise it shows the
     * superset message when the page holds more than one exercise, and hides the banner otherwise.
     * Each call replaces the info button listener.
     */
    private fun checkSupersetInfo() {
        val supersetTitle = view?.findViewById<TextView>(R.id.superset_title)
        val supersetView = view?.findViewById<View>(R.id.superset_view)
        val infoButton = view?.findViewById<ImageView?>(R.id.superset_info_button)

        val workout = viewModel.currentWorkout
        if (workout?.isSuperset == 1) {
            supersetTitle?.text = supersetTitle?.context?.getString(
                R.string.log_workout_super_set_title_important_about_this_phase
            ).orEmpty()
            supersetView?.visibility = View.VISIBLE
            infoButton?.setOnClickListener {
                activity?.let { activity ->
                    with(Extensions) {
                        activity.showInfoMessage(
                            message = "All exercises of this phase should be completed with minimal " +
                                    "rest between each exercise"
                        )
                    }
                }
            }
        } else {
            val exercises = viewModel.getExercisesAtPage(pageIndex)
            // A null list counts as 0 exercises, so the banner is hidden. For example, two
            // exercises show it and one hides it.
            val shouldShow = (exercises?.size).orZero() > 1
            if (shouldShow) {
                supersetTitle?.text = supersetTitle?.context?.getString(
                    R.string.log_workout_super_set_title_important_this_is_superset
                ).orEmpty()
                supersetView?.visibility = View.VISIBLE
                infoButton?.setOnClickListener {
                    activity?.let { activity ->
                        with(Extensions) {
                            activity.showInfoMessage(
                                message = "A \"superset\" is where you perform each exercise " +
                                        "one after the other for the prescribed number of reps " +
                                        "and then rest at the end of all exercises before " +
                                        "starting with exercise 1 again."
                            )
                        }
                    }
                }
            } else {
                supersetView?.visibility = View.GONE
            }
        }
    }

    private fun nextPressed() {
        view?.clearFocus()
        // Marking now also cancels the pending one-second timer, so completion never depends on
        // the user staying on the page.
        markPageAsVisited(false)
        // With 5 pages, index 3 moves to page 4, while index 4 is the last page and submits the
        // workout.
        if (pageIndex < viewModel.getNumOfPages() - 1) {
            viewModel.moveToPage(pageIndex + 1)
        } else {
            viewModel.submitCompleteWorkoutIfAllExercisesAreDone()
        }
    }

    private fun updateFootTexts() {
        // Skipped after the state is saved as well as when detached.
        if (!isAdded || isStateSaved) return

        val numOfPages = viewModel.getNumOfPages()
        // The position is 1-based, so index 2 of 5 reads "3/5". Locale.US keeps the digits in
        // ASCII.
        pagePositionTV?.text =
            String.format(Locale.US, "%d/%d", pageIndex + 1, numOfPages)

        if (pageIndex + 1 == numOfPages) {
            nextExerciseTV?.text = getString(R.string.complete_workout)
            nextButtonTV?.text = getString(R.string.complete_workout)
        } else {
            nextExerciseTV?.text = getString(R.string.next)

            // The next-title text ends up as the first exercise name of the following page, or
            // blank if that page has no exercise.
            nextExerciseTV?.text =
                viewModel.getFirstExerciseOfPage(pageIndex + 1)
                    ?.transformExerciseName(pageIndex + 1, 0, newSeparator = ".")
                    .orEmpty()
        }
    }

}
