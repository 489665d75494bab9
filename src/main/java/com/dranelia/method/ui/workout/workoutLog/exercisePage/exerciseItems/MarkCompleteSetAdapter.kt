/*
 * Shows a single row for an exercise that is logged by marking it complete rather than by entering
 * sets. The adapter keeps the exercise and its indexes, and the view holder draws a toggle button
 * from the exercise's completion state. Taps go to the view model's toggleMarkComplete with the
 * same page and exercise indexes, so the row only changes look when it is bound again with the
 * updated exercise.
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

class MarkCompleteSetAdapter(
    private val exercise: Exercise,
    private val pageIndex: Int,
    private val exerciseIndex: Int,
    private val logWorkoutViewModel: LogWorkoutViewModel?
) : RecyclerView.Adapter<MarkCompleteSetAdapter.LogWorkoutMarkCompleteExerciseViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LogWorkoutMarkCompleteExerciseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_log_workout_mark_as_complete,
                parent,
                false
            )
        return LogWorkoutMarkCompleteExerciseViewHolder(view)
    }

    override fun onBindViewHolder(holder: LogWorkoutMarkCompleteExerciseViewHolder, position: Int) {
        holder.bind(exercise, pageIndex, exerciseIndex, logWorkoutViewModel)
    }

    override fun getItemCount(): Int {
        // One toggle row per exercise; position is ignored when binding.
        return 1
    }

    class LogWorkoutMarkCompleteExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable because findViewById returns null if the layout lacks this id. Each use goes
         * through a safe call.
         */
        private var button: TextView? = itemView.findViewById(R.id.btn_toggle_mark_as_complete)

        fun bind(
            exercise: Exercise,
            pageIndex: Int,
            exerciseIndex: Int,
            logWorkoutViewModel: LogWorkoutViewModel?
        ) {
            button?.apply {
                // Text, text colour and background are all set in both branches, so a recycled
                // holder keeps nothing from the state it showed before.
                if (exercise.isMarkedAsComplete()) {
                    text = context.getString(R.string.completed)
                    setTextColor(context.getColor(R.color.log_workout_exercise_button_completed_text))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_button_complete_exercise)
                } else {
                    text = context.getString(R.string.log_workout_button_mark_as_complete)
                    setTextColor(context.getColor(R.color.log_workout_exercise_button_mark_as_complete_text))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_button_primary)
                }

                // Clicking does not change the button itself; it only asks the view model to flip
                // the state at these indexes.
                setOnClickListener {
                    logWorkoutViewModel?.toggleMarkComplete(pageIndex, exerciseIndex)
                }
            }
        }
    }
}
