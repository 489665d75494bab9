/*
 * Shows one program's details in a Compose screen hosted by a fragment, and turns view-model state
 * into navigation, error messages and a delete dialog. The fragment passes its arguments to
 * ViewProgramViewModel in onCreate, then builds a ComposeView whose callbacks forward user actions
 * to the view model. It collects two flows: navigationState for paywall and dashboard routes, and
 * eventState for one-shot flags. After acting on a flag, it calls back into the view model so the
 * same event is not handled twice. A paywall fragment result refreshes the button states, and a
 * window flag set in onResume is cleared in onPause.
 */
package com.dranelia.method.ui.viewProgram

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppDimension
import com.dranelia.method.utils.buttonTextStyle
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.window.Dialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.valterel.nutrition_planner.utils.Extension.popBackStack
import com.dranelia.method.MainActivity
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
import com.dranelia.method.ui.subscription.PayWallFragment
import com.dranelia.method.ui.viewProgram.components.ViewProgramScreen
import com.dranelia.method.ui.viewProgram.model.ViewProgramNavigationState
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.utils.Extensions.showError
import dagger.hilt.android.AndroidEntryPoint

@Composable
fun UnselectedCategory (
    categoryName: String
){
    // The spacer is emitted into the caller's layout before the chip, so in a row every unselected
    // chip, including the first, gets an 8dp gap on its leading side.
    Spacer(Modifier.width(8.dp))
    Box(
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.white_background_color),
                shape = AppDimension.roundedShape100
            )
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.input_chip_border),
                shape = AppDimension.roundedShape100
            )
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            text = categoryName,
            color = colorResource(id = R.color.secondary_text_color),
            style = buttonTextStyle,
        )
    }
}

/**
 * The default colour and label are read from resources inside composition, so a caller that passes
 * nothing gets the green "program" chip.
 */
@Composable
fun SelectedCategory(
    modifier: Modifier = Modifier,
    bgColor: Color = colorResource(id = R.color.new_green_primary_view),
    text: String = stringResource(id = R.string.program)
) {
    Box(
        modifier = modifier.background(
            color = bgColor,
            shape = AppDimension.roundedShape100
        )
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            text = text,
            color = colorResource(id = R.color.highlighted_input_chip_text_color),
            style = buttonTextStyle,
        )
    }
}

/**
 * The explicit base class is the Hilt-generated fragment that the annotation requires when the
 * superclass is named in the annotation.
 */
@AndroidEntryPoint(Fragment::class)
class ViewProgramFragment : Hilt_ViewProgramFragment() {

    companion object{
        /**
         * These are bundle keys: the name and ID keys label the arguments sent to the program
         * details sheet when eventState asks for it.
         */
        const val ARG_PROGRAM_NAME = "ARG_PROGRAM_NAME"
        const val ARG_PROGRAM_ID = "program_id"
        const val ARG_PROGRAM_TAGS = "ARG_PROGRAM_TAGS"
    }

    /**
     * Scoped to this fragment, so the view model outlives view recreation and keeps the arguments
     * it has already read.
     */
    private val viewProgramViewModel: ViewProgramViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, so the state collected in onViewCreated
        // is built from this fragment's arguments.
        viewProgramViewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If no context is attached, no view is returned.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than to
                // the window, so it is released when the view is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // System back is sent to the view model instead of popping directly, so back
                    // follows the same path as the header arrow.
                    BackHandler {
                        viewProgramViewModel.closeScreen()
                    }

                    // Dialog visibility is kept with remember, not rememberSaveable, so an open
                    // delete dialog closes if the composition is recreated.
                    val showAlertDialog = remember{ mutableStateOf(false) }

                    // State is passed as provider lambdas, so the reads happen inside
                    // ViewProgramScreen and not in this outer content block.
                    ViewProgramScreen(
                        uiDataStateProvider = { viewProgramViewModel.uiDataState },
                        buttonsStateProvider= {viewProgramViewModel.buttonsState},
                        onEdit = {
                            viewProgramViewModel.checkToNavigateToCreateOwnProgramFirstStep()
                        },
                        onDelete = {
                            showAlertDialog.value = true
                        },
                        onShowProgramDetailsPressed = {
                            viewProgramViewModel.onProgramDetailsButtonClicked()
                        },
                        onStartPressed = {
                            viewProgramViewModel.onStartProgramBtnPressed()
                        },
                        onHeaderBackArrowClick = {
                            viewProgramViewModel.closeScreen()
                        },
                        onRetryPressed = {
                            viewProgramViewModel.reloadData()
                        }
                    )

                    // Confirming here only starts the delete; the screen leaves later, when
                    // eventState reports isDeletedCustomProgramSuccessful.
                    DialogConfirmDeleteCustom(
                        visibleProvider = {
                            showAlertDialog.value
                        },
                        onDismiss = {
                            showAlertDialog.value = false
                        },
                        onDelete = {
                            viewProgramViewModel.deleteCustomProgram()
                        }
                    )
                    
                }
            }
        }
    }

    /**
     * Runs from onResume and is paired with onPause, so the no-limits flag is set only while this
     * screen is resumed.
     */
    private fun setStatusBarColor(){
        // lets the window extend beyond the screen insets while this screen is shown
        safeActivityV2?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        dimSystemBarColors(R.color.workouts_screen_bg_color)
    }

    override fun onPause() {

        // The flag is cleared before the next screen resumes, so other screens keep normal window
        // insets.
        safeActivityV2?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onPause()
    }

    override fun onDestroy() {
        // This runs on fragment destruction, not view destruction, so the screenshot is kept
        // across view recreation within the same fragment.
        viewProgramViewModel.releaseScreenshot()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each navigation goes through MainActivity, so if the host activity is of another type
        // the cast yields null and nothing happens; StandBy is a deliberate no-op.
        collectFlowWithinLifeCycleSafe(viewProgramViewModel.navigationState){state->
            when(state){
                is ViewProgramNavigationState.PayWallWithSingleProgram -> {
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.payWallFragment, PayWallFragment.getSingleProgramBundle(passedJson = state.passedProgramJson))
                }
                is ViewProgramNavigationState.PayWallWithoutSingleProgram -> {
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
                }
                is ViewProgramNavigationState.BackToDashboard -> {
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                        targetFragmentId = R.id.DashboardFragment,
                        afterActionId = R.id.DashboardFragment,
                        inclusive = true
                    )
                }
                is ViewProgramNavigationState.StandBy -> {}
            }
        }

        // The flags in one emission are checked independently and in this order, so a single
        // emission can trigger several actions; each branch calls its matching view-model method
        // so a re-emitted state does not repeat the action.
        collectFlowWithinLifeCycleSafe(viewProgramViewModel.eventState, state = Lifecycle.State.CREATED){ uiState->
            if (uiState.moveBack) {
                // Navigates up first, then tells the view model, so moveBack is cleared only after
                // the navigation was attempted.
                findNavControllerOrNull().navigateUpSafe()
                viewProgramViewModel.onMovedBack()
            }
            // failureMessage is a string resource ID, and 0 means there is no message.
            if (uiState.failureMessage != 0){
                activity?.let {
                    showError(it, getString(uiState.failureMessage))
                }
                viewProgramViewModel.failureMessageShown()
            }
            // The plain-string error goes through the same failureMessageShown call as the
            // resource form.
            if (uiState.failureMessageString.isNotEmpty()){
                activity?.let {
                    showError(it, uiState.failureMessageString)
                }
                viewProgramViewModel.failureMessageShown()
            }
            // Opens the details sheet with the program ID and name under ARG_PROGRAM_ID and
            // ARG_PROGRAM_NAME.
            if (uiState.moveToProgramDetails) {
                (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.programDetailsBottomSheet, bundleOf(ARG_PROGRAM_ID to uiState.programIdArgument,ARG_PROGRAM_NAME to uiState.programNameArgument))
                viewProgramViewModel.onMovedToProgramDetails()
            }

            // Returns to the dashboard while keeping it on the stack, unlike BackToDashboard,
            // which pops it as well (inclusive true).
            if (uiState.startNewProgram){
                popUpToDashboardScreen()
                viewProgramViewModel.onMovedToAddAProgram()
            }
            // After a successful delete, this screen is popped, since the program it shows no
            // longer exists.
            if(uiState.isDeletedCustomProgramSuccessful){
                popBackStack()
                viewProgramViewModel.resetState()
            }
            // If navigateToCreateOwnProgramFirstStepData is null, nothing is shown, but the flag
            // is still reset.
            if (uiState.navigateToCreateOwnProgramFirstStep){
                showCreateOwnProgramFirstStepFragment(uiState.navigateToCreateOwnProgramFirstStepData)
                viewProgramViewModel.resetStateNavigateToCreateOwnProgramFirstStep()
            }
        }
        // Registered on every view creation, so each new view gets a listener bound to its own
        // lifecycle.
        setFragmentResultListeners()
    }

    /**
     * The listener sits on the activity's fragment manager, where the paywall posts its result,
     * and is bound to the view lifecycle owner so it stops when the view is destroyed; if the
     * owner or activity is null, nothing is registered.
     */
    private fun setFragmentResultListeners(){
        viewLifecycleOwnerOrNull()?.let { owner->
            safeActivityV2?.supportFragmentManager?.setFragmentResultListener("KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS", owner) { _, bundle ->
                // result codes 1 and 2 refresh the button states
                when(bundle.getInt("KEY_RESULT_PURCHASE", 0)) {
                    // A bundle without KEY_RESULT_PURCHASE reads as 0, which, like every other
                    // code, falls through to the empty branch.
                    1, 2 -> {
                        viewProgramViewModel.updateButtonStates()
                    }
                    else -> {

                    }
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume because onPause clears the layout flag.
        setStatusBarColor()
    }

    /**
     * Opens the edit flow for an existing custom program, filling it with the plan, weeks,
     * experience level, equipment and notes from programDetails; nothing happens if the details or
     * the activity are null.
     */
    private fun showCreateOwnProgramFirstStepFragment(programDetails: ProgramDetails?) {
        programDetails?.let {
            safeActivityV2?.let {
                CreateOwnProgramFirstStepFragment.editCustomProgram(
                    fragmentManager = it.supportFragmentManager,
                    workoutPlan = programDetails.workoutPlan,
                    weekData = programDetails.weeks,
                    experienceLevel = programDetails.experienceLevel,
                    equipmentLevel = programDetails.equipment,
                    notes = programDetails.programNotes
                )
            }
        }
    }

    /**
     * inclusive = false keeps the dashboard itself on the back stack.
     */
    private fun popUpToDashboardScreen(){
        (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.DashboardFragment, afterActionId = R.id.DashboardFragment, inclusive = false)
    }

    /**
     * The dialog stays in composition only while visibleProvider returns true, so setting the flag
     * to false removes it.
     */
    @Composable
    private fun DialogConfirmDeleteCustom(
        visibleProvider: () -> Boolean,
        onDismiss: () -> Unit,
        onDelete: () -> Unit
    ) {
        if (visibleProvider()) {
            // onDismissRequest fires on back press or an outside tap and only hides the dialog,
            // without deleting.
            Dialog(onDismissRequest = onDismiss) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.radius_32))
                        )
                        .padding(dimensionResource(id = R.dimen.padding_24)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title
                    Text(
                        text = stringResource(id = R.string.title_dialog_delete_program),
                        style = AppTextStyle.size18Bold.copy(color = Color.Black)
                    )
                    Text(
                        text = stringResource(id = R.string.message_dialog_delete_program),
                        style = AppTextStyle.size16.copy(color = Color.Black),
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_default))
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(id = R.dimen.padding_default)),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Go back button
                        Text(
                            text = stringResource(id = R.string.completed_workout_dialog_button_go_back),
                            style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.colorPrimary)),
                            modifier = Modifier.singleClick {
                                onDismiss()
                            }
                        )
                        // Separates the Go back and Delete actions, which sit at the end of the
                        // row.
                        SpacerHorizontal(width = dimensionResource(id = R.dimen.padding_30))
                        // Delete button
                        Text(
                            text = stringResource(id = R.string.delete),
                            style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.delete_icon_tint)),
                            modifier = Modifier.singleClick {
                                // Delete runs before the dialog is hidden, so the request is sent
                                // even though the dialog closes on the same tap.
                                onDelete()
                                onDismiss()
                            }
                        )
                    }
                }
            }
        }
    }

}
