/*
 * Shows a program's details in a full-height bottom sheet whose content is a Compose screen backed
 * by ProgramDetailsViewModel. Loading starts in onCreate from the fragment arguments, and the
 * Compose screen forwards every user action to the view model. collectState watches the view
 * model's action state and reacts by navigating, showing a dialog or an error, or opening the
 * video player, then calls a matching view model method to acknowledge each event it handled. The
 * sheet's expand and drag behaviour is set once, after the first layout pass.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.valterel.nutrition_planner.utils.Extension.navigateTo
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.Extensions.showError
import com.dranelia.method.utils.player.PlayerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_ base class, which extends BottomSheetDialogFragment and lets viewModels
 * supply an injected view model.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class ProgramDetailsBottomSheetFragment : Hilt_ProgramDetailsBottomSheetFragment() {
    /**
     * Style for the dialog window that hosts the sheet.
     */
    override fun getTheme(): Int {
        return R.style.AppNewBottomSheetTheme
    }

    /**
     * Scoped to this fragment, so the same instance outlives configuration changes.
     */
    private val viewModel by viewModels<ProgramDetailsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate rather than onViewCreated, so details are requested once per fragment
        // instance and not again when only the view is rebuilt; a missing argument is passed on as
        // null.
        val programId = arguments?.getString("program_id")
        viewModel.loadProgramDetails(programId, arguments?.getString("ARG_PROGRAM_NAME"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns null when the fragment has no context.
        return context?.run {
            ComposeView(this).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, not
                // when the view merely detaches from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // State is handed over as a lambda, so the screen reads viewModel.uiState when
                    // it composes rather than once here.
                    ProgramDetailsScreenV2(
                        uiStateProvider = { viewModel.uiState },
                        isCapture = false,
                        onReloadData = { viewModel.reloadData(it) },
                        onSwitchToPage = { viewModel.onSwitchToPage(it) },
                        onStartPhaseBtnPressed = { viewModel.onStartPhaseBtnPressed(it) },
                        onExerciseThumbnailClicked = { exerciseData ->
                            viewModel.onExerciseThumbnailClicked(exerciseData)
                        },
                        onBackBtnClicked = {
                            viewModel.onBackClicked()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume so the bar colours are applied again whenever the sheet returns to the
        // foreground.
        dimSystemBarColors(R.color.workouts_screen_bg_color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set peek height, etc. (configure BottomSheetBehavior)
        setExpandedView()
        // setExpandedView needs the view that onCreateView returned, so it must run here and not
        // earlier.
        collectState()
    }

    private fun collectState() {
        // One emission can carry several flags, and they are handled in the order below.
        collectFlowWithinLifeCycleSafe(viewModel.programDetailsActionState, Lifecycle.State.CREATED) { actionState ->
            if (actionState.backClick) {
                // The acknowledgment that follows runs even when no nav controller is found.
                findNavControllerOrNull()?.navigateUpSafe()
                viewModel.onBackNavigated()
            }
            if (actionState.backToDashboard) {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    targetFragmentId = R.id.DashboardFragment,
                    afterActionId = R.id.DashboardFragment,
                    inclusive = true,
                )
                viewModel.onBackNavigated()
            }
            // A positive value asks for the dialog and also gives the phase number: for 2, the
            // title shows 2, the message shows 3, and the neutral button switches to page 1.
            if (actionState.showDialogTryToStartPhase > 0) {
                showTryPreviousDialog(
                    actionState.showDialogTryToStartPhase,
                    {
                        viewModel.startPhaseAnyway()
                    },
                    {
                        viewModel.onSwitchToPage(actionState.showDialogTryToStartPhase - 1)
                    }
                )
                // Acknowledged as soon as the dialog is shown, not after the user picks a button.
                viewModel.dialogTryToStartPhaseShown()
            }
            if (actionState.startPhase) {
                // Pops back to the dashboard, removing the dashboard entry itself too (inclusive),
                // before starting the workout.
                navigateTo(
                    destinationId = R.id.DashboardFragment,
                    popDestinationId = R.id.DashboardFragment,
                    isInclusive = true
                )
                viewModel.movedToWorkout()
            }
            // A string resource id, where 0 means no message.
            if (actionState.failureMessage != 0) {
                activity?.showError(getString(actionState.failureMessage))
                viewModel.failureMessageShown()
            }
            // Plain-text form of the error, where an empty string means no message.
            if (actionState.failureMessageString.isNotEmpty()) {
                activity?.showError(actionState.failureMessageString)
                viewModel.failureMessageShown()
            }
            if (actionState.startVideoPlayer) {
                // Any exception while building or starting the intent becomes a toast, and
                // onVideoPlayerStarted is still called either way.
                try {
                    val intent = Intent(context, PlayerActivity::class.java)
                    intent.putExtra(
                        "VideoURL",
                        actionState.videoUrl.replace("http://", "https://")
                    )
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    viewModel.showBottomToast("Something went wrong. Failed to play the video!")
                }
                viewModel.onVideoPlayerStarted()
            }
        }
    }

    private fun setExpandedView() {
        // Waits for a layout pass so that the dialog's design_bottom_sheet container exists; the
        // listener removes itself first, so the setup runs only once.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                dialog?.let {
                    val bottomSheetDialog = it as BottomSheetDialog
                    val bottomSheet =
                        bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                    if (bottomSheet != null) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.peekHeight = 70
                        // Opened expanded with dragging turned off; any later change to the
                        // collapsed state dismisses the sheet.
                        behavior.isDraggable = false
                        behavior.addBottomSheetCallback(object :
                            BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // isAdded guards against calling dismiss on a fragment that is no
                                // longer attached.
                                if (isAdded && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                    dismiss()
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        })
                    }
                }
            }
        })
    }

    private fun showTryPreviousDialog(
        startPhaseIndex: Int,
        positiveBtnClick: () -> Unit,
        neutralBtnClick: () -> Unit,
    ) {
        // The value passed in is shown as the recommended phase, and the next number is shown as
        // the phase being started.
        val previousPhaseIndex = startPhaseIndex
        val currentPhaseIndex = startPhaseIndex + 1
        context?.let { nonNullContext ->
            val builder = MaterialAlertDialogBuilder(nonNullContext)
            builder.setTitle(getString(R.string.we_recommend_starting_with, previousPhaseIndex))
            builder.setMessage(getString(R.string.are_you_sure_you_want_to, currentPhaseIndex))
            builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
                positiveBtnClick()
            }
            builder.setNeutralButton(getString(R.string.no_take_me, previousPhaseIndex)) { _, _ ->
                neutralBtnClick()
            }
            val dialog = builder.create()
            dialog.show()
            // AlertDialog buttons are only available after show(), so the all-caps setting must
            // come after that call.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isAllCaps = false
        }
    }
}
