/*
 * Edits the notes of one exercise: the text field starts with the exercise's stored notes, Cancel
 * leaves it unchanged, and Save writes the text back into that same object. currentExercise must
 * be set before onViewCreated runs; otherwise the field starts empty and Save changes nothing.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.retrofit.NotificationCenter
import com.google.firebase.analytics.FirebaseAnalytics

class WorkoutNotesFragment: Fragment(){

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    lateinit var fragmentView: View
    var currentExercise: Exercise? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        fragmentView = inflater.inflate(R.layout.fragment_workout_notes, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Firebase analytics
        activity?.let {
            // Skipped when the fragment has no activity.
            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Add Exercise Notes", "Workout Log")
        }

        // Stored notes are plain text, so they are shown exactly as saved.
        fragmentView.findViewById<EditText>(R.id.notes_edit_text).setText(
                currentExercise?.exercise_notes ?: "")

        fragmentView.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }

        fragmentView.findViewById<Button>(R.id.save_button).setOnClickListener {
            // When currentExercise is null, the assignment is skipped, but the notification and
            // back navigation still happen.
            currentExercise?.exercise_notes = fragmentView.findViewById<EditText>(R.id.notes_edit_text).text.toString()
            // Posted after the notes are assigned, so listeners that reread the exercise see the
            // new text.
            NotificationCenter.defaultCenter()?.postNotification("reloadExerciseNotes")
            activity?.onBackPressed()

        }
    }
}
