/*
 * Shows a meal's previously logged foods as a list, optionally followed by one load-more row.
 * Callers hand in pages of foods through updateItems, which either replaces or appends them and
 * decides whether the footer appears; binding that footer fires onLoadMore so the next page can be
 * requested. Tapping a row opens AddFoodFragment with the food, serving, meal, goal id and date
 * packed into a Bundle. The checkbox writes the selection straight onto each FoodData, and
 * getSelected reads those flags back. selectionChangedCallback runs after every toggle and every
 * update.
 */
package com.valterel.nutrition_planner.createFood.mealFood.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.createFood.mealFood.MealFoodFragment
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.parseWithFormatString
import com.google.gson.Gson

import java.util.Locale

import unnamed.MealDataX

/**
 * View types returned by getItemViewType; onCreateViewHolder inflates the small load-more layout
 * for any type other than VIEW_TYPE_FOOD.
 */
const val VIEW_TYPE_FOOD = 0
const val VIEW_TYPE_FOOD_LOAD_MORE = 1

class PreviousFoodsAdapter(
    var controller: MealFoodFragment,
    val onLoadMore: () -> Unit
) : RecyclerView.Adapter<PreviousFoodsAdapter.ViewHolder>() {

    /**
     * Both layouts use this holder, and each lookup is a safe cast, so a view absent from the
     * inflated layout leaves its field null and the later ?. calls skip it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textFoodName: TextView? = itemView.findViewById<View>(R.id.tv_foodName) as? TextView
        val textViewProtein: TextView? = itemView.findViewById<View>(R.id.tv_protein) as? TextView
        val textViewFat: TextView? = itemView.findViewById<View>(R.id.tv_fat) as? TextView
        val textViewCarb: TextView? = itemView.findViewById<View>(R.id.tv_carbs) as? TextView
        val textQuantity: TextView? = itemView.findViewById<View>(R.id.tv_quantity) as? TextView
        val linearFood: LinearLayout? = itemView.findViewById<View>(R.id.linear_food_item) as? LinearLayout
        val checkmarkButton: AppCompatCheckBox? = itemView.findViewById<View>(R.id.checked_button) as? AppCompatCheckBox
    }

    private var meal: MealDataX? = null
    private var data = listOf<FoodData>()
    private var goalId: String? = null
    private var chartView: Int? = null
    private var selectedDate: String? = null

    /**
     * Positions that have already faded in; a row animates only the first time its position is
     * bound, until a refresh clears the set.
     */
    private val animatedIndex = mutableSetOf<Int>()
    private var fadeInAnimator: Animation? = null
    var selectionChangedCallback: (() -> Unit)? = null

    private var isShowLoadMore: Boolean = false

    /**
     * The animation is loaded here only if the fragment is attached and has a context; otherwise
     * onBindViewHolder loads it lazily from the item's context.
     */
    init {
        if (controller.isAdded) {
            controller.context?.let { ctx ->
                initAnimator(ctx)
            }
        }
    }

    private fun initAnimator(context: Context) {
        fadeInAnimator = AnimationUtils.loadAnimation(context, R.anim.fade_in_250)
    }

    /**
     * With the footer shown, it sits right after the foods: with 5 foods, positions 0 to 4 are
     * foods and position 5 is load-more.
     */
    override fun getItemViewType(position: Int): Int {
        if (isShowLoadMore.not())
            return VIEW_TYPE_FOOD

        return when {
            position < data.size -> VIEW_TYPE_FOOD
            else -> VIEW_TYPE_FOOD_LOAD_MORE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_FOOD) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.food_data_item, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.np_item_load_more_small, parent, false))
        }
    }

    /**
     * The footer adds one row, so 10 foods with load-more shown gives a count of 11.
     */
    override fun getItemCount(): Int {
        if (isShowLoadMore) {
            return data.size + 1
        }

        return when (isShowLoadMore) {
            false -> data.size
            true -> data.size + 1
        }
    }

    /**
     * Non-null chart mode, meal and goal id are stored as given, but a null date keeps the
     * previously stored one.
     */
    fun updateItems(
        mealData: ArrayList<FoodData>?,
        isRefresh: Boolean,
        chartViewData: Int?, meal: MealDataX?,
        goalID: String?,
        date: String?,
        showLoadMore: Boolean
    ) {
        this.chartView = chartViewData
        this.meal = meal
        this.goalId = goalID
        date?.let {
            this.selectedDate = it
        }
        // A refresh copies the new list and clears animatedIndex so rows fade in again; otherwise
        // the page is appended to a copy of the current list. Null input counts as empty.
        if (isRefresh) {
            this.data = ArrayList(mealData ?: emptyList())
            this.animatedIndex.clear()
        } else {
            val combinedList = ArrayList(this.data)
            combinedList.addAll(mealData ?: emptyList())
            this.data = combinedList
        }
        this.isShowLoadMore = showLoadMore
        notifyDataSetChanged()
        selectionChangedCallback?.invoke()
    }

    /**
     * Returns a new list of the foods whose isChecked is true; a null flag counts as unselected.
     */
    fun getSelected(): ArrayList<FoodData> = ArrayList(data.filter { it.isChecked == true })

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's binding position is used for the lookup instead of the position parameter.
        val currentIndex = holder.bindingAdapterPosition

        // Binding the footer is the signal to fetch more, so onLoadMore runs each time the footer
        // is bound and no food data is shown on it.
        if (getItemViewType(currentIndex) == VIEW_TYPE_FOOD_LOAD_MORE) {
            onLoadMore.invoke()
            return
        }

        if (animatedIndex.contains(currentIndex).not()) {
            animatedIndex.add(currentIndex)
            if (fadeInAnimator == null) {
                initAnimator(context = holder.itemView.context)
            }

            fadeInAnimator?.let {
                holder.itemView.startAnimation(it)
            }
        }

        // A position beyond the list leaves the row unbound.
        val food = data.getOrNull(currentIndex) ?: return

        holder.linearFood?.setOnClickListener {
            // Serving passed to AddFoodFragment: a missing, non-numeric or zero quantity becomes
            // "1"; otherwise it is formatted with the pattern "0.#".
            val baseQuantityForCalc = food.quantity?.toDoubleOrNull().orZero()
            val servingForCalc = if (baseQuantityForCalc == 0.0) "1" else {
                baseQuantityForCalc.parseWithFormatString("0.#")
            }
            val gson = Gson()
            val bundle = Bundle().apply {
                putString("currentFood", gson.toJsonOrNull(food))
                putString("serving", servingForCalc)
                putString("meal", gson.toJsonOrNull(meal))
                putString("goalId", goalId)
                putString("date", selectedDate)
            }
            with(Extension) { controller.navigate(R.id.AddFoodFragment, bundle) }
        }

        // Chart mode 1 shows calories only: protein and carbs are hidden with INVISIBLE, which
        // keeps their space, and the fat view is reused for calories, e.g. 12.34 becomes "12.3
        // cal".
        if (chartView == 1) {
            holder.textViewProtein?.visibility = View.INVISIBLE
            holder.textViewCarb?.visibility = View.INVISIBLE
            holder.textFoodName?.text = food.name
            holder.textViewFat?.let {
                it.text = "${
                    "%.1f".format(
                        Locale.getDefault(),
                        food.consumedMacros?.calories ?: 0.0
                    )
                } cal"
                holder.itemView.context?.let { context ->
                    holder.textViewFat.setTextColor(ContextCompat.getColor(context, R.color.colorText))
                }
            }
        } else {
            // Visibility and the fat colour are reset here because a recycled holder may still
            // carry the calorie-mode state.
            holder.textViewProtein?.visibility = View.VISIBLE
            holder.textViewCarb?.visibility = View.VISIBLE
            holder.textViewProtein?.let {
                it.text = "${
                    "%.1f".format(
                        Locale.getDefault(),
                        food.consumedMacros?.protein ?: 0.0
                    )
                }g"
            }
            holder.textViewFat?.let {
                it.text = "${
                    "%.1f".format(
                        Locale.getDefault(),
                        food.consumedMacros?.fat ?: 0.0
                    )
                }g"
            }
            holder.textViewCarb?.let {
                it.text = "${
                    "%.1f".format(
                        Locale.getDefault(),
                        food.consumedMacros?.carbs ?: 0.0
                    )
                }g"
            }

            holder.itemView.context?.let { context ->
                holder.textViewFat?.setTextColor(
                    ContextCompat.getColor(context, R.color.nutrition_planner_fat_color)
                )
            }
        }

        holder.textFoodName?.text = food.name
        holder.textQuantity?.text = food.quantityDisplay

        // Verification is a string flag; only the exact value "1" shows the badge.
        if (food.isVerified == "1") {
            holder.itemView.findViewById<ImageView>(R.id.verified_badge)?.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.verified_badge)?.visibility = View.GONE
        }

        // Tapping flips the flag stored on the FoodData itself, with null treated as unchecked, so
        // the state survives view recycling and is what getSelected reads.
        holder.checkmarkButton?.setOnClickListener {
            food.isChecked = food.isChecked != true
            holder.checkmarkButton.isChecked = food.isChecked == true
            selectionChangedCallback?.invoke()
        }
        // Reflect the item's current selection state
        holder.checkmarkButton?.isChecked = food.isChecked == true
    }
}
