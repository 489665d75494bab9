/*
 * Lets the user replace exercises in a list shown in a bottom sheet, using two fragment-scoped
 * view models: one for the outer list and its save and close actions, one for the inner switch
 * sheet and its confirmation dialog. The Compose content renders both states and routes each user
 * event to the matching view model. Flows from both models drive the side effects: dismissing the
 * sheet, opening the exercise library and sending results to other screens. Choices made in the
 * library come back through the current back stack entry's saved state handle.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.setFragmentResultOnFragmentManager
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutEvent
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseNavigationState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names BottomSheetDialogFragment as the real superclass, and the Hilt base class
 * supplies injection.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SwitchExercisePreWorkoutBottomSheetFragment : Hilt_SwitchExercisePreWorkoutBottomSheetFragment() {

    /**
     * Both models are scoped to this fragment, so they live and die with it and keep their state
     * across configuration changes.
     */
    private val viewModel: SwitchExercisePreWorkoutViewModel by viewModels()
    private val switchExerciseViewModel: SwitchExerciseBottomSheetViewModelV2 by viewModels()

    companion object {
        // Key for the empty result set when the outer model asks to close, so the caller learns
        // the sheet has finished.
        const val REQUEST_KEY = "SwitchExercisePreWorkoutBottomSheet_requestKey"
    }

    override fun getTheme() = R.style.DialogTheme

    override fun onStart() {
        super.onStart()
        // Returns without changes when the dialog does not exist or is not a bottom sheet dialog.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val behaviour = bottomSheetDialog.behavior

        with(behaviour) {
            // Opens at full height, and skipCollapsed makes a drag down hide the sheet instead of
            // stopping at a peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(
            R.layout.bottomsheet_switch_exercise_pre_workout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collectors are registered before the content is set, so no event from either model
        // is emitted without a listener.
        collectNavEvent()
        collectSwitchNavigationState()
        collectExceededSwitchedExercises()
        listenForSwitchedExerciseFromLibrary()
        setupComposeView()
    }

    private fun setupComposeView() {
        // Does nothing if the inflated layout has no composeView.
        val composeView = view?.findViewById<ComposeView>(R.id.composeView) ?: return

        composeView.apply {
            // Disposes the composition with the fragment's view lifecycle rather than on window
            // detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
                val sheetUiState = switchExerciseViewModel.uiState.collectAsStateWithLifecycle().value

                AppTheme {
                    // Always enabled, so back dismisses the whole dialog even while the inner
                    // sheet is showing.
                    BackHandler(true) { dialog?.dismiss() }

                    SwitchExercisePreWorkoutBottomSheetScreen(
                        uiState = uiState,
                        switchSheetUiState = sheetUiState,
                        onSheetEvent = { event ->
                            when (event) {
                                // Unlike the nav-event close below, this path dismisses without
                                // setting the REQUEST_KEY result.
                                SwitchExercisePreWorkoutEvent.CloseScreen -> dialog?.dismiss()
                                SwitchExercisePreWorkoutEvent.Save -> viewModel.onSavePressed()
                                is SwitchExercisePreWorkoutEvent.SwitchExercise -> viewModel.onItemSwitchPressed(
                                    event.itemKey
                                )
                                else -> {}
                            }
                        },
                        onInnerSheetEvent = { event ->
                            when (event) {
                                // Hides the inner sheet in its own model and tells the outer
                                // model, so both agree that it is closed.
                                SwitchExerciseSheetEvent.Dismiss -> {
                                    switchExerciseViewModel.hideInnerSheet()
                                    viewModel.onBottomSheetDismissed()
                                }
                                SwitchExerciseSheetEvent.ViewAll -> switchExerciseViewModel.onViewAllBtnPressed()
                                SwitchExerciseSheetEvent.SwitchConfirm -> switchExerciseViewModel.onSwitchConfirmPressed()
                                is SwitchExerciseSheetEvent.ItemPressed -> switchExerciseViewModel.onItemPressed(
                                    event.key
                                )
                            }
                        },
                        switchDialogStateProvider = { switchExerciseViewModel.dialogState },
                        onSwitchExerciseDialogEvent = { event ->
                            when (event) {
                                is SwitchExerciseDialogEvent.ScopeSelected -> switchExerciseViewModel.onScopeSelected(
                                    event.scope
                                )

                                // The notes toggle, proceed and dismiss actions of the
                                // confirmation dialog all act only on the switch model.
                                SwitchExerciseDialogEvent.TransferNotesToggled -> switchExerciseViewModel.onTransferNotesToggled()
                                SwitchExerciseDialogEvent.Proceed -> switchExerciseViewModel.onSwitchProceed()
                                SwitchExerciseDialogEvent.OnDismissed -> switchExerciseViewModel.resetDialogState()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun collectNavEvent() {
        collectFlowWithinLifeCycleSafe(viewModel.navEvent) { event ->
            when (event) {
                is SwitchExercisePreWorkoutEvent.CloseScreen -> {
                    // The result carries no data; the listener only learns that the close
                    // happened.
                    setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
                    dialog?.dismiss()
                    // Clears the event after handling, so a later collection does not act on the
                    // same value again.
                    viewModel.resetNavEvent()
                }

                SwitchExercisePreWorkoutEvent.OpenInnerSheet -> {
                    // Loads the inner sheet's options into the switch model, and its uiState then
                    // drives what the inner sheet shows.
                    switchExerciseViewModel.loadData()
                    viewModel.resetNavEvent()
                }

                else -> {}
            }
        }
    }

    private fun collectSwitchNavigationState() {
        collectFlowWithinLifeCycleSafe(switchExerciseViewModel.navigationState) { state ->
            when (state) {
                is SwitchExerciseNavigationState.SwitchAndClose -> {
                    // Hands the chosen exercise and its flags to the outer model, then hides and
                    // resets, so the state is handled only once.
                    viewModel.onExerciseSwitched(
                        state.exercise,
                        state.isIgnoreSwitch,
                        state.isTransferNotes
                    )
                    switchExerciseViewModel.hideInnerSheet()
                    switchExerciseViewModel.resetNavigationState()
                }

                is SwitchExerciseNavigationState.SwapAndClose -> {
                    // A swap also passes the other sub exercises so the outer model can rebuild
                    // the group.
                    viewModel.onSubExerciseSwapped(
                        state.exercise,
                        state.otherSubExercises,
                        state.isIgnoreSwitch,
                        state.isTransferNotes
                    )
                    switchExerciseViewModel.hideInnerSheet()
                    switchExerciseViewModel.resetNavigationState()
                }

                SwitchExerciseNavigationState.ViewAll -> {
                    // With no current exercise, the name sent is empty and the transfer-notes
                    // option is off.
                    val currentExercise = viewModel.getCurrentExercise()
                    val bundle = Bundle().apply {
                        // These flags make the library allow a single pick, titled as a switch
                        // action, and hide the progression warning.
                        putBoolean("singleSelection", true)
                        putString("customActionTitle", getString(R.string.switch_exercise))
                        putString(
                            "KEY_BUNDLE_CURRENT_EXERCISE_NAME",
                            currentExercise?.exerciseName ?: ""
                        )
                        putBoolean("KEY_BUNDLE_SHOW_PROGRESSION_WARNING", false)
                        // Transfer notes are offered only when the current exercise has a user
                        // note.
                        putBoolean(
                            "KEY_BUNDLE_SHOW_TRANSFER_NOTES",
                            currentExercise?.userNote != null
                        )
                    }

                    (safeActivityV2 as? MainActivity)?.apply {
                        // Navigation happens only when the host activity is MainActivity.
                        safeNavigateToId(R.id.exerciseLibraryFragment, bundle)
                    }
                    // Closes the inner sheet before leaving, and the library's answer comes back
                    // through listenForSwitchedExerciseFromLibrary.
                    switchExerciseViewModel.hideInnerSheet()
                    viewModel.onBottomSheetDismissed()
                    switchExerciseViewModel.resetNavigationState()
                }

                SwitchExerciseNavigationState.StandBy -> {}
            }
        }
    }

    private fun collectExceededSwitchedExercises() {
        collectFlowWithinLifeCycleSafe(switchExerciseViewModel.exceededSwitchedExercises) { errorMessage ->
            if (errorMessage.isBlank()) return@collectFlowWithinLifeCycleSafe
            // Sends the limit message through the fragment manager for another screen to show,
            // then closes the inner sheet and clears the message so it is not sent twice.
            setFragmentResultOnFragmentManager("KEY_REQUEST_EXCEEDED_LIMIT_SWITCHED_EXERCISE") {
                bundleOf("message" to errorMessage)
            }
            viewModel.onBottomSheetDismissed()
            switchExerciseViewModel.resetStateExceedSwitchedExercises()
        }
    }

    private fun listenForSwitchedExerciseFromLibrary() {
        // Uses the back stack entry current at view creation, which receives the library's results
        // when the user navigates back; returns without listening if there is no such entry.
        val savedStateHandle =
            (safeActivityV2 as? MainActivity)?.navController?.currentBackStackEntry?.savedStateHandle
                ?: return
        savedStateHandle.getLiveData<Boolean>("RESULT_IS_SWITCHED")
            .observe(viewLifecycleOwner) { isSwitched ->
                if (isSwitched != null) {
                    // LiveData replays its latest value to new observers, so the key is cleared
                    // first; the null this emits is skipped by the check above.
                    savedStateHandle["RESULT_IS_SWITCHED"] = null
                    // A missing notes flag defaults to false and is cleared in the same way.
                    val isTransferNotes = savedStateHandle.get<Boolean>(
                        "RESULT_IS_TRANSFER_NOTES"
                    ) ?: false
                    savedStateHandle["RESULT_IS_TRANSFER_NOTES"] = null
                    viewModel.onExerciseSwitchedFromLibrary(isSwitched, isTransferNotes)
                }
            }
    }
}
