/*
 * Lists the sets of one completed exercise, one row per set, with the set number, rep total and
 * weight total placed straight into three text views. The given list is kept, and updateItems
 * clears and refills it in place. When the adapter is built by CompleteExerciseRecyclerAdapter,
 * that also changes the exercise's own set list.
 */
package com.dranelia.method.fragments.workoutLog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.ExerciseSet

class CompleteSetRecyclerAdapter(
    private var items: ArrayList<ExerciseSet>
) :
    RecyclerView.Adapter<CompleteSetRecyclerAdapter.CompleteSetViewHolder>() {

    fun updateItems(newList: List<ExerciseSet>) {
        items.apply {
            clear()
            addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = CompleteSetViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_completed_set,
            parent,
            false
        )
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CompleteSetViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class CompleteSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            item: ExerciseSet
        ) {

            // Values are assigned exactly as stored, with no formatting or unit added.
            itemView.findViewById<TextView>(R.id.sets_text).text = item.set_no

            itemView.findViewById<TextView>(R.id.reps_text).text = item.total_reps

            itemView.findViewById<TextView>(R.id.weight_text).text = item.total_weights
        }
    }

}
