/*
 * Shows one card per meal in a RecyclerView, each with consumed-versus-target figures and a nested
 * RecyclerView of that meal's foods. updateItems swaps in the meal list and the shared display
 * state: chart mode, per-meal targets, goal id and date. It then rebinds every card, and binding
 * reads that state to fill the header, the options menu, the swipe buttons and the add-food
 * bundle. Menu actions and swipe deletes call DietManager and then ask the fragment to reload.
 * Each card's swipe helper is detached and reattached as its view leaves and rejoins the window.
 */
package com.valterel.nutrition_planner.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.DietManager
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull
import com.google.gson.Gson
import java.text.DecimalFormat
import unnamed.Macros
import unnamed.MealDataX
import unnamed.NutritionInfo

/**
 * The controller fragment supplies the context, the isAdded checks and reloadData.
 * onToggleLoading(true) is sent just before a swipe delete starts.
 */
internal class MealDataAdapter(
    private val controller: NutritionHomeFragment,
    private val onToggleLoading: (Boolean) -> Unit,
) : RecyclerView.Adapter<MealDataAdapter.ViewHolder>() {
    
    /**
     * Looks up every child view once per inflated card so binding does not search the layout
     * again.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textViewMeal: TextView = itemView.findViewById(R.id.tv_meal)
        val textProteinValue: TextView = itemView.findViewById(R.id.tv_protein_value)
        val textFatValue: TextView = itemView.findViewById(R.id.tv_fat_value)
        val textCarbValue: TextView = itemView.findViewById(R.id.tv_carbs_value)
        val textViewProteinTotal: TextView = itemView.findViewById(R.id.tv_total_protein)
        val textViewFatTotal: TextView = itemView.findViewById(R.id.tv_total_fat)
        val textViewCarbsTotal: TextView = itemView.findViewById(R.id.tv_total_carbs)
        val linearCarbs: LinearLayout = itemView.findViewById(R.id.ln_carbs)
        val linearProtein: LinearLayout = itemView.findViewById(R.id.ln_protein)
        val rvMealData: RecyclerView = itemView.findViewById(R.id.recyclerItem)
        /**
         * Null until the first bind. Each bind replaces it with a helper tied to the meal shown,
         * so old swipe buttons never act on a different meal.
         */
        var itemTouchHelper: ItemTouchHelper? = null
        val textViewAddFood: TextView = itemView.findViewById(R.id.tv_addFood)
        val menuButton = itemView.findViewById<ImageButton>(R.id.options_button)
    }

    private val gson by lazy { Gson() }
    /**
     * updateItems assigns the caller's list by reference. The in-place replacement done by a swipe
     * delete is therefore visible in the caller's list too.
     */
    private var data = ArrayList<MealDataX>()
    /**
     * A value of 1 selects calorie mode. Any other value, null included, selects protein/carbs/fat
     * mode.
     */
    private var chartView: Int? = null
    private var nutritionInfo: NutritionInfo? = null
    private var macrosInfo: Macros? = null
    var goalID: String? = null
    var selectedDate: String? = null

    /**
     * Every field except selectedDate is overwritten even with null. A null date keeps the date
     * from the previous call. notifyDataSetChanged then rebinds all cards.
     */
    fun updateItems(meals: ArrayList<MealDataX>,nutritionInfoData:NutritionInfo?, chartViewData:Int?, macrosData : Macros?, goalId:String?, date:String?) {
        this.data = meals
        chartView = chartViewData
        nutritionInfo = nutritionInfoData
        macrosInfo = macrosData
        goalID = goalId
        if (date != null) {
            selectedDate =  date
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealDataAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.meal_data_header, parent, false)
        return ViewHolder(view)
    }

    /**
     * Detaching while the card is off screen stops the helper from reacting to touches on a
     * recycled or hidden list.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.itemTouchHelper?.attachToRecyclerView(null)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Reattaches the helper that the last bind stored, so a card scrolled back into view swipes
     * again without a rebind.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemTouchHelper?.attachToRecyclerView(holder.rvMealData)
    }

    override fun onBindViewHolder(holder: MealDataAdapter.ViewHolder, position: Int) {
        val context = holder.itemView.context.applicationContext
        // bindingAdapterPosition can be NO_POSITION (-1) while the adapter is updating. The
        // indices check then skips the whole bind.
        val mealPos = holder.bindingAdapterPosition
        if (mealPos in data.indices ) {
            // The old helper is detached before a new one is created, so two helpers never listen
            // on the same nested list.
            holder.itemTouchHelper?.attachToRecyclerView(null)
            holder.rvMealData.layoutManager = LinearLayoutManager(controller.context)
            val foodList = data.getOrNull(mealPos)?.foodList ?: ArrayList()
            holder.rvMealData.adapter = MealDataAdapterItem(foodList, chartView)
            // Only mealPos is captured. The meal is read again when the button is tapped, so the
            // menu reflects the data at click time.
            holder.menuButton.setOnClickListener {
                val meal = data.getOrNull(mealPos) ?: return@setOnClickListener
                if (!controller.isAdded) return@setOnClickListener
                val popupMenu = PopupMenu(holder.itemView.context, holder.menuButton).apply {
                    menu.add(0, 1, 1, "Copy Meal From Date")
                    if (!meal.foodList.isNullOrEmpty()) {
                        menu.add(0, 2, 2, "Copy Meal To Date")
                    }
                    // Only meals numbered above DietManager's totalMeals can be deleted. For
                    // example, with totalMeals 4, meal 5 gets the option and meal 3 does not.
                    if (meal.mealNumber.orZero() > DietManager.instance.totalMeals) {
                        menu.add(0, 3, 3, "Delete Meal")
                    }
                }
                popupMenu.setOnMenuItemClickListener { item ->
                    if (!controller.isAdded) return@setOnMenuItemClickListener false
                    when (item.itemId) {
                        1-> {
                                DietManager.instance.copyMealFrom(meal, holder.itemView.context) {
                                    controller.reloadData()
                                }
                            }
                            2 -> {
                                DietManager.instance.copyMealTo(meal, holder.itemView.context) {
                                    controller.reloadData()
                                }
                            }
                            3 -> {
                                DietManager.instance.deleteMeal(meal) {
                                    controller.reloadData()
                                }
                            }
                    }
                    true
                }
                popupMenu.show()
            }
            // Macro mode pairs each consumed value with the per-meal target, for example "32" with
            // "/40".
            if(chartView != 1) {
                holder.linearCarbs.visibility = View.VISIBLE
                holder.linearProtein.visibility = View.VISIBLE
                holder.textViewMeal.text = "MEAL ${data.getOrNull(mealPos)?.mealNumber ?: 0}"
                // Fat text color is reset because a recycled card may still carry the calorie-mode
                // color.
                context?.let {holder.textFatValue.setTextColor(ContextCompat.getColor(it, R.color.nutrition_planner_color_secondary_text)) }
                data.getOrNull(mealPos)?.mealConsumedMacro?.let {
                    holder.textProteinValue.text = it.protein.orZero().toString()
                    holder.textCarbValue.text = it.carbs.orZero().toString()
                    holder.textFatValue.text = it.fat.orZero().toString()
                }
                holder.textViewProteinTotal.text = "/${nutritionInfo?.meal?.protein.orZero()}"
                holder.textViewCarbsTotal.text = "/${nutritionInfo?.meal?.carbs.orZero()}"
                holder.textViewFatTotal.text = "/${nutritionInfo?.meal?.fat.orZero()}"
            }else{
                // Calorie mode reuses the fat views for calories. INVISIBLE keeps the hidden rows'
                // space in the layout.
                holder.linearCarbs.visibility = View.INVISIBLE
                holder.linearProtein.visibility = View.INVISIBLE
                // The calorie target is rounded to an Int, and 0 is shown when it is missing or
                // cannot be rounded.
                holder.textViewFatTotal.text = "/${nutritionInfo?.meal?.calories?.roundToIntOrNull() ?: 0}"
                holder.textViewMeal.text = "MEAL ${data.getOrNull(mealPos)?.mealNumber ?: 0}"
                val itemContext: Context? = holder.itemView.context
                data.getOrNull(mealPos)?.mealConsumedMacro?.let {
                    holder.textFatValue.text = it.calories.orZero().toString()
                    // Example: 650 consumed against a 600 target uses the protein color, while 600
                    // or less uses the accent color. A missing target counts as zero.
                    if(it.calories.orZero() > nutritionInfo?.meal?.calories.orZero()) {
                        itemContext?.let {holder.textFatValue.setTextColor(ContextCompat.getColor(it, R.color.nutrition_planner_protein_color))}
                    }
                    else {
                        itemContext?.let {holder.textFatValue.setTextColor(ContextCompat.getColor(it, R.color.nutrition_planner_color_accent)) }
                    }
                }
            }
            // The helper is bound to this meal's position. Its button clicks look the meal up in
            // data by that index.
            holder.itemTouchHelper = getSwipeHelper(holder.rvMealData, mealPos)
            holder.itemTouchHelper?.attachToRecyclerView(holder.rvMealData)
            // The bundle is built at bind time, so it holds the meal as it was when bound until
            // the next rebind.
            val bundle = Bundle().apply {
                putString("nutritionInfo", gson.toJsonOrNull(nutritionInfo?.meal))
                putString("goalId", goalID)
                putString("mealData", gson.toJsonOrNull(data.getOrNull(mealPos)))
                putString("date", selectedDate)
            }
            holder.textViewAddFood.setOnClickListener {
                NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.AddFoodContainer, bundle)
            }
        }
    }

    /**
     * Swipe actions for one meal's food rows. The position passed in is the food's index inside
     * that meal.
     */
    private fun getSwipeHelper(recyclerView: RecyclerView, mealPosition: Int) = ItemTouchHelper(object : SwipeHelper(recyclerView) {
        override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
            val context = recyclerView.context
            // The buttons are listed with delete first and edit second.
            return listOfNotNull(
                deleteButton(context, position,mealPosition),
                editButton(position,mealPosition, context)
            )
        }
    })

    /**
     * Opens the add-food screen in edit mode for the swiped food. It passes the food, the meal,
     * the goal, the date, the targets and the food's index so the editor can replace that entry.
     */
    @Suppress("SameParameterValue")
    private fun editButton(foodPosition:Int,mealPosition:Int, context: Context): UnderlayButton {
        return UnderlayButton(
            context,
            "Edit",
            14.0f,
            android.R.color.holo_orange_light,
            object :
                UnderlayButtonClickListener {
                override fun onClick() {
                    if (mealPosition in data.indices) {
                        data.getOrNull(mealPosition)?.foodList?.getOrNull(foodPosition)?.let { foodItem ->
                            val bundle = Bundle()
                            bundle.putString("currentFood", gson.toJsonOrNull(foodItem))
                            // "0.##" trims the quantity for display. "1.500" becomes "1.5" and
                            // "2.0" becomes "2". A non-numeric or infinite quantity is passed
                            // through unchanged, and null stays null.
                            val df = DecimalFormat("0.##")
                            foodItem.quantity?.toFloatOrNull()?.takeIf { it.isFinite() }?.let {
                                bundle.putString("serving", df.format(it))
                            } ?: bundle.putString("serving", foodItem.quantity)
                            bundle.putString("meal", gson.toJsonOrNull(data.getOrNull(mealPosition)))
                            bundle.putString("goalId", goalID)
                            bundle.putString("date", selectedDate)
                            bundle.putInt("indexToEdit", foodPosition)
                            bundle.putString("nutritionInfo", gson.toJsonOrNull(nutritionInfo?.meal))
                            bundle.putString("mealData", gson.toJsonOrNull(data.getOrNull(mealPosition)))
                            bundle.putBoolean("IS_EDIT_FOOD_KEY", true)
                            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.AddFoodContainer, bundle)
                        }
                    }
                }
            })
    }

    /**
     * Removes the swiped food locally, redraws, then asks DietManager to delete and reloads the
     * fragment in its callback.
     */
    @Suppress("SameParameterValue")
    private fun deleteButton(context: Context, foodPosition: Int, mealPosition: Int): UnderlayButton {
        return UnderlayButton(
            context,
            "Delete",
            14.0f,
            android.R.color.holo_red_light,
            object :
                UnderlayButtonClickListener {
                override fun onClick() {
                    // The range check guards removeAt. A null food list counts as size 0, so
                    // nothing happens. Nothing runs when the fragment is not available.
                    if (foodPosition >= 0 && foodPosition < data.getOrNull(mealPosition)?.foodList?.size.orZero() && controller.isAvailable()) {
                        data.getOrNull(mealPosition)?.let { meal ->
                            val foodList = ArrayList(meal.foodList ?: emptyList())
                            foodList.removeAt(foodPosition)
                            if (mealPosition in data.indices) {
                                data[mealPosition] = meal.copy(foodList = foodList)
                                // The removal is shown at once, before the reload started by
                                // deleteFood's callback brings back fresh data.
                                notifyDataSetChanged()
                                data.getOrNull(mealPosition)?.let {
                                    onToggleLoading(true)
                                    DietManager.instance.deleteFood { controller.reloadData() }
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then only reuses a
     * card for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
