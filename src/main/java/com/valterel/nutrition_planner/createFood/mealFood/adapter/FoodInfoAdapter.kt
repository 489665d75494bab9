/*
 * Shows a meal's foods in a RecyclerView with a checkbox per row; tapping a row opens
 * AddFoodFragment with that food, its serving, the meal, the goal id and the date. updateItems
 * loads the rows and stores the chart mode, meal, goal id and date that later binds use. Checkbox
 * taps flip isChecked on the shared FoodData objects. selectionChangedCallback fires after each
 * reload and each toggle, so the host can read getSelected.
 */
package com.valterel.nutrition_planner.createFood.mealFood.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.createFood.mealFood.MealFoodFragment
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.Extension.navigate
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.parseWithFormatString
import com.google.gson.Gson

import java.util.Locale

import unnamed.MealDataX

class FoodInfoAdapter(var controller: MealFoodFragment) : RecyclerView.Adapter<FoodInfoAdapter.ViewHolder>() {
    /**
     * A value of 1 selects the calorie-only row layout; any other value, including null, shows
     * protein, fat and carbs.
     */
    private var chartView: Int? = null
    private var meal: MealDataX? = null
    private var goalId: String? = null
    private var selectedDate: String? = null
    private val data = ArrayList<FoodData>()

    var selectionChangedCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.food_data_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(
        mealData: ArrayList<FoodData>?,
        chartViewData: Int?,
        meal: MealDataX?,
        goalID: String?,
        date: String?,
    ) {
        data.clear()
        chartView = chartViewData
        this.meal = meal
        this.goalId = goalID
        // A null date keeps the previously stored date instead of clearing it.
        if (date != null) selectedDate = date
        data.addAll(mealData.orEmpty())
        notifyDataSetChanged()
        // Fired after the list is replaced, so the host can refresh anything that depends on the
        // selection.
        selectionChangedCallback?.invoke()
    }

    /**
     * Returns a new list holding the checked items; an isChecked of null counts as unchecked.
     */
    fun getSelected(): ArrayList<FoodData> = ArrayList(data.filter { it.isChecked == true })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val foodData = data[position]
        holder.linearFood?.setOnClickListener {
            val servingSize = foodData.quantity
            val serving = servingSize?.toDoubleOrNull().orZero()
            val servingString = if (serving == 0.0) "1" else serving.parseWithFormatString("0.#")
            val gson = Gson()
            val bundle = Bundle()
            // Food and meal go into the navigation arguments as JSON strings; serving, goalId and
            // date go in as plain strings.
            bundle.putString("currentFood", gson.toJsonOrNull(foodData))
            bundle.putString("serving", servingString)
            bundle.putString("meal", gson.toJsonOrNull(meal))
            bundle.putString("goalId", goalId)
            bundle.putString("date", selectedDate)
            controller.navigate(R.id.AddFoodFragment, bundle)
        }
        // Calorie mode hides protein and carbs with INVISIBLE, which keeps their layout space, and
        // reuses the fat view for the calorie total in the plain text colour. Both branches set
        // visibility and colour explicitly, so each bind leaves the row in a defined state.
        if (chartView == 1) {
            holder.textViewProtein?.visibility = View.INVISIBLE
            holder.textViewCarb?.visibility = View.INVISIBLE
            val name = foodData.name
            holder.textFoodName?.text = name
            holder.textViewFat?.text =
                String.format(Locale.getDefault(), "%.1f", foodData.consumedMacros?.calories ?: 0.0) + " cal"
            holder.itemView.context?.let { context ->
                    holder.textViewFat?.setTextColor(
                        ContextCompat.getColor(context, R.color.colorText)
                    )
                }
        } else {
            holder.textViewProtein?.visibility = View.VISIBLE
            holder.textViewCarb?.visibility = View.VISIBLE
            holder.textViewProtein?.text =
                String.format(Locale.getDefault(), "%.1f", foodData.consumedMacros?.protein ?: 0.0) + "g"
            holder.textViewFat?.text =
                String.format(Locale.getDefault(), "%.1f", foodData.consumedMacros?.fat ?: 0.0) + "g"
            holder.textViewCarb?.text =
                String.format(Locale.getDefault(), "%.1f", foodData.consumedMacros?.carbs ?: 0.0) + "g"
            holder.itemView.context?.let { context ->
                holder.textViewFat?.setTextColor(
                    ContextCompat.getColor(context, R.color.nutrition_planner_fat_color)
                )
            }
        }

        holder.textFoodName?.text = foodData.name
        holder.textQuantity?.text = foodData.quantityDisplay
        // Verified is stored as a string; only "1" shows the badge.
        if(foodData.isVerified == "1") {
            holder.itemView.findViewById<ImageView>(R.id.verified_badge)?.visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.verified_badge)?.visibility =
                View.GONE
        }

        holder.checkmarkButton?.setOnClickListener {
            // Toggles the flag; a null flag counts as false and becomes true. The FoodData object
            // itself is changed, so getSelected sees it.
            foodData.isChecked = foodData.isChecked != true
            holder.checkmarkButton?.isChecked = foodData.isChecked == true
            selectionChangedCallback?.invoke()
        }
        // Sets the box from the data on every bind. Setting it in code does not fire the click
        // listener above.
        holder.checkmarkButton?.isChecked = foodData.isChecked == true
    }

    override fun getItemViewType(position: Int): Int {
        // Each position becomes its own view type, so the recycled-view pool only returns a holder
        // to a position of the same type.
        return position
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up the row's views once; a safe cast gives null if a view is missing or of another
     * type, which is why each use is null-safe.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textFoodName: TextView? = itemView.findViewById<View>(R.id.tv_foodName) as? TextView
        val textViewProtein: TextView? = itemView.findViewById<View>(R.id.tv_protein) as? TextView
        val textViewFat: TextView? = itemView.findViewById<View>(R.id.tv_fat) as? TextView
        val textViewCarb: TextView? = itemView.findViewById<View>(R.id.tv_carbs) as? TextView
        val textQuantity: TextView? = itemView.findViewById<View>(R.id.tv_quantity) as? TextView
        val linearFood: LinearLayout? = itemView.findViewById<View>(R.id.linear_food_item) as? LinearLayout
        val checkmarkButton: AppCompatCheckBox? = itemView.findViewById<View>(R.id.checked_button) as? AppCompatCheckBox
    }
}
