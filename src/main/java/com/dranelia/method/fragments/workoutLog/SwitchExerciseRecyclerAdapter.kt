/*
 * Adapter for the alternative exercises that allows one selection at a time. The selection is
 * stored in selectedExercise and compared by exerciseId on every bind. That sets each row view's
 * selected state, and the view holder then reads it to show or hide the selection group. Each tap
 * toggles the selection and rebinds every row. updateItems replaces the list contents in place but
 * does not clear selectedExercise.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.retrofit.ApiClient

class SwitchExerciseRecyclerAdapter(private var items: ArrayList<Exercise>, var context: Context) : RecyclerView.Adapter<SwitchExerciseRecyclerAdapter.SwitchExerciseViewHolder>() {

    var selectedExercise:Exercise? = null

    fun updateItems(newList: List<Exercise>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): SwitchExerciseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_select, parent, false)
        return SwitchExerciseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SwitchExerciseViewHolder, position: Int) {
        // This must come before bind, because bind reads itemView.isSelected to decide whether the
        // selection group is visible.
        holder.itemView.isSelected = items[position].exerciseId == selectedExercise?.exerciseId
        holder.bind(items[position], context)
        // position is captured when the row is bound; the full refresh after each tap rebinds
        // every row, so the captured positions are renewed.
        holder.itemView.setOnClickListener {
            if (holder.itemView.isSelected) {
                selectedExercise = null
            } else {
                selectedExercise = items[position]
            }
            // A full refresh is needed because the previously selected row must also be redrawn as
            // unselected.
            notifyDataSetChanged()
        }
    }

    class SwitchExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, context:Context) {
            // Every "http:" in the image URL becomes "https:" before ApiClient.getUrlWithHeaders
            // builds the request.
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(item.post_image?.replace("http:", "https:")))
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.preview_image))
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.exerciseName
            // Category names are joined with " | ", for example two categories A and B give "A |
            // B"; the text is empty when post_category is null or empty.
            var categories = ""
            item.post_category?.forEach {
                if (categories.isNotEmpty()) {
                    categories += " | "
                }
                categories += it.name
            }
            itemView.findViewById<TextView>(R.id.categories_text_view).text = categories
            if (itemView.isSelected) {
                itemView.findViewById<Group>(R.id.selection_group).visibility = View.VISIBLE
            } else {
                itemView.findViewById<Group>(R.id.selection_group).visibility = View.GONE
            }
        }
    }
}
