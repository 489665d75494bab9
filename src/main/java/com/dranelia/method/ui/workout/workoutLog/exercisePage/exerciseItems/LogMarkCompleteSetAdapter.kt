/*
 * Shows one mark-as-complete button for an exercise. The button's text, colour and background
 * follow isMarkedAsComplete, and a tap reports the page and exercise indices to the callback.
 * updateItems swaps the exercise and indices, then rebinds the only item so the look catches up.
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

class LogMarkCompleteSetAdapter(
    private var exercise: Exercise,
    private var pageIndex: Int,
    private var exerciseIndex: Int,
    private val onToggleMarkComplete: (pageIndex: Int, exerciseIndex: Int) -> Unit
) : RecyclerView.Adapter<LogMarkCompleteSetAdapter.LogWorkoutMarkCompleteExerciseViewHolder>() {

    // Replaces the bound exercise and its indices, then refreshes the single item
    fun updateItems(newExercise: Exercise, newPageIndex: Int, newExerciseIndex: Int) {
        exercise = newExercise
        pageIndex = newPageIndex
        exerciseIndex = newExerciseIndex
        // Position 0 is always valid because the item count is fixed at one.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogWorkoutMarkCompleteExerciseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_log_workout_mark_as_complete, parent, false)
        return LogWorkoutMarkCompleteExerciseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 1 // Always show exactly one item
    }

    override fun onBindViewHolder(holder: LogWorkoutMarkCompleteExerciseViewHolder, position: Int) {
        holder.bind(exercise, onToggleMarkComplete)
    }

    /**
     * An inner class, so the click listener reads the adapter's current pageIndex and
     * exerciseIndex when tapped, not the values at bind time.
     */
    inner class LogWorkoutMarkCompleteExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val button: TextView? = itemView.findViewById(R.id.btn_toggle_mark_as_complete)

        fun bind(
            exercise: Exercise,
            onToggleMarkComplete: (pageIndex: Int, exerciseIndex: Int) -> Unit
        ) {
            button?.apply {
                val updatedExercise = exercise
                // Completed and not-completed states set all three of text, text colour and
                // background, so a reused view never keeps the other state's styling.
                if (updatedExercise.isMarkedAsComplete()) {
                    text = context.getString(R.string.completed)
                    setTextColor(context.getColor(R.color.log_workout_exercise_button_completed_text))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_button_complete_exercise)
                } else {
                    text = context.getString(R.string.log_workout_button_mark_as_complete)
                    setTextColor(context.getColor(R.color.log_workout_exercise_button_mark_as_complete_text))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_button_primary)
                }

                // The tap changes nothing locally. The look updates only when the adapter rebinds,
                // for example through updateItems.
                setOnClickListener {
                    onToggleMarkComplete(pageIndex, exerciseIndex)
                }
            }
        }
    }
}
