/*
 * Hosts the post-workout finish screen as a Compose view inside a fragment, and coordinates three
 * view models: a screen-scoped one for screen, dialog and navigation state, an activity-shared one
 * that supplies the finished workout and best-set data, and a screen-scoped one for media and
 * sharing. In onViewCreated, workout data from the shared view model is forwarded into
 * FinishedWorkoutViewModel, and the Compose tree renders a spinner, a resource-update list or the
 * main layout depending on screen state. Back press, the layout's close button and the dialog's
 * retry button all start uploadMediaItemsAndCloseScreen with the share view model's
 * submitNewProgressData. Each one-shot event collected from a flow (errors, close, navigation,
 * share) is acknowledged by calling back into its view model to reset it. Resume and pause swap
 * the status bar color, and pause and view destruction write a preference flag.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import androidx.fragment.app.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.AppDialogV3
import com.dranelia.method.ui.workout.editWorkoutHistory.component.UpdateWorkoutResourcesComposable
import com.dranelia.method.ui.workout.workoutLog.PostWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.components.FinishWorkoutLayout
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareViewModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.BestSetComposableCapture
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.FullscreenMediaPreviewer
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareAction
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination
import com.dranelia.method.ui.workout.workoutLog.models.FinishWorkoutDialogState
import com.dranelia.method.ui.workout.workoutLog.models.FinishWorkoutNavigationState
import com.dranelia.method.utils.Extensions.showError
import com.dranelia.method.utils.share.ShareUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import unnamed.contactSupport

@AndroidEntryPoint(Fragment::class)
class FinishedWorkoutFragment : Hilt_FinishedWorkoutFragment() {
    private val finishedWorkoutViewModel: FinishedWorkoutViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so data such as postWorkoutData and
     * bestSetsUiDataState set by another screen in the same activity is readable here.
     */
    private val postWorkoutViewModel: PostWorkoutViewModel by activityViewModels()
    /**
     * Scoped to this fragment; readArgs fills it from the fragment arguments in onCreate, before
     * any composable reads it.
     */
    private val postShareViewModel: PostShareViewModel by viewModels()

    /**
     * Evaluated once, when the fragment instance is created, and passed to FinishWorkoutLayout;
     * BestSetComposableCapture instead calls isDarkMode() again on each composition.
     */
    private val isDarkTheme = isDarkMode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the share view model already holds its arguments when the
        // UI first composes; arguments may be null and are passed through as is.
        postShareViewModel.readArgs(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns no view when the fragment has no context attached.
        return context?.let {context ->
            ComposeView(context).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than
                // the fragment's, since a fragment on the back stack can outlive its view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Collects only while the view lifecycle is at least STARTED; reading value
                    // makes this block recompose on each new screen state.
                    val screenState = finishedWorkoutViewModel.screenState.collectAsStateWithLifecycle().value
                    // Composed beside the Column rather than inside it, so it is present whichever
                    // branch the screen shows; each bitmap it produces is handed to the share view
                    // model.
                    BestSetComposableCapture(
                        bestSetsUiDataProvider = { postWorkoutViewModel.bestSetsUiDataState },
                        onBitmapCaptured = { postShareViewModel.onBestSetsImageCaptured(it) },
                        isDarkTheme = isDarkMode()
                    )

                    /**
                     * Screen
                     */
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Branch order sets priority: if both isLoadingFullScreen and
                        // isUpdatingWorkoutProgress are true, only the spinner is shown.
                        when {
                            screenState.isLoadingFullScreen -> CircularProgressIndicator(
                                modifier = Modifier.size(32.dp),
                                color = colorResource(id = R.color.new_green_primary_view),
                                strokeWidth = 2.dp,
                            )
                            screenState.isUpdatingWorkoutProgress -> {
                                Column(
                                    horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    UpdateWorkoutResourcesComposable(screenState.updateResourcesState)
                                }
                            }
                            else -> FinishedWorkoutScreen()
                        }
                    }

                    /**
                     * Dialog Screen
                     */
                    FinishedWorkoutDialog(
                        stateProvider = { finishedWorkoutViewModel.dialogState },
                        onRetryUploadProgressBtnClicked = ::uploadProgressAndCloseScreen,
                        onCloseScreenBtnClicked = {
                            postShareViewModel.clearCache()
                            finishedWorkoutViewModel.closeScreen()
                        },
                        onDismiss = { finishedWorkoutViewModel.closeDialog() }
                    )
                }
            }
        }
    }

    /**
     * Dialog Screen
     */
    @Composable
    private fun FinishedWorkoutDialog(
        stateProvider: () -> StateFlow<FinishWorkoutDialogState>,
        onRetryUploadProgressBtnClicked: () -> Unit,
        onCloseScreenBtnClicked: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // The provider lambda returns the view model's flow, which is collected here so that only
        // this composable recomposes when the dialog state changes.
        val state = stateProvider().collectAsStateWithLifecycle().value
        // StandBy draws nothing; UploadProgressFailure shows the failure message with three
        // choices: retry the upload and close, contact support, or clear the share cache and close
        // without retrying.
        when (state) {
            is FinishWorkoutDialogState.StandBy -> {}
            is FinishWorkoutDialogState.UploadProgressFailure -> {
                // cancelable is false, so the dialog stays until one of its buttons is chosen;
                // onDismiss tells the view model to close the dialog.
                AppDialogV3(
                    title = stringResource(R.string.app_name),
                    iconSize = DpSize(18.5.dp, 20.dp),
                    appIconResId = R.drawable.ic_dranelia_logo,
                    message = state.message,
                    positionButtonText = stringResource(R.string.try_again),
                    negativeButtonText = stringResource(R.string.contact_support),
                    neutralButtonText = stringResource(R.string.close_screen),
                    cancelable = false,
                    onDismissListener = onDismiss,
                    onPositionButtonClicked = onRetryUploadProgressBtnClicked,
                    onNegativeButtonClicked = { contactSupport() },
                    onNeutralButtonClicked = onCloseScreenBtnClicked
                )
            }
        }
    }

    @Composable
    private fun FinishedWorkoutScreen() {
        // The scroll state is held by the view model, so the scroll position is kept across
        // recompositions of this composable.
        val bodyScrollState = finishedWorkoutViewModel.bodyScrollState
        FinishWorkoutLayout(
            viewModel = finishedWorkoutViewModel,
            postShareViewModel = postShareViewModel,
            scrollState = bodyScrollState,
            bestSetsUiDataProvider = { postWorkoutViewModel.bestSetsUiDataState },
            onCloseClicked = {
                finishedWorkoutViewModel.uploadMediaItemsAndCloseScreen(
                    submitWorkoutResources = postShareViewModel::submitNewProgressData
                )
            },
            isDarkTheme = isDarkTheme
        )

        // Composed after the layout so that it draws on top of it; it is shown or hidden according
        // to the share view model's dialogState.
        FullscreenMediaPreviewer(
            postShareViewModel.dialogState,
            onDismiss = postShareViewModel::closeDialog
        )
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, which sets the status bar back to colorBackground when the screen
        // is left.
        setStatusBarColor()
    }

    private fun setStatusBarColor() {
        // Does nothing when no activity is available; the window may also be null.
        getSafeActivityV2()?.run {
            window?.statusBarColor = ContextCompat.getColor(this, R.color.light_d9f8f1_dark_48484A)
        }
    }

    /**
     * Passes DashboardFragment as both the target and the pop destination with isInclusive true;
     * it is called only when the UI state asks to close the post-workout flow.
     */
    private fun closePostWorkout() = with(Extension) {
        navigateTo(
            destinationId = R.id.DashboardFragment,
            popDestinationId = R.id.DashboardFragment,
            isInclusive = true,
        )
    }

    /**
     * Shared by the back-press callback and the dialog's retry button; the layout's close button
     * starts the same call.
     */
    private fun uploadProgressAndCloseScreen() {
        finishedWorkoutViewModel.uploadMediaItemsAndCloseScreen(
            submitWorkoutResources = postShareViewModel::submitNewProgressData
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is enabled from the start and bound to viewLifecycleOwner, so it is removed
        // with the view; back press never simply pops the screen but starts the upload and close
        // path.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                uploadProgressAndCloseScreen()
            }
        })

        // Null emissions are skipped, so FinishedWorkoutViewModel keeps its last data until the
        // shared view model emits a non-null value.
        collectFlowWithinLifeCycleSafe(flow = postWorkoutViewModel.postWorkoutData, collector = {
            if (it != null) {
                finishedWorkoutViewModel.setPostWorkoutData(it)
            }
        })

        // Each of the three flags is checked separately; failureMessage is a string resource id
        // where 0 means no message, and if both message fields are set, both are shown and
        // failureMessageShown is called twice.
        collectFlowWithinLifeCycleSafe(finishedWorkoutViewModel.finishWorkoutUiState) { uiState ->
            if (uiState.failureMessage != 0) {
                val message = getString(uiState.failureMessage)
                activity?.showError(message)
                finishedWorkoutViewModel.failureMessageShown()
            }
            if (uiState.failureMessageString.isNotEmpty()) {
                activity?.showError(uiState.failureMessageString)
                finishedWorkoutViewModel.failureMessageShown()
            }
            if (uiState.closePostWorkout) {
                closePostWorkout()
                // Acknowledges the close so the flag is not acted on again when this state is
                // collected again.
                finishedWorkoutViewModel.postWorkoutClosed()
            }
        }

        collectFlowWithinLifeCycleSafe(finishedWorkoutViewModel.navigationState) { state ->
            when (state) {
                FinishWorkoutNavigationState.StandBy -> {}
                is FinishWorkoutNavigationState.ToScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        targetFragmentId = state.destinationId,
                        afterActionId = state.popUpTo,
                        inclusive = state.isInclusive,
                    )
                    // Runs after the navigation request so the navigation state and the cached
                    // workout are cleared once the move has been made.
                    finishedWorkoutViewModel.resetStateClearCacheWorkout()
                }
            }
        }

        collectFlowWithinLifeCycleSafe(postShareViewModel.shareState) {
            // A Data action for COMMON opens the general share sheet; a Data action for INSTAGRAM
            // goes to the social app. A Data action for any other destination matches the second
            // branch but does nothing and is not reset.
            when {
                it is ShareAction.Data && it.destination == ShareDestination.COMMON -> {
                    ShareUtil.openCommonShare(context, it.shareObject)
                    postShareViewModel.resetStateShare()
                }
                it is ShareAction.Data -> {
                    if (it.destination == ShareDestination.INSTAGRAM) {
                        ShareUtil.sendToSocialApp(context, it.shareObject, it.destination)
                        postShareViewModel.resetStateShare()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Called with the default argument, so blockToOpen is written as false whenever the screen
        // is paused.
        setKeyGleap()
        getSafeActivityV2()?.run {
            window?.statusBarColor = ContextCompat.getColor(this, R.color.colorBackground)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setKeyGleap()
    }

    /**
     * Stores the flag under blockToOpen in a private preferences file; every call in this class
     * uses the default of false. Nothing happens when the fragment has no context.
     */
    private fun setKeyGleap(type: Boolean = false){
        context?.let {
            val sharedPreferences =
                it.getSharedPreferences("Gleap_Key", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("blockToOpen", type)
            // apply writes to disk in the background, so pause and view destruction are not
            // blocked on storage.
            editor.apply()
        }
    }
}
