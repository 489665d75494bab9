/*
 * Lists draft exercises as timeline rows, each showing the set code, the exercise name and a notes
 * block built from sets, reps, RIR, rest and description. Short vertical lines above and below a
 * row are shown only when the neighbouring draft's set code starts with the same character. The
 * code finds the neighbours by reading workoutList directly at the holder's
 * absoluteAdapterPosition. getItemViewType gives each position its own type, so a holder is bound
 * only to the position it was created for.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.DraftOwnExerciseData

/**
 * The list is fixed when the adapter is built, and bind reads its size to find the first and last
 * rows.
 */
class DraftsExerciseOverviewListAdapter(private val workoutList: List<DraftOwnExerciseData> = listOf() ) : RecyclerView.Adapter<DraftsExerciseOverviewListAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_drawer, parent, false)

        return ViewHolderPost(v)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        holder.bind(workoutList.getOrNull(position))
    }

    override fun getItemCount(): Int {
        return workoutList.size
    }

    /**
     * Returning the position as the type means RecyclerView only reuses a holder for the same
     * position, never across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {


        private val codeTextView = itemView.findViewById<TextView>(R.id.code_text_view)
        private val exerciseTitle = itemView.findViewById<TextView>(R.id.exercise_title)
        private val notesTextView = itemView.findViewById<TextView>(R.id.tv_notes)
        private val tableLayout = itemView.findViewById<LinearLayout>(R.id.table_layout)

        private val topLineView = itemView.findViewById<FrameLayout>(R.id.top_line_view)
        private val bottomLineView = itemView.findViewById<FrameLayout>(R.id.bottom_line_view)

        fun bind(itemArray: DraftOwnExerciseData?) {

            // getOrNull gives null for a position outside the list, and then the row is left as it
            // was.
            if (itemArray == null) return

            // The table part of the row is always hidden in this adapter.
            tableLayout.visibility = View.GONE
            codeTextView.text = itemArray.setText

            exerciseTitle.text = itemArray.exerciseName

            var notesText = ""
            if (!itemArray.sets.isNullOrBlank())
                notesText += itemArray.sets + " sets"

            if (!itemArray.reps.isNullOrBlank())
                notesText += " of " + itemArray.reps + " reps\n"

            if (!itemArray.rir.isNullOrBlank())
                notesText += "RIR " + itemArray.rir + "\n"

            if (!itemArray.rest.isNullOrBlank())
                notesText += "Rest " + itemArray.rest + " secs\n"

            if (!itemArray.description.isNullOrBlank())
                notesText +=  "\n"+itemArray.description

            // The string stays empty only when all five fields are null or blank, and then the
            // notes view is hidden.
            if (notesText != "") {
                notesTextView.text = notesText
                notesTextView.visibility = View.VISIBLE
            } else {
                notesTextView.visibility = View.GONE
            }

            if (absoluteAdapterPosition == 0) {
                topLineView.visibility = View.INVISIBLE
            }

            if (absoluteAdapterPosition == workoutList.size - 1) {
                bottomLineView.visibility = View.INVISIBLE
            }

            // Connecting lines join neighbouring rows whose set codes start with the same character
            if (absoluteAdapterPosition < workoutList.size - 1) {
                // firstOrNull gives null for a null or empty code, so two neighbours without codes
                // also count as a match. For example, "A1" followed by "A2" are joined, while "A3"
                // followed by "B1" are not.
                val currentWeek = itemArray.setText?.firstOrNull()
                val nextItem = workoutList.getOrNull(absoluteAdapterPosition + 1)
                val nextWeek = nextItem?.setText?.firstOrNull()

                if (currentWeek == nextWeek) {
                    bottomLineView.visibility = View.VISIBLE
                } else {
                    bottomLineView.visibility = View.INVISIBLE
                }
            } else {
                // The last row never shows a line below it.
                bottomLineView.visibility = View.INVISIBLE
            }

            // This is the same check made against the previous row to decide the line above.
            if (absoluteAdapterPosition > 0) {
                val currentWeek = itemArray.setText?.firstOrNull()
                val preItem = workoutList.getOrNull(absoluteAdapterPosition - 1)
                val preWeek = preItem?.setText?.firstOrNull()

                if (currentWeek == preWeek) {
                    topLineView.visibility = View.VISIBLE
                } else {
                    topLineView.visibility = View.INVISIBLE
                }
            } else {
                // The first row never shows a line above it.
                topLineView.visibility = View.INVISIBLE
            }

        }

    }


}
