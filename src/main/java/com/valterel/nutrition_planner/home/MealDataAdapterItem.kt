/*
 * Binds a nullable list of FoodData meals into RecyclerView rows inflated from meal_data_item,
 * showing a name, a quantity line and macro figures. onBindViewHolder reads the meal at the
 * holder's binding position and builds the quantity text from the brand substring, the computed
 * serving total and the unit. chartView then picks the figures: calories only, or grams of
 * protein, fat and carbs. A null list yields zero rows.
 */
package com.valterel.nutrition_planner.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero

import java.util.ArrayList

import kotlin.math.abs

class MealDataAdapterItem(
    private var meals: ArrayList<FoodData>?,
    private var chartView: Int?
    ) : RecyclerView.Adapter<MealDataAdapterItem.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.meal_data_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val bindingAdapterPosition = holder.bindingAdapterPosition
        // Skips binding when the holder is no longer attached to a position, since
        // get(NO_POSITION) would index -1.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val meal = meals?.get(bindingAdapterPosition)
        holder.textFoodName.text = meal?.name.toString()
        val brandSubstring = meal?.brandSubstring?.trim()
        val calculatedServingSizeQuantity = calculateServingSizeQuantity(meal)
        val servingUnit = meal?.servingUnit ?: ""
        // Parts are joined with no separators, e.g. brand " Acme ", serving 100, quantity "2",
        // unit "g" gives "Acme200g".
        holder.textQuantity.text = "$brandSubstring$calculatedServingSizeQuantity$servingUnit"

        // chartView 1 selects the calorie view; null or any other value shows grams of each macro.
        if (chartView == 1) {
            // INVISIBLE keeps the hidden views' space, so the fat view stays in place while it
            // shows calories.
            holder.textViewProtein.visibility = View.INVISIBLE
            holder.textViewCarb.visibility = View.INVISIBLE
            holder.textViewFat.text = "${meal?.consumedMacros?.calories.orZero()} cal"
            holder.textViewFat.setTextColor(ContextCompat.getColor(holder.textViewFat.context, R.color.colorText))
        } else {
            holder.textViewProtein.visibility = View.VISIBLE
            holder.textViewCarb.visibility = View.VISIBLE
            holder.textViewProtein.text = "${meal?.consumedMacros?.protein.orZero()} g"
            holder.textViewFat.text = "${meal?.consumedMacros?.fat.orZero()} g"
            holder.textViewCarb.text = "${meal?.consumedMacros?.carbs.orZero()} g"
        }
    }

    // Serving size times quantity; an unparsable or non-finite quantity counts as 1,
    // a missing quantity or non-finite result gives 0.
    private fun calculateServingSizeQuantity(item: FoodData?): Int {
        val quantity = item?.quantity ?: return 0
        val multiplier = quantity.toFloatOrNull()?.takeIf { abs(it) <= Float.MAX_VALUE } ?: 1.0f
        // selectedServingSize wins when non-null, e.g. size "40" with quantity "1.5" gives 60.0
        // and an unparsable quantity gives 40.0.
        val total = (item.selectedServingSize ?: item.servingSize).toFloatOrZero() * multiplier
        // toInt truncates toward zero, so 2.5 × 3 = 7.5 shows 7.
        return total.takeIf { abs(it) <= Float.MAX_VALUE }?.toInt() ?: 0
    }

    override fun getItemCount(): Int {
        return meals?.size ?: 0
    }

    /**
     * Each position gets its own view type, so recycled holders are reused only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textFoodName: TextView = itemView.findViewById(R.id.tv_foodName)
        val textViewProtein: TextView = itemView.findViewById(R.id.tv_protein)
        val textViewFat: TextView = itemView.findViewById(R.id.tv_fat)
        val textViewCarb: TextView = itemView.findViewById(R.id.tv_carbs)
        val textQuantity: TextView = itemView.findViewById(R.id.tv_quantity)

    }

}
