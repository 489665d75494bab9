/*
 * Shows a Compose screen listing the programs of one category and turns view model action flags
 * into navigation. The category is loaded in onCreate from the "category_id" argument, so it runs
 * once per fragment instance rather than each time the view is rebuilt. onCreateView gives the
 * same fragment-scoped view model and a dark-mode configuration to the composable. onViewCreated
 * collects the view model's action state, navigates up or to the program description, and then
 * reports each handled request back to the view model.
 */
package com.dranelia.method.ui.calendar.programcategory

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dranelia.method.MainActivity
import com.dranelia.method.MainViewModel
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.ui.calendar.programcategory.model.LocalProgramCategoryConfiguration
import com.dranelia.method.ui.calendar.programcategory.model.ProgramCategoryConfiguration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ProgramCategoryFragment : Hilt_ProgramCategoryFragment() {

    /**
     * Fragment-scoped, so the composed screen and the action collector share one instance and its
     * state.
     */
    private val programCategoryViewModel by viewModels<ProgramCategoryViewModel>()
    private val mainActivityViewModel by activityViewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is absent, no load is requested and the screen gets no programs from
        // here.
        arguments?.getString("category_id")?.let {
            programCategoryViewModel.getProgramsByCategory(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation, so a theme change only shows once the view is rebuilt.
        val isDarkMode = isDarkMode()
        // Returns null when the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal of the composition to the destruction of the view tree's lifecycle
                // owner, not to window detachment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    CompositionLocalProvider(
                        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(
                            isDarkMode = isDarkMode,
                        )
                    ) {
                        ProgramCategoryScreen(
                            viewModel = programCategoryViewModel
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar colour is set again when this screen returns to the
        // foreground.
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            collectFlowWithinLifeCycleSafe(
                programCategoryViewModel.screenActionState,
                Lifecycle.State.CREATED
            ) { state ->
                if(state.backClicked) {
                    findNavController().navigateUp()
                    programCategoryViewModel.movedBack()
                }
                if(state.moveToProgramDescription) {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        actionId = R.id.programDescriptionFragment,
                        bundle = bundleOf(
                            "program_id" to state.programIdArgument,
                            "ARG_PROGRAM_TYPE" to state.programTag.value,
                        )
                    )
                    programCategoryViewModel.movedToProgramDescription()
                }
            }
        }
    }
}
