/*
 * Shows completed exercise sets in a RecyclerView, one row per set with its set number, reps and
 * weight. The adapter keeps the list it was given and refills that same list through updateItems,
 * and every row is bound with the adapter-wide weightUnit string.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.ExerciseSet

class CompletedSetsAdapter(
    private var exerciseItems: ArrayList<ExerciseSet>,
    var weightUnit: String?
) : RecyclerView.Adapter<CompletedSetsAdapter.CompletedSetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedSetViewHolder {
        return CompletedSetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_completed_set, parent, false)
        )
    }

    /**
     * Clears and refills the list passed to the constructor instead of replacing it, so the
     * caller's list changes too. Passing that same list back in would clear it before copying and
     * leave the adapter empty.
     */
    fun updateItems(exercisesData: ArrayList<ExerciseSet>) {
        this.exerciseItems.clear()
        this.exerciseItems.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CompletedSetViewHolder, position: Int) {
        holder.bind(exerciseItems[position], weightUnit)
    }

    override fun getItemCount() = exerciseItems.size

    class CompletedSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ExerciseSet, weightUnit: String?) {
            itemView.findViewById<TextView>(R.id.set_text_view).text = item.set_no ?: ""
            itemView.findViewById<TextView>(R.id.reps_text_view).text = item.total_reps ?: ""
            // Null weight and null unit both become empty strings. So a weight of 20 with no unit
            // shows "20 ", and with neither the row shows a single space.
            itemView.findViewById<TextView>(R.id.weight_text_view).text =
                "${item.total_weights ?: ""} ${weightUnit ?: ""}"
        }
    }
}
