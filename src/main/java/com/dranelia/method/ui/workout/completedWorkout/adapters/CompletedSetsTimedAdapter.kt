/*
 * Lists completed timed sets, one row per set showing its set number and its completed time as
 * formatted text. The adapter holds the list it was given and refills that same list through
 * updateItems, after which every row is rebound.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.utils.Extensions.toMinutesAndSecondsString

class CompletedSetsTimedAdapter(private val exerciseItems: ArrayList<TimedExerciseSet>) :
    RecyclerView.Adapter<CompletedSetsTimedAdapter.CompletedTimedSetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedTimedSetViewHolder {
        return CompletedTimedSetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_completed_set_timed, parent, false)
        )
    }

    /**
     * Clears then refills the constructor's list, so the caller's list changes too.
     * notifyDataSetChanged redraws all rows because no per-item changes are worked out.
     */
    fun updateItems(exercisesData: ArrayList<TimedExerciseSet>) {
        this.exerciseItems.clear()
        this.exerciseItems.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CompletedTimedSetViewHolder, position: Int) {
        holder.bind(exerciseItems[position])
    }

    override fun getItemCount() = exerciseItems.size

    class CompletedTimedSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: TimedExerciseSet) {
            // The set number is trimmed so stray whitespace does not shift the row text, and null
            // becomes empty.
            itemView.findViewById<TextView>(R.id.set_text_view).text = item.set_no?.trim() ?: ""
            // completedTime is converted to Long and formatted by toMinutesAndSecondsString before
            // it goes into the string resource. When completedTime is null, null is passed as the
            // format argument.
            itemView.findViewById<TextView>(R.id.time_text_view).text =
                itemView.resources.getString(R.string.time_set_completed, item.completedTime?.toLong()?.toMinutesAndSecondsString())
        }
    }
}
