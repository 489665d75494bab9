/*
 * Shows a reorderable list of exercise groups, where each row nests an
 * EditWorkoutExerciseItemAdapter over its group. updateItems stores the list it is given without
 * copying it, so the swaps done in onItemMove change that same list, and getExerciseList returns
 * it in its new order. A delete press only sends the row's current adapter position to the
 * listener set through setOnRemoveExercise; this adapter does not remove the row itself.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.databinding.EditWorkoutExercisesRowBinding
import com.dranelia.method.model.Exercise
import java.util.Collections

class EditWorkoutExercisesAdapter :
    RecyclerView.Adapter<EditWorkoutExercisesAdapter.EditWorkoutExercisesViewHolder>() {

    /**
     * The outer list has one row per group, and each inner list holds the exercises shown inside
     * that row.
     */
    private var exerciseItem = arrayListOf<ArrayList<Exercise>>()
    private var removeCustomExercisesListener: ((position: Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(exercisesData: ArrayList<ArrayList<Exercise>>) {
        exerciseItem = exercisesData
        notifyDataSetChanged()
    }

    class EditWorkoutExercisesViewHolder(
        private val binding: EditWorkoutExercisesRowBinding,
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            groupedExercise: ArrayList<Exercise>,
            onRemoveCustomExercise: (exercise: ArrayList<Exercise>) -> Unit,
        ) {
            binding.rcvExercise.run {
                // A new inner adapter is made on each bind because the inner adapter's list cannot
                // be swapped after construction.
                adapter = EditWorkoutExerciseItemAdapter(groupedExercise)
            }

            // Only groups with a custom or added exercise can be removed
            if (groupedExercise.any { it.isExerciseCustom() || it.wasAdded == true }) {
                binding.deleteBtn.visibility = View.VISIBLE
            } else {
                binding.deleteBtn.visibility = View.GONE
            }

            // The click listener is set again on every bind, so a recycled holder reports the
            // group it now shows.
            binding.deleteBtn.setOnClickListener {
                onRemoveCustomExercise(groupedExercise)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): EditWorkoutExercisesViewHolder {
        val binding =
            EditWorkoutExercisesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return EditWorkoutExercisesViewHolder(binding)
    }

    override fun getItemCount(): Int = exerciseItem.size

    override fun onBindViewHolder(holder: EditWorkoutExercisesViewHolder, position: Int) {
        val position = holder.bindingAdapterPosition
        val exercise = exerciseItem.getOrNull(position) ?: return
        holder.bind(exercise) { exercises ->
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                removeCustomExercisesListener?.invoke(currentPosition)
            }
        }
    }

    /**
     * If either position is null, the list stays unchanged and the method returns false.
     */
    fun onItemMove(fromPosition: Int?, toPosition: Int?): Boolean {
        if (fromPosition != null && toPosition != null) {
            // Move the item one step at a time so the others keep their order
            if (fromPosition < toPosition) {
                // Moving from 1 to 3 swaps (1,2) and then (2,3), so [A,B,C,D] becomes [A,C,D,B].
                for (i in fromPosition until toPosition) {
                    Collections.swap(exerciseItem, i, i + 1)
                }
            } else {
                // Moving from 3 to 1 swaps (3,2) and then (2,1), so [A,B,C,D] becomes [A,D,B,C].
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(exerciseItem, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    fun getExerciseList() = exerciseItem

    fun setOnRemoveExercise(listener: (position: Int) -> Unit) {
        removeCustomExercisesListener = listener
    }
}
