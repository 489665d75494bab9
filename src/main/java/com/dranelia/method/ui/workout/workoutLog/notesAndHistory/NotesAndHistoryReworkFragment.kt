/*
 * Shows an exercise's notes and history on a Compose screen that draws from a Hilt-injected view
 * model, and reacts to one-shot flags in that model's UI state. The view model is asked to fetch
 * data in onCreateView, before the ComposeView exists. onViewCreated then collects the state while
 * the view is at least STARTED. Each failure or back flag is reported back to the view model once
 * it is handled.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class NotesAndHistoryReworkFragment : Hilt_NotesAndHistoryReworkFragment() {

    private val viewModel: NotesAndHistoryReworkViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With no "exerciseJson" argument, nothing is fetched and the screen gets no data.
        val exerciseJson = arguments?.getString("exerciseJson")
        exerciseJson?.let {
            viewModel.fetchExerciseNotesAndHistory(it)
        }
        // Returns null when the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    MainHistoryComposable(viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A failure is either a non-empty string or a resource id other than -1, and each
                // kind is acknowledged separately.
                viewModel.notesAndHistoryUiState.collect { uiState ->
                    if (uiState.failureString.isNotEmpty()) {
                        viewModel.failureMessageShown()
                    }
                    if (uiState.failureMessageRes != -1) {
                        viewModel.failureMessageShown()
                    }
                    if (uiState.backClicked) {
                        // The catch only logs the error, so onBackClickResolved still runs and the
                        // back flag clears even if navigation fails.
                        try {
                            findNavController().navigateUp()
                        } catch (e: Exception) {
                            e.printDebugStackTrace()
                        }
                        viewModel.onBackClickResolved()
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // onPause resets the colour to the workouts header colour, so it stays changed only while
        // this screen is resumed.
        activity?.let {
            it.window?.statusBarColor = ContextCompat.getColor(it, R.color.history_background)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            it.window?.statusBarColor =
                ContextCompat.getColor(it, R.color.workouts_header_bg_color)
        }
    }
}
