/*
 * Shows the Explore screen: it inflates the layout, builds an ExploreProvider once the view
 * exists, and reacts to the view model's uiState flow. The provider and its presenter find widgets
 * through the fragment's view and observe on its view lifecycle, so they can only be built from
 * onViewCreated onward.
 */
package com.dranelia.method.ui.learn

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.HeaderView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ExploreFragment : Hilt_ExploreFragment() {
    /**
     * Scoped to the R.id.main_navigation graph, so this view model is shared by fragments in that
     * graph and outlives a single view of this fragment.
     */
    private val viewModel by hiltNavGraphViewModels<ExploreViewModel>(R.id.main_navigation)
    /**
     * Set in onViewCreated and null before the view exists.
     */
    private var provider: ExploreProvider? = null

    override fun onResume() {
        super.onResume()
        dimSystemBarColors(
            R.color.colorBackground,
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, before the layout is inflated.
        viewModel.checkStates()
        return inflater.inflate(R.layout.fragment_explore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come after inflation, because ExploreProvider builds a presenter that looks up
        // views via controller.view and registers observers on viewLifecycleOwner.
        this.provider = ExploreProvider(this, viewModel)
        setupViews()
        collectStates()
    }

    private fun setupViews() {
        // Returns without a listener when the view is gone.
        val headerView = view?.findViewById<HeaderView>(R.id.header_view) ?: return
        headerView.setOnGoProBtnClickListener {
            findNavControllerOrNull()?.navigate(R.id.payWallBottomNavigation)
        }
    }

    private fun collectStates() {
        collectUiState()
    }

    private fun collectUiState() {
        // Each uiState emission updates the Go Pro button and the bottom spacer: a minimized
        // floating workout (true) shows the spacer, and false hides it with GONE so it takes no
        // space.
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { uiState ->
            toggleShowGoProBtn(uiState.showGoProBtn)
            val isFloatWorkoutMinimized = uiState.isFloatWorkoutMinimized
            view?.findViewById<View>(R.id.bottom_space)
                ?.visibility = if (isFloatWorkoutMinimized) View.VISIBLE else View.GONE
        }
    }

    private fun toggleShowGoProBtn(showGoProBtn: Boolean) {
        // The header is looked up on each call rather than cached, and nothing happens when the
        // view is null.
        val headerView = view?.findViewById<HeaderView>(R.id.header_view) ?: return
        headerView.toggleShowGoProBtn(showGoProBtn)
    }
}
