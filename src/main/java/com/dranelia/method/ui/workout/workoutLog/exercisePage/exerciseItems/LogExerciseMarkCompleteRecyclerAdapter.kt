/*
 * Shows one toggle button that marks an exercise complete or not complete. Each bind styles the
 * button from isMarkedAsComplete. A tap asks the view model to toggle the exercise, identified by
 * page index, id and name. The click handler does not restyle the button, so its look changes only
 * when the row is bound again.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel

class LogExerciseMarkCompleteRecyclerAdapter(
    private val exercise: Exercise,
    private val pageIndex: Int,
    private val logWorkoutViewModel: LogWorkoutViewModel?,
) : RecyclerView.Adapter<LogExerciseMarkCompleteRecyclerAdapter.LogWorkoutMarkCompleteExerciseViewHolder>() {

    /**
     * Inflated without attaching to the parent; RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LogWorkoutMarkCompleteExerciseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_log_workout_mark_as_complete,
                parent,
                false)
        return LogWorkoutMarkCompleteExerciseViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: LogWorkoutMarkCompleteExerciseViewHolder,
        position: Int
    ) {
        holder.bind(exercise, pageIndex, logWorkoutViewModel)
    }

    /**
     * Always one row per exercise.
     */
    override fun getItemCount() = 1

    class LogWorkoutMarkCompleteExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            exercise: Exercise,
            pageIndex: Int,
            logWorkoutViewModel: LogWorkoutViewModel?,
        ) {
            val btnToggle = itemView.findViewById<TextView>(R.id.btn_toggle_mark_as_complete)

            // If the layout lacks this view id, the row is left unstyled and gets no click
            // handler.
            if (btnToggle != null) {
                val isMarkedAsComplete = exercise.isMarkedAsComplete()

                // Each branch sets text, text color and background together, so a recycled view
                // never keeps parts of the other state's look.
                if (isMarkedAsComplete) {
                    btnToggle.text = btnToggle.context.getString(R.string.log_workout_button_completed)
                    btnToggle.setTextColor(
                        btnToggle.context.getColor(
                            R.color.log_workout_exercise_button_completed_text
                        )
                    )
                    btnToggle.background = ContextCompat.getDrawable(
                        btnToggle.context,
                        R.drawable.bg_button_complete_exercise
                    )
                } else {
                    btnToggle.text = btnToggle.context.getString(R.string.log_workout_button_mark_as_complete)
                    btnToggle.setTextColor(
                        btnToggle.context.getColor(
                            R.color.log_workout_exercise_button_mark_as_complete_text
                        )
                    )
                    btnToggle.background = ContextCompat.getDrawable(
                        btnToggle.context,
                        R.drawable.bg_button_primary
                    )
                }

                // The button is disabled for the call and re-enabled as soon as toggleMarkComplete
                // returns; with a null view model the tap only flips isEnabled off and back on.
                btnToggle.setOnClickListener {
                    btnToggle.isEnabled = false
                    // The page index given to the adapter is passed through unchanged, along with
                    // the exercise's id and name.
                    logWorkoutViewModel?.toggleMarkComplete(pageIndex, exercise.exerciseId, exercise.exerciseName)
                    btnToggle.isEnabled = true
                }
            }
        }
    }
}
