package com.dranelia.method.ui.programsByCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.ui.programsByCategory.model.LocalProgramCategoryConfiguration
import com.dranelia.method.ui.programsByCategory.model.ProgramCategoryConfiguration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ProgramsByCategoryFragment : Hilt_ProgramsByCategoryFragment() {

    private val viewModel: ProgramsByCategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the ids and title null and the flag false; loadData receives
        // them as they are.
        val availableIds = arguments?.getString("category_id")
        val screenTitle = arguments?.getString("SCREEN_TITLE")
        val isLoadFreeAndPurchasedPrograms = arguments?.getBoolean("IS_LOAD_FREE_AND_PURCHASED_PROGRAMS") ?: false
        // Called from onCreate, so loading is not repeated when only the view is recreated, such
        // as on return from the back stack.
        viewModel.loadData(screenTitle, availableIds, isLoadFreeAndPurchasedPrograms)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation and passed down through LocalProgramCategoryConfiguration.
        val isDarkMode = isDarkMode()

        // Without an attached context no view is returned.
        return context?.let {
            ComposeView(it).apply {
                // The composition is disposed with the fragment's view, not the fragment itself.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    CompositionLocalProvider(
                        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(isDarkMode)
                    ) {
                        ProgramCategoryScreen(
                            screenUiState = { viewModel.screenUiState },
                            backClicked = { viewModel.closeScreen() },
                            onTabSelected = { itemIndex -> viewModel.onTabSelected(itemIndex) },
                            retryClicked = { itemData -> viewModel.reloadData(itemData) },
                            onProgramItemClicked = { itemData -> viewModel.onProgramItemClicked(itemData) },
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the colours are set again each time the screen returns to the
        // foreground.
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            collectFlowWithinLifeCycleSafe(
                viewModel.screenActionState,
                Lifecycle.State.CREATED
            ) { uiState ->

                if (uiState.backClicked) {
                    findNavControllerOrNull()?.navigateUp()
                    // Reported even when no NavController is found.
                    viewModel.movedBack()
                }

                if (uiState.moveToProgramDescription) {
                    // The bundle carries the tag values as a plain IntArray.
                    val programTags = uiState.programTags.map { tagReference -> tagReference.value }.toIntArray()
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        destinationId = R.id.viewProgramFragment, args = bundleOf(
                            "program_id" to uiState.programIdArgument,
                            "ARG_PROGRAM_TAGS" to programTags,
                        )
                    )
                    // Reported even when the activity is not a MainActivity and no navigation
                    // happened.
                    viewModel.movedToProgramDescription()
                }
            }
        }
    }
}
