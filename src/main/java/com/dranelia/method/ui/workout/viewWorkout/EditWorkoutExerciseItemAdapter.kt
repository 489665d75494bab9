/*
 * Shows the exercises of one group as RecyclerView rows, each with a code label, a name and a
 * divider line. The exercises come from a fixed list given at construction, and nothing here
 * replaces that list, so a different group needs a new adapter instance.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.databinding.ItemExerciseEditedBinding
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.splitExerciseName

class EditWorkoutExerciseItemAdapter(
    private val exercises: List<Exercise>
) : RecyclerView.Adapter<EditWorkoutExerciseItemAdapter.ViewHolder>() {

    class ViewHolder(private val binding: ItemExerciseEditedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Exercise, hasMoreItem: Boolean) {
            // When code is null or blank, the label falls back to the first value returned by
            // splitExerciseName on the exercise name.
            if (item.code.isNullOrBlank().not()) {
                binding.tvExerciseCode.text = item.code
            } else {
                binding.tvExerciseCode.text = item.exerciseName.splitExerciseName().first
            }
            binding.tvExerciseName.text = item.exerciseName ?: ""
            binding.viewLine.visibility = if (hasMoreItem) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemExerciseEditedBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = exercises.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // hasMoreItem is true for every position before lastIndex. With three exercises, rows 0
        // and 1 show the divider and row 2 hides it.
        exercises.getOrNull(position)?.let { exercise ->
            holder.bind(exercise, position < exercises.lastIndex)
        }
    }
}
