package com.dranelia.method.ui.referralStatistic

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.ui.referralStatistic.model.StatisticNavigationState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ReferralStatisticFragment : Hilt_ReferralStatisticFragment() {

    internal val viewModel: ReferralStatisticViewModel by viewModels()

    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.closeScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched in onCreate so it runs once per fragment instance, not each time the view is
        // recreated from the back stack.
        viewModel.fetchStatisticData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectStates()
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed; lazy
        // keeps it one object across re-adds.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when(navigationState) {
                is StatisticNavigationState.BackScreen -> {
                    findNavControllerSafe()?.navigateUp()
                    // Resetting after handling stops the same state from navigating again when
                    // collection restarts.
                    viewModel.resetStateNavigation()
                }
                is StatisticNavigationState.SeeAllStatistic -> {
                    // Falls back to the default dashboard page when no affiliate link is available
                    val affiliateLink = navigationState.affiliateLink
                        .takeUnless { it.isNullOrBlank() }
                        ?: "https://app.training-studio.example/affiliate-areas/dashboard"

                    openWebBrowser(affiliateLink) {
                        // Context is null once the fragment is detached; the toast is then
                        // skipped.
                        context?.let {
                            Toast.makeText(it, R.string.could_not_open_web_browser, Toast.LENGTH_LONG).show()
                        }
                    }

                    viewModel.resetStateNavigation()
                }
                is StatisticNavigationState.StandBy -> Unit
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = context?.let {
        // With no context, no view is created and onViewCreated is not called.
        ComposeView(it).also { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                // State is passed as a lambda so the screen reads viewModel.screenState when
                // composed, not a value captured here.
                StatisticScreen(
                    { viewModel.screenState },
                    { viewModel.fetchStatisticData() },
                    { viewModel.closeScreen() },
                    { viewModel.openSeeAllStatisticWebPage() }
                )
            }
        }
    }
}
