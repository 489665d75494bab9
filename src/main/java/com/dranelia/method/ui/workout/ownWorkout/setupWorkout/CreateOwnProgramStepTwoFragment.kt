/*
 * Inflates the step-two setup layout, then once the view exists wraps itself and the view model in
 * a provider and reacts to each ui state it receives. Each state switches the loading indicator
 * against the main content, may navigate up and may open the paywall through MainActivity. After
 * acting on the close or subscription flag it reports back to the view model. The provider is
 * cleared in both onDestroyView and onDestroy, so it never outlives the view.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CreateOwnProgramStepTwoFragment : Hilt_CreateOwnProgramStepTwoFragment() {
    private var provider: CreateOwnProgramStepTwoProvider? = null
    private val viewModel: CreateOwnProgramStepTwoViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_own_workout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreateView so the view already exists; a new provider is
        // made each time the view is recreated.
        provider = CreateOwnProgramStepTwoProvider(this, viewModel)
        collectStates()
    }

    private fun collectStates() {
        collectUiState()
    }

    private fun collectUiState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) {
            with(it) {
                toggleLoading(showLoading = showLoading)
                if (closeScreen) {
                    // Reported back after navigating up, so a state that arrives again with
                    // closeScreen still true does not navigate up a second time.
                    findNavControllerOrNull()?.navigateUpSafe()
                    viewModel.onClosedScreen()
                }
                checkOpenSubscription(openSubscription)
            }
        }
    }

    private fun checkOpenSubscription(openSubscription: Boolean) {
        if (openSubscription) {
            // Acknowledged before navigating, so the request is consumed even when the activity is
            // missing or is not MainActivity.
            viewModel.onSubscriptionOpened()
            safeActivityV2?.let {
                if (it is MainActivity) {
                    it.safeNavigateToId(R.id.payWallFragment)
                }
            }

        }
    }

    /**
     * True shows the indicator and hides the tabs, weekly scroll view and button row; false does
     * the reverse. Ids not found are skipped, and with no view nothing happens.
     */
    private fun toggleLoading(showLoading: Boolean) {
        view?.let {
            if (showLoading) {
                it.findViewById<View?>(R.id.loading_indicator)?.let {
                    it.visibility = View.VISIBLE
                }
                it.findViewById<View?>(R.id.tab_layout)?.let {
                    it.visibility = View.GONE
                }
                it.findViewById<View?>(R.id.scroll_view_workouts_each_week)?.let {
                    it.visibility = View.GONE
                }
                it.findViewById<View?>(R.id.llButton)?.let {
                    it.visibility = View.GONE
                }
            } else {
                it.findViewById<View?>(R.id.loading_indicator)?.let {
                    it.visibility = View.GONE
                }
                it.findViewById<View?>(R.id.tab_layout)?.let {
                    it.visibility = View.VISIBLE
                }
                it.findViewById<View?>(R.id.scroll_view_workouts_each_week)?.let {
                    it.visibility = View.VISIBLE
                }
                it.findViewById<View?>(R.id.llButton)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }


    override fun onDestroyView() {
        provider = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        provider = null
        super.onDestroy()
    }

}
