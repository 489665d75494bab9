/*
 * Hosts the screen for creating or editing a custom workout program and mirrors the view model's
 * UI state onto it. Once the view exists, it builds a provider from itself and the view model,
 * then collects `uiState` for the rest of its lifecycle. Each state emission toggles the loading
 * view, may close the screen and may open the paywall. The view model is told after it has asked
 * for a close or for the subscription screen.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import dagger.hilt.android.AndroidEntryPoint

//Create or edit custom program
@AndroidEntryPoint(Fragment::class)
class CreateEditCustomProgramFragment : Hilt_CreateEditCustomProgramFragment(){
    /**
     * Holds the provider only from `onViewCreated` until `onDestroy`; it is null before the view
     * exists and after destruction.
     */
    var provider: CreateEditCustomProgramProvider? = null
    private val viewModel : CreateEditCustomProgramViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_own_workout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is built here, not in `onCreateView`, because it gets the fragment after
        // its view has been inflated.
        provider = CreateEditCustomProgramProvider(this, viewModel)
        collectStates()
    }


    /**
     * Runs on every resume, so the status bar color is set again when the user comes back from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        getSafeActivityV2()?.let { act ->
            act.window?.statusBarColor = ContextCompat.getColor(act, R.color.normal_background)
        }
    }

    private fun collectStates() {
        collectUiState()
    }

    private fun collectUiState() {
        // The fragment's lifecycle scopes the collection. Every emission is handled in order:
        // loading first, then closing, then the subscription check.
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { ui ->
            toggleLoading(ui.showLoading)
            if (ui.closeScreen) {
                // Navigation is skipped silently if no nav controller is found, but
                // `onClosedScreen` is still called either way.
                findNavControllerOrNull()?.navigateUpSafe()
                viewModel.onClosedScreen()
            }
            checkOpenSubscription(ui.openSubscription)
        }
    }


    private fun checkOpenSubscription(openSubscription: Boolean) {
        if (openSubscription){
            // The view model is notified before navigating, and it is notified even if the
            // activity is not a `MainActivity` and no navigation happens.
            viewModel.onSubscriptionOpened()
            (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
        }
    }


    /**
     * Swaps the loading indicator with the tabs, the weekly scroll view and the button row, so
     * only one group is visible at a time. It does nothing when there is no view, and any id not
     * found is skipped.
     */
    private fun toggleLoading(showLoading: Boolean) {
        this.view?.let {
            if (showLoading) {
                it.findViewById<View>(R.id.loading_indicator)?.visibility = View.VISIBLE
                it.findViewById<View>(R.id.tab_layout)?.visibility = View.GONE
                it.findViewById<View>(R.id.scroll_view_workouts_each_week)?.visibility = View.GONE
                it.findViewById<View>(R.id.llButton)?.visibility = View.GONE
            } else {
                it.findViewById<View>(R.id.loading_indicator)?.visibility = View.GONE
                it.findViewById<View>(R.id.tab_layout)?.visibility = View.VISIBLE
                it.findViewById<View>(R.id.scroll_view_workouts_each_week)?.visibility = View.VISIBLE
                it.findViewById<View>(R.id.llButton)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        provider = null
        super.onDestroy()
    }

}

/**
 * Top-level keys that other classes can read without a fragment instance.
 */
const val KEY_WORKOUT_PLAN_ID = "workout_plan_id"
const val KEY_IS_ADDING_WORKOUT_TO_CUSTOM_PROGRAM = "adding-workout-to-custom-program"
