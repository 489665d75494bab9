/*
 * Shows the note editor as a Compose screen and hands the edited note back to the previous
 * navigation destination. Arguments reach the ViewModel in onCreate, and the screen observes its
 * text state and forwards edits to it. Saving builds a result from the decoded input plus the
 * trimmed text, stores it as JSON under "USER_NOTE_RESULT" in the previous back stack entry's
 * saved state, then goes back.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutLog.workoutNotes.model.UserNoteResultData
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WorkoutNotesFragment : Hilt_WorkoutNotesFragment() {
    private val viewModel by viewModels<ExerciseUserNoteViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return context?.let { context ->
            ComposeView(context).apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, so it
                // follows the fragment's view rather than the fragment itself.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    WorkoutUserNoteScreen(
                        viewModel.userNoteValueState,
                        onNoteTextChanged = { newValue -> viewModel.onNoteTextChanged(newValue) },
                        onBackClick = { onBackPressed() },
                        onSaveClick = { currentNoteText -> handleOnSaveButtonClicked(currentNoteText) },
                    )
                }
            }
        }
    }

    private fun onBackPressed() {
        // Pops the navigation back stack when that succeeds; otherwise falls back to the
        // activity's back dispatcher.
        if (findNavControllerOrNull()?.popBackStackSafe() == true) {
            return
        }
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun handleOnSaveButtonClicked(currentNoteText: String) {
        try {
            val savedStateHandle =
                findNavControllerOrNull()?.previousBackStackEntry?.savedStateHandle
            val data = viewModel.data
            // trimEnd removes only trailing whitespace, so leading spaces stay; data may still be
            // null if decoding has not finished.
            val resultData = UserNoteResultData.from(data, currentNoteText.trimEnd())
            val json = Gson().toJson(resultData)
            // With no previous back stack entry the handle is null and no result is stored, but
            // the screen still navigates back.
            savedStateHandle?.set("USER_NOTE_RESULT", json)
            onBackPressed()
        } catch (initialException: Exception) {
            printDebugStackTrace(initialException)
        }
    }
}
