/*
 * Lists categories as checkboxes labelled with each category's name and reports every check change
 * to a single OnCheckedListener. The adapter keeps no checked state of its own, and the listener
 * receives the CheckBox, the row's position and the new checked value.
 */
package com.dranelia.method.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Category

class CheckBoxRecyclerAdapter(var categories: ArrayList<Category>, var listener: OnCheckedListener) : RecyclerView.Adapter<CheckBoxRecyclerAdapter.CheckBoxViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false)

        return CheckBoxViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
        val item = categories[position]

        holder.bind(item, position, listener)
    }

    class CheckBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(category: Category, position: Int, listener: OnCheckedListener) {
            itemView.findViewById<CheckBox>(R.id.check_box)?.text = category.name

            // Each bind replaces the previous listener, and the position is captured at bind time,
            // so it is the position the row had when it was last bound.
            itemView.findViewById<CheckBox>(R.id.check_box)?.setOnCheckedChangeListener { checkBox, isChecked ->
                listener.onChange(checkBox as CheckBox, position, isChecked)
            }
        }

    }

    interface OnCheckedListener {
        fun onChange(checkBox: CheckBox, position: Int, isChecked: Boolean)
    }
}
