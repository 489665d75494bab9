/*
 * Renders a completed workout's exercises as rows, each showing name, notes, a weight-unit heading
 * and, when sets exist, a nested list of its sets drawn by CompleteSetRecyclerAdapter. The adapter
 * keeps the list it is given. updateItems refills that same list in place and then asks for a full
 * rebind, so any other holder of that list sees the change.
 */
package com.dranelia.method.fragments.workoutLog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.Exercise

class CompleteExerciseRecyclerAdapter(
    private var items: ArrayList<Exercise>
) :
    RecyclerView.Adapter<CompleteExerciseRecyclerAdapter.CompleteExerciseViewHolder>() {

    fun updateItems(newList: List<Exercise>) {
        items.apply {
            clear()
            addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = CompleteExerciseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_completed_exercise,
            parent,
            false
        )
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CompleteExerciseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class CompleteExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleTextView = view.findViewById<TextView>(R.id.title_text_view)
        private val notesTextView = view.findViewById<TextView>(R.id.notes_text_view)

        fun bind(
            item: Exercise
        ) {

            titleTextView.text = item.exerciseName
            notesTextView.text = item.exercise_notes

            // The unit comes from weight_type in upper case and defaults to KG when it is null, so
            // "lbs" gives "WEIGHT, LBS".
            itemView.findViewById<TextView>(R.id.weight_title_text).text =
                "WEIGHT, ${item.weight_type?.uppercase() ?: "KG"}"

            // The sets table is only shown when the exercise has at least one set
            item.exercise_sets?.takeIf { it.isNotEmpty() }?.let { sets ->

                itemView.findViewById<RecyclerView>(R.id.recycler_view).apply {

                    layoutManager = LinearLayoutManager(context)
                    // A fresh inner adapter is made on each bind, holding the exercise's own set
                    // list rather than a copy.
                    adapter = CompleteSetRecyclerAdapter(sets)
                }

                itemView.findViewById<LinearLayout>(R.id.table_layout).visibility = View.VISIBLE

            } ?: run {
                // Null and empty set lists both land here. Setting GONE explicitly matters because
                // a reused holder may still show the table from an earlier row that had sets.
                itemView.findViewById<LinearLayout>(R.id.table_layout).visibility = View.GONE
            }

        }
    }

}
