/*
 * Lists exercises as overview rows showing a short name and a code, and draws connector lines
 * between neighbouring rows whose codes begin with the same character. updateItems swaps the
 * contents of the held list and redraws every row.
 */
package com.dranelia.method.fragments.workoutLog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise

class ExercisesRecyclerAdapter(private var items: ArrayList<Exercise>) : RecyclerView.Adapter<ExercisesRecyclerAdapter.ExerciseViewHolder>() {
        /**
         * Empties and refills the list the adapter already holds rather than replacing it, then
         * redraws all rows.
         */
        fun updateItems(newList: List<Exercise>) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_overview, parent, false)
            return ExerciseViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
            // Rows are linked when the first characters of their codes match. With codes "A1",
            // "A2", "B1", row 0 gets only a bottom line, row 1 only a top line and row 2 neither.
            // A null or empty code gives null, and two such neighbours also compare equal and are
            // linked.
            val shouldShowTopLine = (position != 0 && items[position - 1].code?.firstOrNull() == items[position].code?.firstOrNull())
            val shouldShowBottomLine = ((position + 1 != items.size) && items[position + 1].code?.firstOrNull() == items[position].code?.firstOrNull())

            holder.bind(items[position], shouldShowTopLine, shouldShowBottomLine)
        }

        class ExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val exerciseTitle: TextView = itemView.findViewById(R.id.exercise_title)
            val exerciseCode: TextView = itemView.findViewById(R.id.code_text_view)

            val topView: FrameLayout = itemView.findViewById(R.id.top_line_view)
            val bottomView: FrameLayout = itemView.findViewById(R.id.bottom_line_view)

            fun bind(item: Exercise, shouldShowTopLine: Boolean, shouldShowBottomLine: Boolean) {
                exerciseTitle.text = item.short_exercise_name
                // A null code shows as empty text.
                exerciseCode.text = item.code ?: ""

                // Alpha is used instead of visibility, so hidden lines still take up their space
                // and rows keep the same height.
                if (shouldShowTopLine) {
                    topView.alpha = 1f
                } else {
                    topView.alpha = 0f
                }
                if (shouldShowBottomLine) {
                    bottomView.alpha = 1f
                } else {
                    bottomView.alpha = 0f
                }
            }
        }

    }
