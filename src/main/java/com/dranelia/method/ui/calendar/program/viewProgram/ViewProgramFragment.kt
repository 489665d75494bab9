/*
 * Shows one workout program on a Compose screen, wires its callbacks to ViewProgramViewModel, and
 * turns the view model's flows into navigation, messages and dialogs. Arguments go to the view
 * model in onCreate, before any view exists. onViewCreated then collects the navigation flow and
 * the event flow, and registers a listener for the paywall's fragment result. Each event from the
 * event flow is acknowledged back to the view model once handled, so it is not acted on again. The
 * window layout flag is set in onResume and cleared in onPause, so it applies only while this
 * screen is in front.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerHorizontal
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.ui.calendar.program.viewProgram.components.ViewProgramScreen
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramNavigationState
import com.dranelia.method.ui.subscription.PayWallFragment
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.utils.Extensions
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_ViewProgramFragment base class, and viewModels() scopes the view model
 * to this fragment so it outlives view recreation.
 */
@AndroidEntryPoint(Fragment::class)
class ViewProgramFragment : Hilt_ViewProgramFragment() {

    // ViewModels
    private val viewProgramViewModel : ViewProgramViewModel by viewModels<ViewProgramViewModel>()

    /**
     * This runs on every fragment creation, including recreation, so readArguments always runs
     * before the view is built and before any flow is collected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewProgramViewModel.readArguments(this.arguments)
    }

    /**
     * Returns null when the fragment has no context; otherwise it returns a ComposeView whose
     * content reads state from the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = context?.let {
        ComposeView(it).apply {
            // In Compose world
            setContent {
                // Dispose of the Composition when the view tree lifecycle is destroyed
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                // System back goes through closeScreen, just like the on-screen back button, so
                // both leave only when the moveBack event comes back from the view model.
                BackHandler {
                    viewProgramViewModel.closeScreen()
                }

                // Dialog visibility lives only in this composition; remember, unlike
                // rememberSaveable, does not keep it when the composition is recreated, so an open
                // dialog closes on a configuration change.
                val showConfirmDeleteDialog = remember { mutableStateOf(false) }

                // UI and button state are passed as lambdas, so ViewProgramScreen reads them only
                // where it needs them and not while building this call.
                ViewProgramScreen(
                    uiDataState = { viewProgramViewModel.uiDataState },
                    buttonsState = {viewProgramViewModel.buttonsState},
                    onEditClick = { viewProgramViewModel.checkToNavigateToCreateOwnProgramFirstStep() },
                    onDeleteClick = { showConfirmDeleteDialog.value = true },
                    onProgramDetailsClick = { viewProgramViewModel.onProgramDetailsButtonClicked() },
                    onStartProgramClick = { viewProgramViewModel.onStartProgramBtnClicked() },
                    onBackClick = { viewProgramViewModel.closeScreen() },
                    onReload = { viewProgramViewModel.reloadData() },
                )

                // Confirming only asks the view model to delete; leaving the screen waits for
                // isDeletedCustomProgramSuccessful on the event flow.
                DialogConfirmDeleteCustom(
                    visibleProvider = { showConfirmDeleteDialog.value },
                    onDismiss = { showConfirmDeleteDialog.value = false },
                    onDelete = { viewProgramViewModel.deleteCustomProgram() }

                )
            }
        }
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars, and the bars are then
     * dimmed to the screen's background colour.
     */
    private fun setStatusBarColor() {
        val window: Window? = safeActivityV2?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        dimSystemBarColors(R.color.workouts_screen_bg_color)
    }

    /**
     * Clearing the flag before super.onPause undoes the layout setup from onResume, so screens
     * shown later lay out normally.
     */
    override fun onPause() {
        val window: Window? = safeActivityV2?.window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onPause()
    }

    override fun onDestroy() {

        // The view model is asked to release its screenshot before the fragment finishes being
        // destroyed.
        viewProgramViewModel.releaseScreenshot()

        super.onDestroy()

    }

    // initiate UI listeners and set up data
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing navigationState from ViewModel
        collectFlowWithinLifeCycleSafe(viewProgramViewModel.navigationState) { state ->
            when (state) {
                is ViewProgramNavigationState.PayWall -> {
                    // Get the arguments bundle for PayWallFragment
                    val payWallBundle = PayWallFragment.getSingleProgramBundle(state.passedProgramJson)

                    // Navigate to PayWallFragment
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                        R.id.payWallFragment,
                        payWallBundle
                    )
                }

                is ViewProgramNavigationState.StandBy -> {
                    // Nothing to do
                }
            }
        }

        // With minActiveState CREATED, events are still handled while the fragment is stopped but
        // still created; several flags can be set at once, and each one is handled in the order
        // below.
        collectFlowWithinLifeCycleSafe(viewProgramViewModel.eventState, minActiveState = Lifecycle.State.CREATED) { state ->

            // CHECK MOVE BACK EVENT
            if (state.moveBack) {
                // Navigate up first and then acknowledge it, so moveBack is cleared and a new
                // emission will not pop the screen a second time.
                findNavControllerOrNull().navigateUpSafe()
                viewProgramViewModel.onMovedBack()
            }

            // CHECK FAILURE MESSAGE EVENT
            if (state.failureMessage != 0) {
                // A non-zero failureMessage is a string resource id read through getString. If the
                // activity is gone, the message is dropped but still acknowledged.
                activity?.let {
                    with(Extensions) { it.showFailureMessage(getString(state.failureMessage)) }
                }
                viewProgramViewModel.failureMessageShown()
            }

            // CHECK FAILURE MESSAGE EVENT
            if (state.failureMessageString.isNotEmpty()) {
                // A plain-text message takes the same path, and the same failureMessageShown call
                // acknowledges it.
                activity?.let {
                    with(Extensions) { it.showFailureMessage(state.failureMessageString) }
                }
                viewProgramViewModel.failureMessageShown()
            }

            // CHECK MOVE TO PROGRAM DETAILS
            if (state.moveToProgramDetails) {
                (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                    R.id.programDetailsFragment, bundleOf(
                        ARG_PROGRAM_ID to state.programIdArgument,
                        ARG_PROGRAM_NAME to state.programNameArgument
                    )
                )
                // Acknowledging the event stops a later emission from pushing program details
                // again on top of the first one.
                viewProgramViewModel.onMovedToProgramDetails()
            }

            // CHECK EVENT MOVE TO ADD A PROGRAM
            if (state.startNewProgram) {
                // Starting a new program leaves this screen and clears the back stack down to the
                // dashboard.
                popUpToDashboardScreen()
                viewProgramViewModel.onMovedToAddAProgram()
            }

            // CHECK EVENT MOVE BACK TO CALLER as it is deleted
            if (state.isDeletedCustomProgramSuccessful) {
                // Once the deletion succeeds, this screen is popped and the whole event state is
                // reset.
                with(Extension) { this@ViewProgramFragment.popBackStack() }
                viewProgramViewModel.resetState()
            }

            // CHECK NAVIGATE TO CREATE OWN PROGRAM FIRST STEP
            if(state.navigateToCreateOwnProgramFirstStep) {

                    // When the edit data is null nothing opens, but the flag is reset below all
                    // the same.
                    showCreateOwnProgramFirstStepFragment(
                        programDetailsArgs = state.navigateToCreateOwnProgramFirstStepData
                    )
                    viewProgramViewModel.resetStateNavigateToCreateOwnProgramFirstStep()
            }

        }
        // initialise the callbacks after purchase screen is dismissed
        setFragmentResultListeners()
    }

    /**
     * The listener sits on the activity's fragment manager but is tied to the view lifecycle, so
     * it is removed when the view is destroyed and added again on the next onViewCreated. A result
     * of 1 or 2 counts as a purchase; a missing key reads as 0 and is ignored.
     */
    private fun setFragmentResultListeners() {
        viewLifecycleOwnerOrNull?.also { lifecycleOwner ->
            safeActivityV2
                ?.supportFragmentManager
                ?.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS",
                    lifecycleOwner
                ) { _, bundle ->
                    val result = bundle.getInt(
                        "KEY_RESULT_PURCHASE", 0
                    )
                    // check any purchase success
                    val isPurchaseSuccess = (result == 1
                            || result == 2)
                    // if successfully purchased
                    if (isPurchaseSuccess) {
                        //check subscriptions update the button states
                        viewProgramViewModel.updateButtonStates()
                    }
                }
        }
    }

    /**
     * The flag is set again on each resume because onPause clears it.
     */
    override fun onResume() {
        super.onResume()
        // Set status bar color on resume
        setStatusBarColor()
    }

    /**
     * Navigating to the dashboard with popUpToDashboard and popUpToInclusive set to false removes
     * every entry above the dashboard but keeps the dashboard itself.
     */
    private fun popUpToDashboardScreen() {
        (safeActivityV2 as? MainActivity)?.safeNavigateToId(
            R.id.DashboardFragment,
            popUpToId = R.id.DashboardFragment,
            popUpToInclusive = false
        )
    }

    /**
     * Opens the first step of the custom program editor with the current program's plan, weeks,
     * level, equipment and notes already filled in; it needs the activity's fragment manager.
     */
    private fun showCreateOwnProgramFirstStepFragment(programDetailsArgs: ProgramDetails?) {
        if (programDetailsArgs != null) {
            safeActivityV2?.supportFragmentManager?.let { fragmentManager ->

                CreateOwnProgramFirstStepFragment.editCustomProgram(fragmentManager = fragmentManager,
                    selectedProgram = programDetailsArgs.workoutPlan,
                    selectedNrWeeks = programDetailsArgs.weeks,
                    selectedExperienceLevel = programDetailsArgs.experienceLevel,
                    selectedEquipment = programDetailsArgs.equipment,
                    programNotes = programDetailsArgs.programNotes
                )
            }
        }
    }

    /**
     * The dialog is built only while visibleProvider returns true, and Compose removes it once the
     * provider turns false.
     */
    @Composable
    private fun DialogConfirmDeleteCustom(
        visibleProvider: () -> Boolean,
        onDismiss: () -> Unit,
        onDelete: () -> Unit
    ) {

        if (visibleProvider()) {
            // Tapping outside the dialog or pressing back calls onDismiss, which hides it without
            // deleting anything.
            Dialog(onDismissRequest = onDismiss) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.radius_32)))
                        .padding(dimensionResource(R.dimen.padding_24))
                ) {
                    Text(
                        text = stringResource(R.string.title_dialog_delete_program),
                        style = AppTextStyle.size18Bold.copy(color = Color.Black))
                    Text(
                        text = stringResource(id = R.string.message_dialog_delete_program),
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_default)
                        ),
                        style = AppTextStyle.size16.copy(color = Color.Black))
                    // 2 Buttons: Go back, Delete
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(R.dimen.padding_default)),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ){
                        //Buttons
                        Text(
                            text = stringResource(R.string.completed_workout_dialog_button_go_back),
                            modifier = Modifier.singleClick {
                                // Go back only hides the dialog; singleClick lets the tap through
                                // once.
                                onDismiss()
                            },
                            style = AppTextStyle.size16Medium.copy(color = colorResource(R.color.colorPrimary))
                        )
                        SpacerHorizontal(width = dimensionResource(id = R.dimen.padding_30))

                        Text(
                            text = stringResource(R.string.delete),
                            modifier = Modifier.singleClick {
                                // The delete request goes out first, then the dialog closes, so a
                                // second tap cannot send the delete again.
                                onDelete()
                                onDismiss()
                            },
                            style = AppTextStyle.size16Medium.copy(color = colorResource(R.color.delete_icon_tint))
                        )
                    }
                }
            }
        }
    }

    /**
     * ARG_PROGRAM_ID and ARG_PROGRAM_NAME are the keys in the bundle passed to the program details
     * screen.
     */
    companion object {
        const val ARG_PROGRAM_NAME = "ARG_PROGRAM_NAME"
        const val ARG_PROGRAM_ID = "program_id"
        const val ARG_PROGRAM_TYPE = "ARG_PROGRAM_TYPE"
    }
}
