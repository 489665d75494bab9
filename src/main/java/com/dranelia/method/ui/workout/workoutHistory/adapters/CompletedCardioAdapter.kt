/*
 * Lists cardio durations, showing each Long as a minutes-and-seconds string followed by
 * "completed". updateItems refills the adapter's single list in place and redraws every row.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.utils.Extensions

class CompletedCardioAdapter(private var exerciseItems: ArrayList<Long>) : RecyclerView.Adapter<CompletedCardioAdapter.CompletedCardioViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedCardioAdapter.CompletedCardioViewHolder {
        return CompletedCardioAdapter.CompletedCardioViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_completed_set_cardio, parent, false)
        )
    }

    fun updateItems(exercisesData: ArrayList<Long>) {
        // The list given to the constructor is the one cleared and refilled, so any caller holding
        // that list sees these changes.
        exerciseItems.clear()
        exerciseItems.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CompletedCardioAdapter.CompletedCardioViewHolder, position: Int) {
        holder.bind(exerciseItems[position])
    }

    override fun getItemCount(): Int {
        return exerciseItems.size
    }

    class CompletedCardioViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Long) {
            // The safe call leaves the row unchanged when the inflated layout has no
            // time_text_view.
            itemView.findViewById<TextView?>(R.id.time_text_view)?.text = "${Extensions.toMinutesAndSecondsString(item)} completed"
        }
    }
}
