/*
 * Shows one row per entry of a weekly nutrition list in a RecyclerView. Each row is inflated from
 * edit_macro_item, and its view holder fills in the week label, calories and three macro values.
 * The list is a public var, so callers can replace it.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.Nutrition
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero

import java.text.DecimalFormat

class EditMacroRecyclerAdapter(
    var weekSample: List<Nutrition>?
) : RecyclerView.Adapter<EditMacroRecyclerAdapter.MacroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): MacroViewHolder =
        MacroViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.edit_macro_item, parent, false)
        )

    /**
     * The row count is the list size; a null list falls back through orZero.
     */
    override fun getItemCount(): Int =
        weekSample?.size.orZero()

    override fun onBindViewHolder(holder: MacroViewHolder, position: Int) =
        holder.bind(weekSample?.get(position), position)

    /**
     * Each position is its own view type, so a holder made for one row is never reused for a
     * different position.
     */
    override fun getItemViewType(position: Int): Int =
        position

    class MacroViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Nutrition?, position: Int) {
            // Week labels count from one, so position 0 shows Week 1.
            itemView.findViewById<TextView>(R.id.tv_week).text = "Week ${position+1}"
            // Calories show as a whole number: toInt drops any fraction, so 1850.9 shows as 1850.
            itemView.findViewById<TextView>(R.id.tv_calories_value).text = item?.calories?.toInt().toString()
            itemView.findViewById<TextView>(R.id.tv_proteins_value).text = getMacrosString(item?.protein)
            itemView.findViewById<TextView>(R.id.tv_carbs_value).text = getMacrosString(item?.carbs)
            itemView.findViewById<TextView>(R.id.tv_fat_value).text = getMacrosString(item?.fat)
        }

        /**
         * Formats with at most two decimals and a g suffix, so 12.5 gives 12.5g and 30.0 gives
         * 30g. A null value gives an empty string, which leaves the field blank.
         */
        private fun getMacrosString(value: Float?): String {
            if (value == null) return ""

            return DecimalFormat("0.##").format(value) + "g"
        }
    }
}
