/*
 * Lists the sets of one exercise as editable rows of set number, reps and weight, with a delete
 * button. Edits are copied back into the ExerciseSet objects when the keyboard's
 * next/done/previous action is used or a field loses focus. After each copy the shared
 * onSetChangedListener is called with the edited view. Deleting removes the set from the backing
 * list, renumbers the rest from 1 and redraws everything.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.ExerciseSet

class LogExerciseSetRecyclerAdapter(private var items : ArrayList<ExerciseSet>,
                                    private var onSetChangedListener: View.OnClickListener,
                                    var context: Context) :
    RecyclerView.Adapter<LogExerciseSetRecyclerAdapter.LogExerciseSetViewHolder>() {

    /**
     * Refills the same list object passed to the constructor instead of replacing it, so the
     * caller holding that list sees the new contents.
     */
    fun updateItems(newList: List<ExerciseSet>){
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): LogExerciseSetViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_exercise_set, parent, false)
        return LogExerciseSetViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LogExerciseSetViewHolder, position: Int) {
        val item = items[position]
        // The remove callback is created per bind and closes over the adapter's own items list.
        holder.bind(position, item, object : LogExerciseSetViewHolder.OnRemoveListener {
            override fun onItemRemove(item: ExerciseSet) {
                // Removes the first element equal to the bound item, which may not be the row at
                // this position if two sets are equal.
                items.remove(item)
                // renumber the remaining sets
                var index = 1
                for (set in items){
                    set.set_no = index.toString()
                    index+=1
                }
                notifyDataSetChanged()
            }

        }, onSetChangedListener, context)
    }

    class LogExerciseSetViewHolder (view: View) :
            RecyclerView.ViewHolder(view) {

        fun bind(position: Int, item: ExerciseSet, deleteListener: OnRemoveListener,
                 onSetChangedListener: View.OnClickListener, context: Context) {
            // The shown number comes from the row position, not from item.set_no.
            itemView.findViewById<TextView>(R.id.sets_text).text = (position + 1).toString()
            itemView.findViewById<EditText>(R.id.reps_edit_text).setText(item.total_reps ?: "")
            // Both branches return false, so the keyboard's own handling of the action (such as
            // moving focus) still runs after the values are saved.
            itemView.findViewById<EditText>(R.id.reps_edit_text).setOnEditorActionListener(
                    TextView.OnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE || actionId ==
                        EditorInfo.IME_ACTION_PREVIOUS) {
                    updateValues(item, itemView)
                    onSetChangedListener.onClick(view)
                    view?.clearFocus()
                    return@OnEditorActionListener false
                }
                return@OnEditorActionListener false
            })
            // Losing focus also saves, so tapping elsewhere commits a typed value without any
            // keyboard action.
            itemView.findViewById<EditText>(R.id.reps_edit_text).setOnFocusChangeListener(
                    View.OnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus){
                            updateValues(item, itemView)
                            onSetChangedListener.onClick(view)
                        }
                    })
            itemView.findViewById<EditText>(R.id.weight_edit_text).setText(item.total_weights ?: "")
            itemView.findViewById<EditText>(R.id.weight_edit_text).setOnEditorActionListener(
                    TextView.OnEditorActionListener { view, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                                actionId == EditorInfo.IME_ACTION_DONE || actionId ==
                                EditorInfo.IME_ACTION_PREVIOUS) {
                            updateValues(item, itemView)
                            onSetChangedListener.onClick(view)
                            view?.clearFocus()
                            return@OnEditorActionListener false
                        }
                        return@OnEditorActionListener false
                    })
            itemView.findViewById<EditText>(R.id.weight_edit_text).setOnFocusChangeListener(
                    View.OnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus){
                            updateValues(item, itemView)
                            onSetChangedListener.onClick(view)
                        }
                    })
            itemView.findViewById<ImageButton>(R.id.delete_button)
                    .setOnClickListener{
                        deleteListener.onItemRemove(item)
            }
        }

        /**
         * Copies all three visible fields at once, so editing reps also rewrites set_no and the
         * weight from what the row shows. Empty fields become empty strings, not null.
         */
        private fun updateValues(item: ExerciseSet, itemView: View) {
            item.set_no = itemView.findViewById<TextView>(R.id.sets_text).text.toString()
            item.total_reps = itemView.findViewById<EditText>(R.id.reps_edit_text).text.toString()
            item.total_weights = itemView.findViewById<EditText>(R.id.weight_edit_text).text.toString()
        }

        interface OnRemoveListener{
            fun onItemRemove(item: ExerciseSet)
        }
    }
}
