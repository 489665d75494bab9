/*
 * Hosts the nutrition home screen. On view creation it inflates the binding, obtains
 * NpHomeViewModel scoped to a navigation back stack entry when possible, and hands the fragment
 * arguments to it. After view state is restored it collects the UI state to show or hide the
 * header's go-pro button, whose click navigates to the view model's subscription id. A
 * NutritionHomeProvider exists only between onViewCreated and onDestroyView.
 */
package com.valterel.nutrition_planner.home

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.hilt.lifecycle.viewmodel.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentNutritionHomeBinding
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.HeaderView
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.log.printDebugStackTrace
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class NutritionHomeFragment : Hilt_NutritionHomeFragment() {

    companion object {
        /**
         * Argument naming the nav graph whose back stack entry owns the view model.
         */
        const val KEY_BUNDLE_NAV_GRAPH_ID = "KEY_BUNDLE_NAV_GRAPH_ID"
        const val KEY_BUNDLE_NAV_ID_SUBSCRIPTION = "KEY_BUNDLE_NAV_ID_SUBSCRIPTION"

        /**
         * Kept in the companion, so one value is shared by every instance of this fragment.
         */
        var navigationCallback: ((
            navigation: NutritionNavigation,
            bundle: Bundle
        ) -> Unit)? = null
    }

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var _binding: FragmentNutritionHomeBinding? = null

    private lateinit var viewModel: NpHomeViewModel

    private var provider: NutritionHomeProvider? = null

    override fun onResume() {
        super.onResume()
        dimSystemBarColors(R.color.colorBackground)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNutritionHomeBinding.inflate(inflater, container, false)
        // The view model has to exist before handleArguments runs; a missing arguments bundle
        // passes null here.
        viewModel = getViewModel(arguments?.getInt(KEY_BUNDLE_NAV_GRAPH_ID))
        viewModel.handleArguments(arguments)
        return _binding?.root
    }

    // Scopes the view model to the nav graph; falls back to the fragment scope if that fails.
    private fun getViewModel(navGraphId: Int?): NpHomeViewModel {
        return try {
            // A null id becomes -1, and getBackStackEntry throws when no entry with that id is on
            // the back stack, sending control to the catch.
            val nav = navGraphId ?: -1
            // lazy delays the lookup until createViewModelLazy calls the store producer, so any
            // throw still happens inside this try.
            val backStackEntry by lazy { findNavController().getBackStackEntry(nav) }
            // Reading value creates the view model now, through a Hilt factory built on the
            // entry's default factory.
            createViewModelLazy(
                NpHomeViewModel::class,
                { backStackEntry.viewModelStore },
                { backStackEntry.defaultViewModelCreationExtras },
                { HiltViewModelFactory(requireActivity(), backStackEntry.defaultViewModelProviderFactory) }
            ).value
        }catch (e :Exception){
            e.printDebugStackTrace()
            // This instance belongs to the fragment alone and is not shared with other
            // destinations of the graph.
            viewModels<NpHomeViewModel>().value
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provider = NutritionHomeProvider(this)
        setupViews()
    }

    private fun setupViews() {
        view?.findViewById<HeaderView>(R.id.header_view)?.apply {
            setOnGoProBtnClickListener {
                with(Extension) {
                    // viewModel is already set because onCreateView runs before this; the safe
                    // call skips navigation when no controller is returned.
                    this@NutritionHomeFragment.findNavControllerSafe()?.navigate(viewModel.subscriptionNavId)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Collection begins after onViewCreated, so the binding exists when the first state
        // arrives.
        collectStates()
    }

    private fun collectStates() {
        collectUiState()
    }


    private fun collectUiState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) {
            toggleShowGoProBtn(it.showGoProBtn)
        }
    }

    private fun toggleShowGoProBtn(show: Boolean) {
        // The safe call ignores states that arrive after onDestroyView has cleared the binding.
        _binding?.headerView?.toggleShowGoProBtn(show)
    }

    fun reloadData() {
        // Does nothing while the view is destroyed, since the provider is null then.
        provider?.reloadData()
    }

    override fun onDestroyView() {
        _binding = null
        // The provider is disposed and dropped with the view, so a later reloadData cannot reach
        // it.
        provider?.dispose()
        provider = null
        super.onDestroyView()
    }
}
