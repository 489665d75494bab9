/*
 * Shows a list of cardio durations, one row per Long, as the text from toMinutesAndSecondsString
 * followed by "completed". CompletedExercisesAdapter creates it with a one-element list holding an
 * exercise's completedCardioSecondsForHistory. updateItems replaces the whole contents and redraws
 * every row.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.utils.Extensions.toMinutesAndSecondsString

/**
 * The constructor's list is kept as the backing store, not copied, so updateItems changes the
 * caller's list in place.
 */
class CompletedCardioAdapter(private val exerciseItems: ArrayList<Long>) :
    RecyclerView.Adapter<CompletedCardioAdapter.CompletedCardioViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompletedCardioViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view: View = inflater.inflate(R.layout.item_completed_set_cardio, parent, false)
        return CompletedCardioViewHolder(view)
    }

    /**
     * Clears the list and refills it, then notifies a full data change, so every visible row
     * rebinds even if only one value differs.
     */
    fun updateItems(exercisesData: ArrayList<Long>) {
        exerciseItems.clear()
        exerciseItems.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CompletedCardioViewHolder, position: Int) {

        val item = exerciseItems[position]

        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return exerciseItems.size
    }

    class CompletedCardioViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Long) {

            // The view is looked up as nullable, so a layout without this id leaves the row blank.
            val timeTextView = itemView.findViewById<TextView?>(R.id.time_text_view)
            timeTextView?.text = "${item.toMinutesAndSecondsString()} completed"
        }
    }
}
