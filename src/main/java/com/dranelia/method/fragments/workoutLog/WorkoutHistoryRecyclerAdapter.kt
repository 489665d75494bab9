/*
 * Adapter that lists past workouts by title and date. Tapping a row passes its Workout to the
 * ClickListener given to the constructor. updateItems replaces the contents in place and refreshes
 * the whole list.
 */
package com.dranelia.method.fragments.workoutLog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Workout
import java.text.SimpleDateFormat

class WorkoutHistoryRecyclerAdapter(private var items: ArrayList<Workout>, var clickListener: ClickListener) : RecyclerView.Adapter<WorkoutHistoryRecyclerAdapter.WorkoutHistoryViewHolder>() {

    fun updateItems(newList: List<Workout>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): WorkoutHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_workout, parent, false)
        return WorkoutHistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WorkoutHistoryViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
    }

    class WorkoutHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder and reused for every item bound to it.
         */
        private val titleTextView: TextView = view.findViewById(R.id.workout_title)
        private val dateTextView: TextView = view.findViewById(R.id.date_text)

        fun bind(item: Workout, clickListener: ClickListener) {
            titleTextView.text = item.title
            // The date is written as two-digit day, two-digit month and four-digit year. When
            // dateByTimeStamp is null, the text is not set, so a recycled holder keeps whatever
            // date it showed before.
            item.dateByTimeStamp?.let {
                val sdf = SimpleDateFormat("dd/MM/yyyy")
                dateTextView.text = sdf.format(it.toDate())
            }
            // The listener is set again on each bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                clickListener.onClick(item)
            }
        }
    }

    /**
     * Implemented by the owner of the list to react when a workout row is tapped.
     */
    interface ClickListener {
        fun onClick(item: Workout)
    }
}
