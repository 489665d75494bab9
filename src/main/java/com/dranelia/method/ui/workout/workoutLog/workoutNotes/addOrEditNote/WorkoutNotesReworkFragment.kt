/*
 * Lets the user edit one exercise's note and hands the edited note back to the screen that opened
 * it. The exercise arrives as JSON under the argument key currentExercise, is parsed once in
 * onViewCreated, and that parsed object is captured by the save listener. On save, the trimmed
 * text is wrapped with the exercise's id, name and resultKey and serialized with Gson. It is
 * stored in the previous back stack entry's SavedStateHandle under resultKey, and then the
 * activity goes back. onResume and onPause work as a pair to lock portrait and keep the screen on
 * only while this fragment is resumed.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes.addOrEditNote

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutLog.workoutNotes.model.WorkoutNotesUiModel
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import kotlinx.coroutines.launch

class WorkoutNotesReworkFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_workout_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var currentExercise: WorkoutNotesUiModel? = null

        // A missing argument yields null here without an exception, and malformed JSON is caught
        // below; in both cases save only navigates back.
        try {
            currentExercise = arguments?.getString("currentExercise")?.let {
                Gson().fromJson(it, WorkoutNotesUiModel::class.java)
            }
        } catch (e: Exception) {
            // impossible to load
        }

        // The field gets the stored note once per view, so text typed before the view stopped is
        // kept when it starts again.
        val notesEditText = view.findViewById<EditText>(R.id.notes_edit_text)
        notesEditText?.setText(replaceLineBreak(currentExercise?.userNote ?: ""))

        viewLifecycleOwner.lifecycleScope.launch {
            // This block runs again each time the view reaches STARTED, and sets the listeners
            // again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                view.findViewById<View>(R.id.cancel_button)?.setOnClickListener {
                    onCancelButtonClicked()
                }

                view.findViewById<MaterialButton>(R.id.save_button)?.setOnClickListener {
                    onSaveButtonClicked(
                        currentExercise = currentExercise
                    )
                }
            }
        }
    }

    private fun onCancelButtonClicked() {
        // Ignores a click that arrives after the fragment is detached, when activity may already
        // be null.
        if (isAdded.not()) return

        try {
            activity?.onBackPressed()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    private fun onSaveButtonClicked(
        currentExercise: WorkoutNotesUiModel?
    ) {

        if (isAdded.not()) return
        val view = view ?: return

        try {
            val currentExerciseId = currentExercise?.exerciseId
            val currentExerciseName = currentExercise?.exerciseName

            // Without an exercise id no result is written, so the caller sees no change and the
            // screen simply closes.
            if (currentExerciseId != null) {
                val noteFromEditText =
                    view.findViewById<EditText>(R.id.notes_edit_text)?.text?.toString() ?: ""

                // Because of trimming, a note made only of spaces and line breaks is saved as an
                // empty string.
                val trimmedNote = noteFromEditText.trim()
                val resultKey = currentExercise.resultKey

                val noteToSave = WorkoutNotesUiModel(
                    exerciseId = currentExerciseId,
                    exerciseName = currentExerciseName,
                    userNote = trimmedNote,
                    resultKey = resultKey,
                )
                val noteToSaveJson = Gson().toJson(noteToSave)

                // The result has to be set before going back, while the previous entry still
                // exists; the caller reads it from its own SavedStateHandle by the same resultKey.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    resultKey,
                    noteToSaveJson
                )
            }

            activity?.onBackPressed()

        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        getSafeActivityV2()?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPause() {
        super.onPause()

        getSafeActivityV2()?.apply {
            // Resets to unspecified rather than to a saved value, so an orientation the activity
            // had set before is not restored.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
