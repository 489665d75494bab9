/*
 * Shows exercise categories as collapsible groups whose children are the exercises whose names
 * contain the filter string, ignoring case, and lets the user toggle exercises into a shared
 * selection list. Both update methods replace the category list, expand the first group and
 * redraw. Each child count and bind rebuilds the filtered list from the current filter. A click
 * adds or removes the exercise, reports the whole selection to the listener and redraws every row.
 * Child holders load a preview image with Glide and join the category names with " | ".
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import ayalma.ir.expandablerecyclerview.ExpandableRecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.model.Exercise
import com.dranelia.method.retrofit.ApiClient

class ExpandableExercisesAdapter(
    private val groups_list: ArrayList<Category> = arrayListOf(),
    var filterString: String,
    var context: Context,
    var listener: AddExerciseFragment.OnExercisesSelectedListener
) : ExpandableRecyclerView.Adapter<ExpandableExercisesAdapter.ChildExerciseViewHolder, ExpandableRecyclerView.SimpleGroupViewHolder, String, String>() {
    /**
     * Kept across filter changes and rebinds; contains and remove rely on Exercise equality, and a
     * selected row removes on click rather than adding again.
     */
    var selectedExercises = arrayListOf<Exercise>()

    fun updateFilterString(filter: String) {
        // An empty filter shows every exercise in each group.
        filterString = filter
        notifyDataSetChanged()
    }

    fun updateItems(newList: List<Category>) {
        groups_list.clear()
        groups_list.addAll(newList)
        // Expanded state is keyed by group index, so marking index 0 true expands the first group
        // after the list is replaced.
        val s = SparseBooleanArray(1)
        s.append(0, true)
        setExpandedGroups(s)
        notifyDataSetChanged()
    }

    fun updateItems(newItem: Category?) {
        // Null leaves the current list and expansion unchanged.
        newItem ?: return
        groups_list.clear()
        groups_list.add(newItem)
        val s = SparseBooleanArray(1)
        s.append(0, true)
        setExpandedGroups(s)
        notifyDataSetChanged()
    }

    override fun getGroupItemCount(): Int {
        return groups_list.size - 1
    }

    /**
     * Returns a fresh list on each call. A null exercise list yields an empty result. With filter
     * "row", "Bent-over Row" and "Rowing" pass but "Squat" does not.
     */
    private fun getChildExercises(group: Int): ArrayList<Exercise> {
        val exercises = arrayListOf<Exercise>()

        if (filterString.isEmpty()) {
            exercises.addAll(groups_list[group].exercises.orEmpty())
        } else {
            groups_list[group].exercises?.let {
                for (item in it) {
                    val isFound = item.exerciseName.orEmpty().contains(filterString, ignoreCase = true)
                    if (isFound) {
                        exercises.add(item)
                    }
                }
            }
        }
        return exercises
    }

    override fun getChildItemCount(group: Int): Int {
        // An index past the end gives zero children instead of throwing.
        return if (groups_list.size > group) {
            getChildExercises(group).size
        } else 0
    }

    override fun getGroupItem(group: Int): String {
        return if (groups_list.size > group) {
            groups_list[group].name.orEmpty()
        } else ""
    }

    override fun getChildItem(group: Int, position: Int): String {
        return groups_list[group].name.orEmpty()
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): ExpandableRecyclerView.SimpleGroupViewHolder {
        val holder = ExpandableRecyclerView.SimpleGroupViewHolder(parent.context)
        // Hides the separator inside the library's group row layout.
        holder.itemView.findViewById<FrameLayout>(R.id.separator_view).visibility = View.GONE
        return holder
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildExerciseViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_exercise_select, parent, false)
        return ChildExerciseViewHolder(v)
    }

    override fun onBindGroupViewHolder(holder: ExpandableRecyclerView.SimpleGroupViewHolder, group: Int) {
        super.onBindGroupViewHolder(holder, group)
        holder.setText(getGroupItem(group))
    }

    override fun onBindChildViewHolder(holder: ChildExerciseViewHolder, group: Int, position: Int) {
        super.onBindChildViewHolder(holder, group, position)
        // The position indexes the filtered list, so it must match the filter used when
        // getChildItemCount was read.
        val exercise: Exercise = getChildExercises(group)[position]
        // Set before bind, because bind reads isSelected to show or hide the selection overlay.
        holder.itemView.isSelected = selectedExercises.contains(exercise)
        holder.bind(exercise, context)
        holder.itemView.setOnClickListener {
            // The view's selected flag mirrors membership in selectedExercises, set during
            // binding.
            if (holder.itemView.isSelected) {
                selectedExercises.remove(exercise)
            } else {
                selectedExercises.add(exercise)
            }
            listener.onItemsSelect(selectedExercises)
            // A full refresh rebinds every row, so each selection overlay reflects the new list.
            notifyDataSetChanged()
        }
    }

    override fun getChildItemViewType(group: Int, position: Int): Int {
        return 1
    }


    inner class ChildExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Exercise, context: Context) {
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(item.post_image?.replace("http:", "https:")))
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.preview_image))
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.exerciseName
            var cats = ""
            // Categories "Legs" and "Glutes" give "Legs | Glutes"; the separator is added only
            // once text exists.
            item.post_category?.forEachIndexed { index, category ->
                run {
                    if (cats.isNotEmpty()) cats += " | "
                    cats += category.name
                }
            }

            itemView.findViewById<TextView>(R.id.categories_text_view).text = cats
            if (itemView.isSelected) {
                itemView.findViewById<Group>(R.id.selection_group).visibility = View.VISIBLE
            } else {
                itemView.findViewById<Group>(R.id.selection_group).visibility = View.GONE
            }
        }

    }
}
