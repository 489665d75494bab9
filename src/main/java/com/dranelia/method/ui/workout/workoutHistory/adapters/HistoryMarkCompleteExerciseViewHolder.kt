/*
 * Binds one completed exercise row that shows a mark complete state in the workout history. get
 * inflates item_completed_exercise_mark_complete without attaching it to the parent. bind fills
 * the exercise note, the user note with its date, the title and the completion state, then sets up
 * the watch video button. Notes and video handling are delegated to helpers on
 * CompletedExercisesAdapter, so those rows behave the same as other completed exercise rows.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryFragment

import java.util.Locale

class HistoryMarkCompleteExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun get(layoutInflater: LayoutInflater, parent: ViewGroup) =
            HistoryMarkCompleteExerciseViewHolder(
                layoutInflater.inflate(R.layout.item_completed_exercise_mark_complete, parent, false)
            )
    }

    /**
     * fragment may be null, and it is passed unchanged to handleWatchingVideo.
     */
    fun bind(exercise: Exercise, fragment: WorkoutHistoryFragment?) {
        val exerciseNoteTextView = itemView.findViewById<TextView>(R.id.exercise_note_text_view)
        val userNoteTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note)
        val userNoteDateTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note_date)
        CompletedExercisesAdapter.setExerciseNoteTextView(exerciseNoteTextView, exercise)
        CompletedExercisesAdapter.setUserNoteTextView(userNoteTextView, userNoteDateTextView, exercise)

        val completedExerciseTitleTv = itemView.findViewById<TextView>(R.id.completed_exercise_title)
        // A null exercise name shows as empty text.
        completedExerciseTitleTv?.text = exercise.exerciseName ?: ""

        val markCompleteStateTextView = itemView.findViewById<TextView>(R.id.mark_complete_state_tv)
        // The state is chosen by isMarkedAsComplete. It is upper-cased with Locale.ROOT so the
        // casing does not depend on the device language, where the Turkish i would otherwise
        // change.
        markCompleteStateTextView?.text =
            if (exercise.isMarkedAsComplete()) {
                itemView.context.getString(R.string.completed).uppercase(Locale.ROOT)
            } else itemView.context.getString(R.string.not_complete).uppercase(Locale.ROOT)

        val watchVideoButton = itemView.findViewById<ImageView>(R.id.completed_exercise_watch_video_button)
        // The video handler runs only when the layout contains the watch video button.
        watchVideoButton?.let {
            CompletedExercisesAdapter.handleWatchingVideo(
                videoButton = it,
                exercise = exercise,
                fragment = fragment
            )
        }
    }
}
