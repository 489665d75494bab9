/*
 * Runs the create/edit custom workout screen by collecting three view model flows. Screen state
 * switches between the loading and content layouts, loads the cover and sets the save button.
 * Navigation state pops or returns to an earlier screen. The create result closes the loading
 * dialog and shows a follow-up dialog. After each navigation or create result is handled, the
 * matching reset is called on the view model, so a later collection does not act on it again.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.showAlertDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CreateOwnWorkoutResult
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CustomWorkoutNavigationState
import com.dranelia.method.utils.Extensions
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CreateEditCustomWorkoutFragment : Hilt_CreateEditCustomWorkoutFragment() {

    private val viewModel: CreateEditCustomWorkoutViewModel by viewModels()

    /**
     * Stays null until onViewCreated assigns it, and it is replaced on each new view. The back
     * callback reaches it through a safe call.
     */
    var provider: CreateEditCustomWorkoutProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_own_workout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the back callback is registered, because handleOnBackPressed reads
        // provider.
        provider = CreateEditCustomWorkoutProvider(this, viewModel)
        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so
        // recreating the view does not stack a second callback.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressed
        )
        collectStates()
    }


    private fun collectStates() {
        collectStateUi()
        collectStateNavigation()
        collectStateCreateOwnWorkout()
    }

    private fun collectStateUi() {
        // Visibility is worked out from loadState alone on each emission. FAILED and SUCCESS take
        // the same path: hide loading, show content and try the cover.
        collectFlowWithinLifeCycleSafe(viewModel.screenState) { screenState ->
            // Get state for UI
            when (screenState.loadState) {
                LoadState.LOADING -> {
                    getContentLayout()?.visibility = View.GONE
                    getLoadingLayout()?.visibility = View.VISIBLE
                }

                LoadState.FAILED -> {
                    getLoadingLayout()?.visibility = View.GONE
                    getContentLayout()?.visibility = View.VISIBLE

                    showWorkoutCover(screenState.coverPath)
                }

                LoadState.SUCCESS -> {
                    getLoadingLayout()?.visibility = View.GONE
                    getContentLayout()?.visibility = View.VISIBLE

                    showWorkoutCover(screenState.coverPath)
                }
            }

            // Enable / disable submit button
            view?.findViewById<View>(R.id.save_workout_btn)?.isEnabled =
                    screenState.isSubmitBtnEnabled
        }
    }

    private fun showWorkoutCover(coverPath: String?) {
        // Null, empty and whitespace-only paths are treated alike. For example, a path of " "
        // hides the cover wrapper and never reaches Glide.
        val hasCover = !coverPath.isNullOrBlank()

        getWorkoutCoverWrapper()?.visibility = if (hasCover) View.VISIBLE else View.GONE
        if (hasCover) {
            getWorkoutCoverView()?.let {
                Glide.with(it.context).load(coverPath).apply(getGlideOption()).into(it)
            }
        }
    }

    private fun getContentLayout(): NestedScrollView? {
        return view?.findViewById(R.id.content_scrollable)
    }

    private fun getWorkoutCoverWrapper(): RelativeLayout? {
        return view?.findViewById(R.id.img_border_layout)
    }

    private fun getWorkoutCoverView(): ImageView? {
        return view?.findViewById(R.id.image_cover_workout)
    }

    private fun getLoadingLayout(): FrameLayout? {
        return view?.findViewById(R.id.layout_loading)
    }

    /**
     * Builds new options on each call: a placeholder while loading, an error drawable if the load
     * fails, and fitCenter scaling.
     */
    private fun getGlideOption(): RequestOptions {
        return RequestOptions()
            .placeholder(R.drawable.placeholder_photo_rectangle)
            .error(R.drawable.error_photo)
            .fitCenter()
    }

    private fun collectStateNavigation() {
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is CustomWorkoutNavigationState.Back -> {
                    // popBackStack is reached by using Extension as the receiver. The reset that
                    // follows clears Back so it is handled once.
                    with(Extension) { popBackStack() }
                    viewModel.resetStateNavigation()
                }

                is CustomWorkoutNavigationState.BackToScreen -> {
                    // Navigate to the destination, popping the back stack up to it
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        actionId = navigationState.destinationId,
                        popUpToId = navigationState.destinationId,
                        inclusive = false
                    )
                    // Both navigation cases reset to the resting state. StandBy itself does
                    // nothing and is not reset.
                    viewModel.resetStateNavigation()
                }

                is CustomWorkoutNavigationState.StandBy -> {
                }
            }
        }
    }


    private fun collectStateCreateOwnWorkout() {
        // Each of the three handled results first dismisses the shared CircleLoadingDialog, then
        // shows its own feedback, then resets. Any other value is ignored and leaves the dialog
        // open.
        collectFlowWithinLifeCycleSafe(viewModel.createdOwnWorkout) { state ->
            if (state is CreateOwnWorkoutResult.Success) {
                CircleLoadingDialog.dismiss()
                // ask whether to add the workout to the current program
                showDialogConfirmAddWorkoutToCurrentProgram(state.data)
                viewModel.resetStateCreateOwnWorkout()
            } else if (state is CreateOwnWorkoutResult.NormalError) {
                CircleLoadingDialog.dismiss()
                // show normal error message
                with(Extensions) { getSafeActivityV2()?.showFailureMessage(state.message) }
                viewModel.resetStateCreateOwnWorkout()
            } else if (state is CreateOwnWorkoutResult.SubscriptionError) {
                CircleLoadingDialog.dismiss()
                // If no activity is available, no dialog appears, but the state below is still
                // reset. Upgrade navigates to the paywall destination; cancel only closes the
                // dialog.
                getSafeActivityV2()?.also { activity ->
                    activity.showAlertDialog(
                        title = activity.getString(R.string.dranelia_method),
                        icon = R.drawable.circle_logo,
                        message = state.message,
                        posBtnLabel = activity.getString(R.string.upgrade),
                        negBtnLabel = activity.getString(R.string.cancel),
                        onPositiveClick = {
                            (activity as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
                        }
                    )
                }
                viewModel.resetStateCreateOwnWorkout()
            }
        }
    }

    private fun showDialogConfirmAddWorkoutToCurrentProgram(workoutFilter: GeneralWorkout) {
        // When the fragment has no context, the function returns without a dialog. The caller
        // still resets the create state, so this prompt is not shown later.
        val context = context ?: return

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Add Workout")
        builder.setMessage("Would you like to add this workout to your current program?")

        // Positive button click listener
        builder.setPositiveButton("Ok") { dialog, _ ->
            viewModel.onAddNewWorkoutToCurrentProgram(workoutFilter)
            // Ok hands the workout to the view model and does not pop the back stack here. Only
            // Later pops directly.
            dialog.dismiss()
        }

        // Neutral button click listener
        builder.setNeutralButton("Later") { dialog, _ ->
            dialog.dismiss()
            // Navigate back
            with(Extension) { popBackStack() }
        }

        // Create and show the dialog
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Back pressed
     */
    private val onBackPressed: OnBackPressedCallback =
        object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // The isAdded check ignores presses while the fragment is not attached.
                // clearTempFiles(true) runs only as the confirm action passed to the provider's
                // dialog, not on every back press.
                if (isAdded) provider?.showDialogConfirmBackPressFirst {
                    viewModel.clearTempFiles(true)
                }
            }
        }

}
