/*
 * Shows a paged list of foods in a RecyclerView, each row with macro or calorie text and a
 * checkbox, plus an optional load-more row at the end. updateItems replaces or appends the list
 * and stores the chart mode, meal, goal id and date that a tapped row later passes on to
 * AddFoodFragment. When the footer row is bound, onLoadMore runs, so the caller is expected to
 * answer with another updateItems call using isRefresh false to append the next page. Checkbox
 * taps change isChecked on the stored FoodData objects themselves, and getSelected reads those
 * flags back.
 */
package com.valterel.nutrition_planner.createFood.mealFood.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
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

import kotlin.math.abs

import unnamed.MealDataX

class UserFoodInfoAdapter(
    private val controller: MealFoodFragment,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<UserFoodInfoAdapter.ViewHolder>() {

    /**
     * Backing rows; the checkbox listener changes these FoodData objects directly, so selection
     * state lives in them.
     */
    private var data: ArrayList<FoodData> = arrayListOf()
    /**
     * A value of 1 selects the calories-only row layout; any other value, null included, shows
     * protein, fat and carbs.
     */
    private var chartView: Int? = null
    private var meal: MealDataX? = null
    private var isShowLoadMore = false
    private var selectedDate: String? = null
    private var fadeInAnimator: Animation? = null
    var selectionChangedCallback: (() -> Unit)? = null
    /**
     * Positions that have already faded in, so rebinding while scrolling does not replay the
     * animation; a refresh clears it so the new first page animates again.
     */
    private val animatedIndex = mutableSetOf<Int>()

    /**
     * Loads the animation only when the fragment is attached and has a context; otherwise
     * onBindViewHolder loads it on first bind.
     */
    init {
        if (controller.isAdded) {
            controller.context?.let {
                initAnimator(it)
            }
        }
    }

    private fun initAnimator(context: Context) {
        fadeInAnimator = AnimationUtils.loadAnimation(context, R.anim.fade_in_250)
    }

    /**
     * For example, 20 foods with load-more on gives 21 items, and index 20 is the footer.
     */
    override fun getItemCount(): Int {
        return if (isShowLoadMore)
            data.size + 1
        else
            data.size
    }

    /**
     * Type 0 is a food row and 1 is the footer; with 20 foods and load-more on, position 20 gives
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (!isShowLoadMore)
            return 0
        return if (position < data.size)
            0
        else
            1
    }

    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        // Looked up on first use: the load-more footer row has none of these views.
        val textFoodName: TextView by lazy { itemView.findViewById(R.id.tv_foodName) }
        val textViewProtein: TextView by lazy { itemView.findViewById(R.id.tv_protein) }
        val textViewFat: TextView by lazy { itemView.findViewById(R.id.tv_fat) }
        val textViewCarb: TextView by lazy { itemView.findViewById(R.id.tv_carbs) }
        val textQuantity: TextView by lazy { itemView.findViewById(R.id.tv_quantity) }
        val linearFood: LinearLayout by lazy { itemView.findViewById(R.id.linear_food_item) }
        val checkmarkButton: AppCompatCheckBox by lazy { itemView.findViewById(R.id.checked_button) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            if (viewType == 0)
                LayoutInflater.from(parent.context).inflate(R.layout.food_data_item, parent, false)
            else
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.np_item_load_more_small, parent, false)
        return ViewHolder(view)
    }

    /**
     * The date is kept when the new value is null, but chartView, meal and goalId are overwritten
     * even with null. Without isRefresh the new foods are appended, and a null list adds nothing.
     */
    fun updateItems(
        newFoodList: ArrayList<FoodData>?,
        isRefresh: Boolean,
        chartViewData: Int?,
        meal: MealDataX?,
        goalID: String?,
        date: String?,
        showLoadMore: Boolean
    ) {
        this.chartView = chartViewData
        this.meal = meal
        this.goalId = goalID
        if (date != null)
            this.selectedDate = date
        if (isRefresh) {
            data.clear()
            animatedIndex.clear()
        }
        data.addAll(newFoodList.orEmpty())
        this.isShowLoadMore = showLoadMore
        // A full rebind covers both the appended rows and the footer row appearing or
        // disappearing.
        notifyDataSetChanged()
        selectionChangedCallback?.invoke()
    }

    fun getSelected(): ArrayList<FoodData> {
        // Returns a new list; items whose isChecked is null count as unchecked.
        return ArrayList(data.filter { it.isChecked == true })
    }

    private var goalId: String? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shadows the parameter with the holder's current adapter position.
        val position = holder.bindingAdapterPosition
        if (getItemViewType(position) == 1) {
            // Runs on every bind of the footer, so it can fire more than once before the next page
            // arrives.
            onLoadMore()
            return
        }
        if (!animatedIndex.contains(position)) {
            animatedIndex.add(position)
            if (fadeInAnimator == null) {
                initAnimator(holder.itemView.context)
            }
            fadeInAnimator?.let { holder.itemView.startAnimation(it) }
        }
        // An out-of-range position, such as -1 for a holder without a position, ends binding here.
        val item: FoodData = data.getOrNull(position) ?: return

        //navigation to add food fragment
        holder.linearFood.setOnClickListener {
            // A missing, unparsable or zero quantity becomes "1"; otherwise it is formatted with
            // "0.#", so "2.50" becomes "2.5".
            val serving =
                "${
                    item.quantity?.toDoubleOrNull().orZero().let {
                        if (it == 0.0) "1" else it.parseWithFormatString("0.#")
                    }
                }"

            val foodJson = Gson().toJsonOrNull(item)
            val mealJson = Gson().toJsonOrNull(meal)
            with(Extension) {
                // goalId and selectedDate are read when the row is tapped, not when it was bound,
                // so a later updateItems changes what is sent.
                controller.navigate(
                    R.id.AddFoodFragment,
                    bundleOf(
                        "currentFood" to foodJson,
                        "serving" to serving,
                        "meal" to mealJson,
                        "goalId" to this@UserFoodInfoAdapter.goalId,
                        "date" to this@UserFoodInfoAdapter.selectedDate
                    )
                )
            }
        }
        if (chartView != 1) {
            holder.textViewProtein.visibility = View.VISIBLE
            holder.textViewCarb.visibility = View.VISIBLE
            // One decimal in the default locale, with a missing value shown as "0.0g"; a
            // comma-decimal locale gives "12,5g".
            holder.textViewProtein.text =
                "${
                    String.format(
                        Locale.getDefault(),
                        "%.1f",
                        item.consumedMacros?.protein ?: 0.0
                    )
                }g"
            holder.textViewFat.text = "${
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    item.consumedMacros?.fat ?: 0.0
                )
            }g"
            holder.textViewCarb.text = "${
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    item.consumedMacros?.carbs ?: 0.0
                )
            }g"

            // Color and visibility are set in both branches because recycled holders keep the
            // values from their previous row.
            holder.textViewFat.setTextColor(
                ContextCompat.getColor(
                    holder.textViewFat.context,
                    R.color.nutrition_planner_fat_color
                )
            )
        } else {
            // INVISIBLE keeps the space of the hidden views in the layout; the fat view is reused
            // for calories, so 230.0 shows as "230.0 cal".
            holder.textViewProtein.visibility = View.INVISIBLE
            holder.textViewCarb.visibility = View.INVISIBLE
            holder.textFoodName.text = item.name
            holder.textViewFat.text = "${
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    item.consumedMacros?.calories ?: 0.0
                )
            } cal"
            holder.textViewFat.setTextColor(
                ContextCompat.getColor(
                    holder.textViewFat.context,
                    R.color.colorText
                )
            )
        }

        //Set food Name
        holder.textFoodName.text = item.name

        //Set food quantity and unit
        val quantity = item.quantity?.toFloatOrNull()?.takeIf { abs(it) <= Float.MAX_VALUE } ?: 1f

        // Serving size comes from the selected size, then the default size, then servingSize.
        val selectedServingSize = item.selectedServingSize
            ?: item.defaultServingSize
            ?: item.servingSize

        // For example, a serving size of "100" with quantity "1.5" gives 150; toInt truncates, so
        // 33.3 shows as 33.
        holder.textQuantity.text = String.format(
            Locale.getDefault(),
            "%s%s%s",
            item.brandSubstring,
            ((selectedServingSize?.toFloatOrNull() ?: 0f) * quantity).toInt().toString(),
            item.servingUnit
        )

        // The badge shows only for exactly "1"; any other value, including null, hides it.
        if (item.isVerified == "1") {
            holder.itemView.findViewById<View>(R.id.verified_badge).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.verified_badge).visibility = View.GONE
        }

        holder.checkmarkButton.setOnClickListener {
            // A null flag counts as false, so the first tap sets it to true.
            item.isChecked = !(item.isChecked == true)
            holder.checkmarkButton.isChecked = (item.isChecked == true)
            selectionChangedCallback?.invoke()
        }

        // Sets the recycled checkbox to this item's flag; doing it in code does not trigger the
        // click listener above.
        holder.checkmarkButton.isChecked = (item.isChecked == true)
    }
}
