package com.dranelia.method.ui.workout.workoutLog.exerciseHistory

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
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryNavigationState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ExerciseHistoryFragment : Hilt_ExerciseHistoryFragment() {

    private val viewModel: ExerciseHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the view model has its arguments before the screen first
        // composes.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // With no context, no view is created and null is returned.
        return ComposeView(context ?: return null).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed even if the fragment stays.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // State is passed as a lambda, so the screen reads it only when it calls it.
                ExerciseHistoryScreen(
                    notesAndHistoryUiState = { viewModel.notesAndHistoryUiState },
                    onReload = { viewModel.reload() },
                    onBackClicked = { viewModel.onBackClicked() },
                    onReverseOrder = { viewModel.onReverseOrder() }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected from the view stage onward, so navigation happens only while a view exists.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is ExerciseHistoryNavigationState.Back -> {
                    findNavController().navigateUpSafe()
                }
            }
        }
    }
}
