/*
 * Shows one completed workout, and lets the user edit, repeat or delete it, share it and preview
 * its progress media. On view creation it starts the view model only once, replaces the presenter
 * and then wires every observer, which either forwards data to the presenter or swaps the screen
 * between a shimmer ComposeView and the scrollable content. Menu actions arrive from an
 * activity-scoped dialog view model. Repeat and reset results go back to the activity as a
 * fragment result under the companion tag. Editing runs in three steps: save the data, navigate
 * when the view model's flag turns true, then reload when the edit screen writes a true Boolean
 * under "KEY_RESULT_UPDATED_WORKOUT_DATA".
 */
package com.dranelia.method.ui.workout.workoutHistory

import androidx.fragment.app.Fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import co.mobiwise.materialintro.shape.ShapeType
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.LockableNestedScrollView
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getCurrentSavedStateHandle
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.observeAsLiveDataSafe
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.setFragmentResultSafeOnActivity
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.model.WorkoutProgressMedia
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryFragment
import com.dranelia.method.ui.workout.workoutHistory.adapters.WorkoutProgressMediaAdapter
import com.dranelia.method.ui.workout.workoutHistory.dialogs.WorkoutHistoryDialogViewModel
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutDialogState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutResultData
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutScreenState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.HorizontalItemDecoration
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.dranelia.method.utils.share.ShareUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WorkoutHistoryFragment : Hilt_WorkoutHistoryFragment() {

    /**
     * Rebuilt for every new view in onViewCreated and disposed in onDestroy, so between those
     * points it may still belong to the previous view.
     */
    private var presenter: WorkoutHistoryPresenter? = null

    /**
     * Scoped to the fragment, not its view, so loaded data survives a view recreation such as a
     * return from the back stack.
     */
    private val viewModel by viewModels<WorkoutHistoryViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_completed_workout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are passed only on the first creation; after that, workoutLiveData is already
        // filled and the loaded data is reused instead of being requested again.
        if (viewModel.workoutLiveData.value == null) {
            viewModel.onStarted(arguments)
        }

        // Disposes any presenter left from an earlier view before building one for this view, so
        // only one presenter is live.
        presenter?.dispose()
        presenter = WorkoutHistoryPresenter(this, viewModel)

        // Runs after the presenter exists, because these observers call presenter methods and
        // would silently do nothing if it were null.
        observeWorkoutData()
        setMenuActionFragmentResultListener()
        setEditWorkoutFragmentResultListener()
        setupComposeView()
        collectStates()
        observeErrorMessage()
    }

    /**
     * The presenter is released here rather than in onDestroyView, so it outlives a destroyed view
     * until the next onViewCreated replaces it.
     */
    override fun onDestroy() {
        presenter?.dispose()
        presenter = null
        super.onDestroy()
    }

    private fun collectStates() {
        collectScreenState()
        observerShouldNavigateToEditWorkoutScreen()
        observeResultResetWorkout()
        observeResultRepeatWorkout()
        collectStateShare()
    }

    /**
     * Both handled share states hide the loading UI, open the system share sheet with either a
     * text link or a file URI, and then report to the view model through onShareViewShown; every
     * other state is ignored.
     */
    private fun collectStateShare() {
        collectFlowWithinLifeCycleSafe(viewModel.shareState) { state ->
            when (state) {
                is CompletedWorkoutShareState.WorkoutWebLink -> {
                    hideLoadingUi()
                    ShareUtil.openCommonShare(context, text = state.link)
                    viewModel.onShareViewShown()
                }

                is CompletedWorkoutShareState.File -> {
                    hideLoadingUi()
                    ShareUtil.openCommonShare(context, fileUri = state.fileUri)
                    viewModel.onShareViewShown()
                }

                else -> {

                }
            }
        }
    }

    /**
     * Normal shows the content, FullScreen loading disables back, FileDownloading keeps back
     * enabled, and Data loading keeps back enabled and also shows the menu intro overlay.
     */
    private fun collectScreenState() {
        collectFlowWithinLifeCycleSafe(viewModel.screenState) { screenState ->
            when (screenState) {
                is CompletedWorkoutScreenState.Normal -> hideLoadingUi()
                is CompletedWorkoutScreenState.Loading.FullScreen -> showLoadingUi(false)
                is CompletedWorkoutScreenState.Loading.FileDownloading -> {
                    showLoadingUi(true)
                }

                is CompletedWorkoutScreenState.Loading.Data -> {
                    showLoadingUi()
                    showMenuOverlay()
                }
            }
        }
    }

    /**
     * On Success it shows a toast, posts code 4 under resultKeyDeleteOrRepeatWorkout with the tag
     * as request key, then resets the value; without the reset, LiveData would hand the same
     * Success to the observer after a view recreation and post the result again.
     */
    private fun observeResultResetWorkout() {
        viewModel.resultResetCompletedWorkout.observeSafeLifeCycleOwner(this) {
            when (it) {
                is CompletedWorkoutResultData.Success -> {
                    viewModel.showBottomToast(it.message)
                    setFragmentResultSafeOnActivity(Companion.tag) {
                        bundleOf(resultKeyDeleteOrRepeatWorkout to 4)
                    }
                    viewModel.resetResultResetWorkout()
                }

                else -> return@observeSafeLifeCycleOwner
            }
        }
    }

    /**
     * Mirrors the reset observer but posts code 3, which is the same number the menu uses for
     * repeat.
     */
    private fun observeResultRepeatWorkout() {
        viewModel.resultRepeatCompletedWorkout.observeSafeLifeCycleOwner(this) {
            when (it) {
                is CompletedWorkoutResultData.Success -> {
                    viewModel.showBottomToast(it.message)
                    setFragmentResultSafeOnActivity(Companion.tag) {
                        bundleOf(resultKeyDeleteOrRepeatWorkout to 3)
                    }
                    viewModel.resetResultRepeatWorkout()
                }

                else -> return@observeSafeLifeCycleOwner
            }
        }
    }

    /**
     * The composition is disposed when the view tree's lifecycle is destroyed, so a recreated view
     * gets fresh content. Screen and dialog states are collected only while the lifecycle is at
     * least started.
     */
    private fun setupComposeView() {
        view?.findViewById<ComposeView>(R.id.compose_view_shimmer_body)?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val screenState = viewModel.screenState.collectAsStateWithLifecycle()
                val dialogState = viewModel.dialogState.collectAsStateWithLifecycle()
                // Define transitions
                AnimatedContent(
                    targetState = screenState.value,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        fadeIn(animationSpec = tween(400)) togetherWith
                                fadeOut(animationSpec = tween(400))
                    },
                    label = "transform_screen",
                    content = {}
                )


                // Only the Preview state draws anything: a full-screen preview that opens at
                // startIndex and calls closeDialog on dismiss.
                val stateDialog = dialogState.value
                when (stateDialog) {
                    is CompletedWorkoutDialogState.Preview -> {
                        FullScreenPreview(
                            previewUiItems = stateDialog.previewUiItems,
                            startIndex = stateDialog.startIndex,
                            onDismiss = viewModel::closeDialog
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Shows the shimmer, hides the scroll content and always disables the menu button; the back
     * button follows the flag, so only FullScreen loading passes false.
     */
    private fun showLoadingUi(enabledBackButton: Boolean = true) {
        view?.findViewById<ComposeView>(R.id.compose_view_shimmer_body)?.visibility =
            View.VISIBLE
        view?.findViewById<LockableNestedScrollView>(R.id.nestedScrollView)?.visibility = View.GONE
        view?.findViewById<NestedHeaderView>(R.id.header_view)?.apply {
            if (enabledBackButton) {
                enableBackButton()
            } else {
                disableBackButton()
            }
            disableMenuButton()
        }
    }

    /**
     * Reverses showLoadingUi and always turns the back button and menu button back on.
     */
    private fun hideLoadingUi() {
        view?.findViewById<LockableNestedScrollView>(R.id.nestedScrollView)?.visibility =
            View.VISIBLE
        view?.findViewById<ComposeView>(R.id.compose_view_shimmer_body)?.visibility =
            View.GONE

        view?.findViewById<NestedHeaderView>(R.id.header_view)?.apply {
            showBackButton()
            enableMenuButton()
        }
    }

    /**
     * A null or blank header is skipped, a null menu visibility counts as hidden, and a null
     * workout is ignored; every non-null workout rebuilds the progress media list.
     */
    private fun observeWorkoutData() {
        viewModel.screenHeader.observeSafeLifeCycleOwner(this) {
            if (it.isNullOrBlank()) {
                return@observeSafeLifeCycleOwner
            }
            presenter?.setScreenHeader(it)
        }

        viewModel.editWorkoutMenuVisible.observeSafeLifeCycleOwner(this) {
            presenter?.setMenuVisible(it == true)
        }

        viewModel.workoutLiveData.observeSafeLifeCycleOwner(this) { workout ->
            workout ?: return@observeSafeLifeCycleOwner
            presenter?.setWorkout(workout)
            setupProgressPicsRecyclerView(workout.progressMediaList)
        }

        collectFlowWithinLifeCycleSafe(viewModel.setTypeListState) { setTypeListUiData ->
            presenter?.setSetTypeListData(setTypeListUiData)
        }
    }

    /**
     * Codes: 1 is edit, 3 is repeat, 4 is delete; anything else, including the reset value, is
     * ignored. Because the view model is activity-scoped, its value outlives this fragment, so
     * each branch resets it to keep the action from firing again when the observer re-attaches.
     */
    private fun setMenuActionFragmentResultListener() {
        menuDialogViewModel.chooseActionType.observeSafeLifeCycleOwner(this) {
            when (it) {
                // edit
                1 -> {
                    // Saves the workout data to the store under the edit screen's key; navigation
                    // itself happens later, in observerShouldNavigateToEditWorkoutScreen.
                    viewModel.saveDataToStoreThenOpenEditScreen(EditWorkoutHistoryFragment.getExtraKeyWorkoutData())
                    menuDialogViewModel.resetMenuActionType()
                }

                // repeat
                3 -> {
                    viewModel.repeatCompletedWorkout()
                    menuDialogViewModel.resetMenuActionType()
                }

                // delete
                4 -> {
                    viewModel.deleteCompletedWorkout()
                    menuDialogViewModel.resetMenuActionType()
                }

                else -> return@observeSafeLifeCycleOwner
            }
        }
    }

    /**
     * Navigates only when the flag is true and a workout is loaded, passing the workout title as
     * the edit screen's title. It then calls navigatedToEditComplete so the flag does not trigger
     * navigation twice.
     */
    private fun observerShouldNavigateToEditWorkoutScreen() {
        viewModel.shouldNavigateToEditWorkout.observeSafeLifeCycleOwner(this) {
            it ?: return@observeSafeLifeCycleOwner
            val workout = viewModel.workoutLiveData.value ?: return@observeSafeLifeCycleOwner
            if (it) {
                (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                    R.id.editCompletedWorkoutFragment,
                    bundleOf(EditWorkoutHistoryFragment.getExtraKeyScreenTitle() to workout.title)
                )
                viewModel.navigatedToEditComplete()
            }
        }
    }

    /**
     * Only a true value causes a reload; null and false are ignored.
     */
    private fun setEditWorkoutFragmentResultListener() {
        getCurrentSavedStateHandle()?.observeAsLiveDataSafe<Boolean?>(
            "KEY_RESULT_UPDATED_WORKOUT_DATA",
            this
        ) { updated ->
            if (updated == true) {
                viewModel.reload()
            }
        }
    }

    /**
     * Reapplied each time the fragment becomes visible, so returning from another screen restores
     * these bar colors.
     */
    override fun onStart() {
        super.onStart()
        dimSystemBarColors()
    }

    private fun dimSystemBarColors() {
        dimSystemBarColors(R.color.colorBackground)
    }

    /**
     * Needs both an activity and a view; if the header or its menu button cannot be found, no
     * intro overlay is shown. The overlay puts a circular focus on the menu button.
     */
    private fun showMenuOverlay() {
        val activity = safeActivityV2 ?: return
        view ?: return
        view?.findViewById<NestedHeaderView>(R.id.header_view)?.getMenuButtonView()?.let {
            val overlayView = XmlViewOverlayGenerator.createCompletedWorkoutOverlay1(it)
            IntroViewHelper.show(activity, itemOverlay = overlayView, shapeOfFocusArea = ShapeType.CIRCLE)
        }
    }

    /**
     * A non-null message is shown through the activity and then cleared; it is cleared even when
     * no activity is available, so it is dropped rather than shown later.
     */
    private fun observeErrorMessage() {
        collectFlowWithinLifeCycleSafe(viewModel.errorMessageState) { message ->
            if (message != null) {
                safeActivityV2?.let {
                    Extensions.showFailureMessageV2(it, message)
                }
                viewModel.clearErrorMessage()
            }
        }
    }

    /**
     * A null list leaves the RecyclerView unchanged. Null entries are removed first, so the click
     * index and the list sent to previewProgressItem both refer to the same filtered list; for
     * example, [a, null, b] becomes [a, b] and a click on b sends index 1.
     */
    private fun setupProgressPicsRecyclerView(progressMediaList: List<WorkoutProgressMedia?>?) {
        progressMediaList ?: return
        val dataList = progressMediaList.filterNotNull()
        view?.findViewById<RecyclerView?>(R.id.rv_progress_pics)?.apply {
            adapter = WorkoutProgressMediaAdapter(
                data = dataList,
                onItemClickListener = object : WorkoutProgressMediaAdapter.ItemListener {
                    override fun onItemClick(progressItem: WorkoutProgressMedia, index: Int) {
                        viewModel.previewProgressItem(dataList, index)
                    }

                    override fun onGetImageResource(url: String?, drawable: Drawable?) {
                        // Drawables reported without a URL are dropped.
                        viewModel.onGetProgressMediaDrawable(url ?: return, drawable)
                    }

                }
            )

            // This runs on every workout emission while the RecyclerView lives on, so the guard
            // stops a second decoration from being stacked on top of the first and doubling the
            // spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    HorizontalItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.margin_20),
                        resources.getDimensionPixelSize(R.dimen.margin_16)
                    )
                )
            }
        }
    }

    /**
     * Shared with the menu dialog through the activity, which is how the dialog's chosen action
     * reaches this fragment.
     */
    private val menuDialogViewModel by activityViewModels<WorkoutHistoryDialogViewModel>()

    /**
     * tag is the request key for results sent to the activity; the other values are bundle keys
     * for results and input arguments.
     */
    companion object {
        val tag: String get() = "CompletedWorkoutFragment"

        val resultKeyDeleteOrRepeatWorkout: String get() = "completed_workout_screen_result_reset_or_repeat_workout"
        val inputBundleKeyWorkoutData: String get() = "workout"
        val inputBundleKeyScreenHeader: String get() = "completed_workout_screen_input_bundle_header"
        val inputBundleKeySourceScreen: String get() = "completed_workout_screen_input_bundle_source_screen"
    }
}
