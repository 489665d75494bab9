/*
 * Hosts a Compose screen for building or editing a user's own workout and connects it to
 * ManageOwnWorkoutViewModel, Android navigation and result callbacks. The view model is seeded
 * from the fragment arguments. Its uiModel and actionState flows drive ManageOwnWorkoutScreen, and
 * every UI action comes back through handleAction. One-shot flags in actionState trigger
 * navigation or the image picker and are then cleared through matching consumed calls. Results
 * return through fragment result listeners, the photo picker callback and the exercise library's
 * saved state handle, and pendingDescriptionPosition links a description dialog to the row that
 * opened it.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component.ManageOwnWorkoutScreen
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction
import dagger.hilt.android.AndroidEntryPoint

/**
 * The explicit Fragment argument makes the class extend the generated
 * Hilt_ManageOwnWorkoutFragment directly, so the base class name must stay in step with this class
 * name.
 */
@AndroidEntryPoint(Fragment::class)
class ManageOwnWorkoutFragment : Hilt_ManageOwnWorkoutFragment() {

    /**
     * Scoped to this fragment, so edits survive configuration changes but not removal of the
     * fragment.
     */
    private val viewModel: ManageOwnWorkoutViewModel by viewModels()

    // Exercise row whose description is being edited; -1 when none
    private var pendingDescriptionPosition: Int = -1

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires; a null uri (picker cancelled) leaves the cover
     * unchanged.
     */
    private val imagePicker = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) viewModel.onPickCoverResult(uri)
    }

    /**
     * Enabled from the start so system back goes to the view model instead of popping directly;
     * the actual pop only happens later through popBackEvent and popBackStackSafely.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!isAvailable()) return
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so a recreated view reloads the arguments; missing
        // arguments are treated as an empty Bundle.
        viewModel.loadArgs(arguments ?: Bundle())
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, which can end before the
            // fragment itself does.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // collectAsStateWithLifecycle stops collecting while the lifecycle is below
                    // STARTED, so background emissions do not recompose.
                    val uiModel by viewModel.uiModel.collectAsStateWithLifecycle()
                    val actionState by viewModel.actionState.collectAsStateWithLifecycle()

                    ManageOwnWorkoutScreen(
                        uiModel,
                        actionState,
                        ::handleAction
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the callback is removed with the view; if no activity is
        // returned, no callback is added and back falls through to default handling.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        observeActionState()
        observePopBackEvent()
        observeFragmentResults()
        observeExerciseLibraryResult()
    }

    /**
     * Almost every action is forwarded to the view model; only ExerciseDescriptionClicked opens a
     * dialog here and NavigateToPaywall navigates directly.
     */
    private fun handleAction(action: ManageOwnWorkoutAction) {
        when (action) {
            ManageOwnWorkoutAction.BackPressed -> viewModel.onBackPressed()
            ManageOwnWorkoutAction.OpenDrafts -> viewModel.openBottomSheetDraftWorkouts()
            ManageOwnWorkoutAction.PickCoverClicked -> viewModel.onPickCoverClicked()
            ManageOwnWorkoutAction.RemoveCoverClicked -> viewModel.onRemoveCoverClicked()
            is ManageOwnWorkoutAction.WorkoutNameChanged -> viewModel.onWorkoutNameChange(action.name)
            ManageOwnWorkoutAction.AddExerciseClicked -> viewModel.onAddExerciseClicked()

            is ManageOwnWorkoutAction.SupersetButtonClicked -> viewModel.onSupersetButtonClicked(action.position)
            is ManageOwnWorkoutAction.ExerciseDescriptionClicked -> showDescriptionEditor(action.position)
            is ManageOwnWorkoutAction.DeleteExercise -> viewModel.onDeleteExercise(action.position)
            is ManageOwnWorkoutAction.ExerciseMoved -> viewModel.onExerciseMoved(action.fromIndex, action.toIndex)
            is ManageOwnWorkoutAction.ExerciseDragStarted -> viewModel.onExerciseDragStarted(action.fromIndex)
            ManageOwnWorkoutAction.ExerciseDragEnded -> viewModel.onExerciseDragEnded()
            is ManageOwnWorkoutAction.ExerciseNameChanged -> viewModel.onExerciseFieldChanged(action.position, name = action.name)
            is ManageOwnWorkoutAction.ExerciseSetsChanged -> viewModel.onExerciseFieldChanged(action.position, sets = action.sets)
            is ManageOwnWorkoutAction.ExerciseRepsChanged -> viewModel.onExerciseFieldChanged(action.position, reps = action.reps)
            is ManageOwnWorkoutAction.ExerciseRirChanged -> viewModel.onExerciseFieldChanged(action.position, rir = action.rir)
            is ManageOwnWorkoutAction.ExerciseRestChanged -> viewModel.onExerciseFieldChanged(action.position, rest = action.rest)
            is ManageOwnWorkoutAction.ExerciseTimeChanged -> viewModel.onExerciseFieldChanged(action.position, time = action.time)

            ManageOwnWorkoutAction.SaveWorkoutClicked -> viewModel.onSaveWorkoutClicked()
            ManageOwnWorkoutAction.SaveDraftClicked -> viewModel.onSaveDraftClicked()

            ManageOwnWorkoutAction.ConfirmBackDiscard -> viewModel.onConfirmBackDiscard()
            ManageOwnWorkoutAction.ConfirmBackSaveDraft -> viewModel.onConfirmBackSaveDraft()
            ManageOwnWorkoutAction.ConfirmBackSecondOk -> viewModel.onConfirmBackSecondOk()

            is ManageOwnWorkoutAction.AddToCurrentProgramConfirmed -> viewModel.onAddToCurrentProgramConfirmed(action.workout)
            ManageOwnWorkoutAction.AddToCurrentProgramDismissed -> viewModel.onAddToCurrentProgramDismissed()

            ManageOwnWorkoutAction.DraftBottomSheetDismiss -> viewModel.closeDraftBottomSheet()
            ManageOwnWorkoutAction.DraftBottomSheetAnimEnd -> viewModel.onDraftBottomSheetAnimEnded()
            is ManageOwnWorkoutAction.DeleteDraft -> viewModel.deleteDraftWorkoutAt(action.draftIndex)

            // These consumed actions come from the screen after it has shown a dialog or error, so
            // the view model can clear that piece of state.
            ManageOwnWorkoutAction.ConfirmBackFirstConsumed -> viewModel.onConfirmBackFirstConsumed()
            ManageOwnWorkoutAction.ConfirmBackSecondConsumed -> viewModel.onConfirmBackSecondConsumed()
            ManageOwnWorkoutAction.ValidationErrorConsumed -> viewModel.onValidationErrorConsumed()
            ManageOwnWorkoutAction.SubscriptionErrorConsumed -> viewModel.onSubscriptionErrorConsumed()
            ManageOwnWorkoutAction.NormalErrorConsumed -> viewModel.onNormalErrorConsumed()

            ManageOwnWorkoutAction.NavigateToPaywall -> getSafeActivityV2()?.let { (it as? MainActivity)?.safeNavigateToId(R.id.payWallFragment) }
        }
    }

    /**
     * Stores the row before showing the dialog because the edited text returns later through the
     * "CreateExerciseAdapter" listener; getOrNull turns an out-of-range position into an empty
     * description instead of throwing.
     */
    private fun showDescriptionEditor(position: Int) {
        pendingDescriptionPosition = position
        val description = viewModel.uiModel.value.exercises.getOrNull(position)?.description.orEmpty()

        val descriptionFragment = DescriptionFragment().apply {
            arguments = bundleOf("description" to description)
        }

        // Shown on parentFragmentManager, the same manager observeFragmentResults listens on, so
        // the result reaches this fragment.
        descriptionFragment.show(parentFragmentManager, "descriptionFragment")
    }

    /**
     * Disables this fragment's own callback so the dispatcher passes the press to the next handler
     * and does not loop back into viewModel.onBackPressed; finally re-enables it even if the pop
     * throws, and exceptions are only logged.
     */
    private fun popBackStackSafely() {
        val activity = activity ?: return
        onBackPressedCallback.isEnabled = false
        try {
            activity.onBackPressedDispatcher.onBackPressed()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        } finally {
            onBackPressedCallback.isEnabled = true
        }
    }

    private fun observePopBackEvent() {
        collectFlowWithinLifeCycleSafe(viewModel.popBackEvent) {
            // Posting defers the pop until the current message finishes on the view's thread; with
            // no view, it pops immediately.
            view?.post { popBackStackSafely() } ?: popBackStackSafely()
        }
    }

    private fun observeActionState() {
        // Each flag is handled on its own and then cleared through its consumed call, so a
        // repeated emission of the same state does not navigate or launch twice.
        collectFlowWithinLifeCycleSafe(viewModel.actionState) { state ->
            if (state.navigateToExerciseLibrary) {
                getSafeActivityV2()?.let { (it as? MainActivity)?.safeNavigateToId(R.id.exerciseLibraryFragment) }
                viewModel.onNavExerciseLibraryConsumed()
            }
            if (state.navigateToDashboard) {
                // Passes DashboardFragment both as the target and with inclusive = true when
                // returning to the dashboard.
                getSafeActivityV2()?.let { (it as? MainActivity)?.safeNavigateToId(R.id.DashboardFragment, null, false, R.id.DashboardFragment, inclusive = true) }
                viewModel.onNavDashboardConsumed()
            }
            if (state.navigateToPaywall) {
                getSafeActivityV2()?.let { (it as? MainActivity)?.safeNavigateToId(R.id.payWallFragment) }
                viewModel.onNavPaywallConsumed()
            }
            if (state.launchImagePicker) {
                // ImageOnly limits the picker to images; the chosen uri arrives in the imagePicker
                // callback.
                imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                viewModel.onImagePickerLaunchConsumed()
            }
        }
    }

    private fun observeFragmentResults() {
        // Applied only while a row is pending, then reset to -1, so a later stray result or a
        // bundle without "description" changes nothing.
        parentFragmentManager.setFragmentResultListener("CreateExerciseAdapter", viewLifecycleOwner) { _, bundle ->
            bundle.getString("description")?.let { description ->
                if (pendingDescriptionPosition >= 0) {
                    viewModel.onExerciseDescriptionEdited(pendingDescriptionPosition, description)
                    pendingDescriptionPosition = -1
                }
            }
        }

        // Listens on the activity's supportFragmentManager rather than the parent one; a missing
        // "adapterPosition" falls back to -1 and is ignored.
        activity?.supportFragmentManager?.setFragmentResultListener("CREATE_OWN_WORKOUT_RESULT_KEY", viewLifecycleOwner) { _, bundle ->
            val pos = bundle.getInt("adapterPosition", -1)
            if (pos >= 0) viewModel.onDraftPicked(pos)
        }

        // Any result under this key reopens the drafts bottom sheet; its bundle is not read.
        activity?.supportFragmentManager?.setFragmentResultListener("BACK_TO_DRAFT_LIST_RESULT_KEY", viewLifecycleOwner) { _, _ ->
            viewModel.openBottomSheetDraftWorkouts()
        }
    }

    private fun observeExerciseLibraryResult() {
        // Navigation's getBackStackEntry throws when createOwnWorkoutFragment is not on the back
        // stack; the exception is logged and the method returns without observing anything.
        val savedState = try {
            (activity as? MainActivity)
                ?.navController
                ?.getBackStackEntry(R.id.createOwnWorkoutFragment)
                ?.savedStateHandle
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } ?: return

        // The flow starts at null, so any non-null value, true or false, counts as an exercise
        // library result.
        collectFlowWithinLifeCycleSafe(savedState.getStateFlow<Boolean?>("RESULT_IS_ADDED", null)) {
            if (it != null) {
                viewModel.onAddExerciseResult()
                try {
                    // Removing the key keeps the same stored result from being handled again if
                    // collection restarts.
                    savedState.remove<Boolean>("RESULT_IS_ADDED")
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }
}
