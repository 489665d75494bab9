package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote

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
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteResultData
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AddEditExerciseNoteFragment : Hilt_AddEditExerciseNoteFragment() {

    private val viewModel: AddEditExerciseNoteViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments reach the view model once per fragment instance, before any view is created.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context, null is returned and the fragment gets no view.
        return context?.let {
            val composeView = ComposeView(it)
            // Ties disposal of the composition to the fragment view's lifecycle, not the
            // fragment's.
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            composeView.setContent {
                WorkoutUserNoteScreen(
                    userNoteValueState = viewModel.userNoteValueState,
                    onNoteTextChanged = { newValue ->
                        viewModel.onNoteTextChanged(newValue)
                    },
                    onBackPressed = {
                        onBackPressed()
                    },
                    onSaveClicked = { currentNoteText ->
                        handleOnSaveButtonClicked(currentNoteText)
                    }
                )
            }

            composeView
        }
    }

    private fun onBackPressed() {
        // System back is dispatched only when the nav back stack was not popped.
        if (findNavControllerOrNull()?.popBackStackSafe() == true) return
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun handleOnSaveButtonClicked(currentNoteText: String) {
        try{
            // Read before onBackPressed pops this entry; without a nav controller the result is
            // dropped but navigation still happens.
            val previousSaveHandle =  findNavControllerOrNull()?.previousBackStackEntry?.savedStateHandle
            val exerciseUserNoteInData = viewModel.getData()
            val data = ExerciseUserNoteResultData.from(
                exerciseUserNoteInData,
                currentNoteText.trimEnd()
            )
            val dataInJson = Gson().toJson(data)

            // The calling screen must read the result under this same key.
            previousSaveHandle?.set("USER_NOTE_RESULT", dataInJson)

            onBackPressed()
        }
        catch (ex: Exception){
            printDebugStackTrace(ex)
        }
    }

}
