/*
 * Hosts the exercise notes-and-history screen as a Compose view inside a fragment, and a view
 * model owns the state. The composable reads UI state through a provider lambda and sends reload,
 * back and order-reversal events to the view model. Back navigation comes back as a view-model
 * navigation state, which the fragment collects and turns into a navigate-up call.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.ExerciseHistoryNavigationState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class NotesAndHistoryFragment : Hilt_NotesAndHistoryFragment() {
    private val viewModel: NotesAndHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so arguments are passed once per fragment instance, even when only the
        // view is recreated.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns null when the fragment has no context, so no view is created.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the view's lifecycle owner is destroyed, which
                // follows the fragment's view rather than the fragment itself.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                setContent {
                    ExerciseHistoryScreen(
                        customExerciseProvider = { viewModel.notesAndHistoryUiState },
                        reloadExercise = { viewModel.reload() },
                        onBackClick = { viewModel.onBackClicked() },
                        onHistoryOrderChange = { viewModel.onReverseOrder() }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back is the only navigation state matched here, and it triggers navigate-up on this
        // fragment's nav controller.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is ExerciseHistoryNavigationState.Back -> findNavController().navigateUpSafe()
            }
        }
    }
}
