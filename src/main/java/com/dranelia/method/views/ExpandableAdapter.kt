/*
 * Feeds an expandable list whose children are either HTML note text or workout exercise rows with
 * sets, reps, rest and notes. Group headers use the library's simple text holder with the group
 * title. Every child uses the single row_drawer layout, whose parts are shown or hidden per item.
 * For exercise rows, the lines above and below and a separator are set by comparing the row's
 * exercise code with its neighbours in the same group.
 */
package com.dranelia.method.views

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ayalma.ir.expandablerecyclerview.ExpandableRecyclerView

import com.dranelia.method.R

class ExpandableAdapter(
    private val groups_list: ArrayList<ExpandableGroup> = arrayListOf()
) :
    ExpandableRecyclerView.Adapter<ExpandableAdapter.ChildViewHolder, ExpandableRecyclerView.SimpleGroupViewHolder, String, String>() {

    override fun getGroupItemCount(): Int {
        return groups_list.size - 1
    }

    override fun getChildItemCount(group: Int): Int {
        // An index past the end of the list gives zero children instead of throwing.
        return if (groups_list.size > group) {
            groups_list[group].items_list?.size ?: 0
        } else {
            0
        }
    }

    override fun getGroupItem(group: Int): String {
        return if (groups_list.size > group) {
            // A group with a null title shows an empty header.
            groups_list[group].title ?: ""
        } else {
            ""
        }
    }

    override fun getChildItem(group: Int, position: Int): String {
        return groups_list[group].items_list?.get(position)?.content ?: ""
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): ExpandableRecyclerView.SimpleGroupViewHolder {
        return ExpandableRecyclerView.SimpleGroupViewHolder(parent.context)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_drawer, parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindGroupViewHolder(holder: ExpandableRecyclerView.SimpleGroupViewHolder, group: Int) {
        super.onBindGroupViewHolder(holder, group)
        holder.setText(getGroupItem(group))
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder, group: Int, position: Int) {
        super.onBindChildViewHolder(holder, group, position)
        val item = groups_list[group].items_list?.get(position)
        // Rows with content are plain note rows: the HTML is rendered and the exercise parts and
        // both connector lines are hidden.
        if (item?.content != null) {
            holder.notesTextView.text = Html.fromHtml(item.content)
            holder.notesTextView.visibility = View.VISIBLE
            holder.separator.visibility = View.GONE
            holder.exerciseCode.visibility = View.GONE
            holder.exerciseTitle.visibility = View.GONE
            holder.tableView.visibility = View.GONE
            holder.topView.alpha = 0.0f
            holder.bottomView.alpha = 0.0f
        } else {
            holder.exerciseCode.visibility = View.VISIBLE
            holder.exerciseTitle.visibility = View.VISIBLE
            holder.tableView.visibility = View.VISIBLE
            holder.exerciseTitle.text = item?.exercise?.name
            holder.exerciseCode.text = item?.exercise?.code ?: ""
            holder.setsTextView.text = item?.exercise?.sets
            holder.repsTextView.text = item?.exercise?.reps
            holder.restTextView.text = item?.exercise?.rest
            val notes = item?.exercise?.notes
            // Empty or missing notes hide the notes view, so no blank gap is left.
            if (!notes.isNullOrEmpty()) {
                holder.notesTextView.setText(notes)
                holder.notesTextView.visibility = View.VISIBLE
            } else {
                holder.notesTextView.visibility = View.GONE
            }
            // Connector lines are shown only between neighbours whose codes start with the same letter
            holder.topView.alpha = 1.0f
            holder.bottomView.alpha = 1.0f
            // The first child never gets a top line, because it has no row above it.
            if (position != 0) {
                // Example: for codes A1, A2, B1, A2 keeps its top line because A1 also starts with
                // A. B1 loses its top line because A2 starts with A.
                if (groups_list[group].items_list?.get(position - 1)?.exercise?.code?.firstOrNull() != item?.exercise?.code?.firstOrNull()) {
                    holder.topView.alpha = 0.0f
                }
            } else {
                holder.topView.alpha = 0.0f
            }
            val index = position + 1
            val group_items_size = groups_list[group].items_list?.size
            // Index is the next row. When it equals the list size this is the last child, so the
            // bottom line is hidden.
            if (group_items_size == null || index != group_items_size) {
                if (groups_list[group].items_list?.get(index)?.exercise?.code?.firstOrNull() != item?.exercise?.code?.firstOrNull()) {
                    holder.bottomView.alpha = 0.0f
                }
            } else {
                holder.bottomView.alpha = 0.0f
            }

            // The separator is drawn under every exercise row except the last in its group.
            if (group_items_size == null || index != group_items_size) {
                holder.separator.alpha = 1.0f
            } else {
                holder.separator.alpha = 0.0f
            }
        }
    }

    /**
     * A single view type means every child is inflated from the same layout and only toggled in
     * binding.
     */
    override fun getChildItemViewType(group: Int, position: Int): Int {
        return 1
    }

    /**
     * Looks up each part of the row once when the row is inflated, so binding can set them
     * directly.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val exerciseTitle: TextView = itemView.findViewById(R.id.exercise_title)
        val exerciseCode: TextView = itemView.findViewById(R.id.code_text_view)
        val topView: FrameLayout = itemView.findViewById(R.id.top_line_view)
        val bottomView: FrameLayout = itemView.findViewById(R.id.bottom_line_view)
        val setsTextView: TextView = itemView.findViewById(R.id.sets_text)
        val repsTextView: TextView = itemView.findViewById(R.id.reps_text)
        val restTextView: TextView = itemView.findViewById(R.id.rest_text)
        val notesTextView: TextView = itemView.findViewById(R.id.notes_text_view)
        val tableView: LinearLayout = itemView.findViewById(R.id.table_layout)
        val separator: FrameLayout = itemView.findViewById(R.id.separator_view)
    }
}
