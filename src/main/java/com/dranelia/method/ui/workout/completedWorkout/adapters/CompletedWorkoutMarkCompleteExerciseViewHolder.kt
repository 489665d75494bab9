/*
 * Binds one completed exercise row of the mark-complete kind, filling its exercise note, user note
 * with date, title, completion label and video button. Most of the work is handed to static
 * helpers on CompletedExercisesAdapter. The companion get inflates the row, and bind must then be
 * called with the exercise and the owning CompletedWorkoutFragment, which is passed on to the
 * video helper.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.ui.workout.completedWorkout.CompletedWorkoutFragment

class CompletedWorkoutMarkCompleteExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(exercise: Exercise, fragment: CompletedWorkoutFragment) {
        val userNoteTextView = itemView.findViewById<TextView>(R.id.exercise_note_text_view)
        val completedUserNoteTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note)
        val completedUserNoteDateTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note_date)

        // The three note views are looked up once and handed to the shared helpers, which fill
        // them from the exercise.
        CompletedExercisesAdapter.setExerciseNoteTextView(userNoteTextView, exercise)
        CompletedExercisesAdapter.setUserNoteTextView(completedUserNoteTextView, completedUserNoteDateTextView, exercise)

        // The safe calls here and below let a layout without these views bind without crashing;
        // the note lookups above have no such guard.
        itemView.findViewById<TextView>(R.id.completed_exercise_title)?.text =
            CompletedExercisesAdapter.getExerciseTitle(exercise, itemView.context)

        itemView.findViewById<TextView>(R.id.mark_complete_state_tv)?.apply {
            // The label is removed with GONE rather than INVISIBLE, so it takes no space for
            // exercises not marked complete.
            visibility = if (exercise.isMarkedAsComplete) View.VISIBLE else View.GONE
        }
        itemView.findViewById<ImageView>(R.id.completed_exercise_watch_video_button)?.let {
            CompletedExercisesAdapter.handleWatchingVideo(it, exercise, fragment)
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
         */
        fun get(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): CompletedWorkoutMarkCompleteExerciseViewHolder {
            return CompletedWorkoutMarkCompleteExerciseViewHolder(
                layoutInflater.inflate(R.layout.item_completed_exercise_mark_complete, parent, false)
            )
        }
    }
}
