/*
 * Binds the meal food screen's views, found on the fragment's view, to two food lists, four ring
 * charts and the stats text. The fragment pushes data in. setChartData stores the meal and goal id
 * and fills the totals, remaining amounts and rings. setFoodInfo and setUserFoodInfo hand food
 * lists to the two adapters, together with that meal, that goal id and the current chartView.
 * toggleStatsView switches between the macros and calories panels and redraws both lists from the
 * lists they last received. Selecting rows in either adapter shows, relabels or hides one shared
 * add foods button, and showTour runs a three-step intro overlay chain.
 */
package com.valterel.nutrition_planner.createFood.mealFood

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.createFood.mealFood.adapter.PreviousFoodsAdapter
import com.valterel.nutrition_planner.createFood.mealFood.adapter.UserFoodInfoAdapter
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.pieChart.PieChartWithWorkaround
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import kotlin.math.min
import unnamed.Macros
import unnamed.MealDataX

/**
 * Holds views and the data it last received, and fetches nothing itself. onLoadMoreSearchedFoods
 * is passed straight through to both adapters.
 */
class MealFoodPresenter(
    private val controller: MealFoodFragment,
    private val onLoadMoreSearchedFoods: () -> Unit
) {
    // UI Components
    private var textviewTotalProtein: TextView? = null
    private var textviewCarbs: TextView? = null
    private var textviewFat: TextView? = null
    private var textviewProtein: TextView? = null

    private var textviewRemainProtein: TextView? = null
    private var textviewRemainFat: TextView? = null
    private var textviewRemainCarbs: TextView? = null

    private var textviewGoal: TextView? = null
    private var textviewCalories: TextView? = null
    private var textviewRemain: TextView? = null

    private var textviewTotalCarbs: TextView? = null
    private var textviewTotalFat: TextView? = null

    var backButton: ImageButton? = null
    /**
     * Set by setChartData and sent with every later adapter update, including the ones
     * toggleStatsView makes.
     */
    var meal: MealDataX? = null
    var goalID: String? = null
    var barcodeView: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var titleTextView: TextView? = null
    var tabLayout: TabLayout? = null
    private var caloriesView: View? = null
    private var macrosView: View? = null
    var statsView: ConstraintLayout? = null

    private var caloriesProgressChart: PieChartWithWorkaround? = null
    private var proteinProgressChart: PieChartWithWorkaround? = null
    private var carbsProgressChart: PieChartWithWorkaround? = null
    private var fatProgressChart: PieChartWithWorkaround? = null
    /**
     * Starts at 1 and only toggleStatsView changes it. Every adapter update passes the current
     * value on.
     */
    private var chartView = 1
    var searchFood: EditText? = null
    /**
     * Empty until the first setFoodInfo or setUserFoodInfo call, so toggling before then hands the
     * adapters empty lists.
     */
    private var previousMeal: ArrayList<FoodData> = arrayListOf()
    private var userMeal: ArrayList<FoodData> = arrayListOf()
    var imageviewPlus: ImageView? = null
    var recycleViewFood: RecyclerView? = null
    var recycleViewUserFood: RecyclerView? = null

    // Add foods button & wrapper
    var addFoodsButton: MaterialButton? = null
    var addFoodsWrapper: FrameLayout? = null
    var addFoodsSubmitting: ProgressBar? = null

    // Adapters
    val previousFoodsAdapter by lazy {
        // Although lazy, both adapters are created during construction, because initUI assigns
        // their selection callbacks. Each adapter gets the same controller and load-more callback.
        PreviousFoodsAdapter(
            controller, onLoadMoreSearchedFoods

        )
    }

    val userFoodsAdapter by lazy {
        UserFoodInfoAdapter(
            controller,
            onLoadMoreSearchedFoods
        )
    }

    /**
     * Runs initUI at construction, so the fragment's view must already exist. If controller.view
     * is null, every view field stays null and later calls on them are skipped by the safe calls.
     * The fields keep the views found here, so this instance does not pick up a newly created
     * fragment view.
     */
    init {
        // Initialize all views
        initUI()
    }

    private fun initUI() {
        // Basic views
        imageviewPlus = controller.view?.findViewById(R.id.iv_plus)
        searchFood = controller.view?.findViewById(R.id.food_name)
        progressBar = controller.view?.findViewById(R.id.search_progress)
        recycleViewFood = controller.view?.findViewById(R.id.rv_previous_meal)
        recycleViewUserFood = controller.view?.findViewById(R.id.rv_user_meal)
        statsView = controller.view?.findViewById(R.id.stats_view)
        macrosView = controller.view?.findViewById(R.id.macros_view)
        caloriesView = controller.view?.findViewById(R.id.calories_view)
        backButton = controller.view?.findViewById(R.id.back_button)
        titleTextView = controller.view?.findViewById(R.id.title_text)
        tabLayout = controller.view?.findViewById(R.id.tab_layout)

        // Charts
        caloriesProgressChart = controller.view?.findViewById(R.id.calories_pie_chart)
        proteinProgressChart = controller.view?.findViewById(R.id.protein_pie_chart)
        carbsProgressChart = controller.view?.findViewById(R.id.carbs_pie_chart)
        fatProgressChart = controller.view?.findViewById(R.id.fat_pie_chart)

        // Stats text views
        textviewTotalProtein = controller.view?.findViewById(R.id.total_protein)
        textviewTotalFat = controller.view?.findViewById(R.id.total_fat)
        textviewTotalCarbs = controller.view?.findViewById(R.id.total_carbs)
        textviewRemainProtein = controller.view?.findViewById(R.id.remain_proteins)
        textviewRemainFat = controller.view?.findViewById(R.id.remain_fat)
        textviewRemainCarbs = controller.view?.findViewById(R.id.remain_carbs)
        textviewCarbs = controller.view?.findViewById(R.id.tv_macros_carbs)
        textviewFat = controller.view?.findViewById(R.id.tv_macros_fat)
        textviewProtein = controller.view?.findViewById(R.id.tv_macros_Protein)
        textviewRemain = controller.view?.findViewById(R.id.textview_remain)
        textviewCalories = controller.view?.findViewById(R.id.textview_calories)
        textviewGoal = controller.view?.findViewById(R.id.textview_goal)

        barcodeView = controller.view?.findViewById(R.id.relative_barcode)

        // Setup adapters
        recycleViewFood?.adapter = previousFoodsAdapter
        recycleViewUserFood?.adapter = userFoodsAdapter

        // Setup charts
        caloriesProgressChart?.let { initChart(it) }
        proteinProgressChart?.let { initChart(it) }
        carbsProgressChart?.let { initChart(it) }
        fatProgressChart?.let { initChart(it) }

        // Initialize add foods button
        addFoodsButton = controller.view?.findViewById(R.id.add_food_button)
        addFoodsWrapper = controller.view?.findViewById(R.id.add_foods_wrapper)
        addFoodsSubmitting = controller.view?.findViewById(R.id.submitting_add_food)

        // Set listener for previousFoodsAdapter selection changes
        previousFoodsAdapter.selectionChangedCallback = {
            val selectedCount = previousFoodsAdapter.getSelected().size
            addFoodsButton?.let { button ->
                when {
                    // Hide button when no selections and wait for animation to complete
                    selectedCount == 0 && button.isVisible -> {
                        // Hide branch. The wrapper is hidden after 400 ms, the same length as the
                        // fade, so the animation plays before its container disappears. A count of
                        // 0 while the button is already hidden matches no branch and does nothing.
                        button.postDelayed({
                            addFoodsWrapper?.isVisible = false
                        }, 400)
                        AppAnimationUtil.fadeOutScaleIn(button, 400)
                    }
                    // Show button with animation only when transitioning from 0 to 1+ selections
                    selectedCount > 0 && !button.isVisible -> {
                        // Runs on the change from none selected to some, e.g. 0 to 1. The label
                        // gets the count before the button is made visible, so it never appears
                        // with an old number. A null context leaves the label empty.
                        button.text = controller.context?.getString(R.string.add_food_with_param, selectedCount) ?:""
                        button.isVisible = true
                        addFoodsWrapper?.isVisible = true
                        
                        AppAnimationUtil.fadeInScaleUp(button, 400)
                    }
                    // Update text when already visible and changing counts
                    selectedCount > 0 && button.isVisible -> {
                        // Going from, say, 2 to 3 selected only relabels the button, with no
                        // animation.
                        button.text = controller.context?.getString(R.string.add_food_with_param, selectedCount) ?:""
                    }
                }
            }
        }

        // Set listener for userFoodsAdapter selection changed callback
        userFoodsAdapter.selectionChangedCallback = {
            val selectedCount = userFoodsAdapter.getSelected().size
            addFoodsButton?.let { button ->
                when {
                    // Hide button when no selections and wait for animation to complete
                    selectedCount == 0 && button.isVisible -> {
                        // The user foods list drives the same button, wrapper and label.
                        // selectedCount here counts only this adapter's selections, so the label
                        // shows the count of whichever list changed last.
                        button.postDelayed({
                            addFoodsWrapper?.isVisible = false
                        }, 400)
                        AppAnimationUtil.fadeOutScaleIn(button, 400, 1f, 0f)
                    }
                    // Show button with animation only when transitioning from 0 to 1+ selections
                    selectedCount > 0 && !button.isVisible -> {
                        button.text = controller.context?.getString(R.string.add_food_with_param, selectedCount) ?:""
                        button.isVisible = true
                        addFoodsWrapper?.isVisible = true

                        AppAnimationUtil.fadeInScaleUp(button, 400, 0f, 1f, 0f, 1f)
                    }
                    // Update text when already visible and changing counts
                    selectedCount > 0 && button.isVisible -> {
                        button.text = controller.context?.getString(R.string.add_food_with_param, selectedCount) ?: ""
                    }
                }
            }
        }
    }

    /**
     * Sets up a static ring with no description, legend or touch. A hole of 90 percent of the
     * radius leaves only a thin band. The hole is filled with the transparent color so the
     * background shows through, and the ring starts rotated by 120 degrees.
     */
    private fun initChart(chart: PieChart) {
        chart.description?.isEnabled = false
        chart.isHighlightPerTapEnabled = false
        chart.legend?.isEnabled = false
        chart.setTouchEnabled(false)
        chart.holeRadius = 90f
        chart.setHoleColor(controller.resources.getColor(R.color.nutrition_planner_transparent))
        chart.setTransparentCircleRadius(0f)
        chart.setDrawRoundedSlices(true)
        chart.rotationAngle = 120f
    }

    /**
     * Draws value as a fraction of a ring 360 units around. The slices are a progress slice of
     * value times 300 (capped at 300), the rest of the 300 in the track color, and a fixed
     * transparent slice of 60 that leaves a gap. For example, 0.75 gives slices 225, 75 and 60,
     * while 1.4 gives 300, 0 and 60, so going over the goal fills the track without growing past
     * it. Null colors fall back to the accent and separator colors.
     */
    private fun setChartPercent(
        chart: PieChart?,
        value: Float,
        progressColor: Int? = null,
        backColor: Int? = null
    ) {
        val maxNum = 300f

        val numbers = ArrayList<PieEntry>()
        numbers.add(PieEntry(min(maxNum, value * maxNum)))
        numbers.add(PieEntry(maxNum - min(maxNum, value * maxNum)))
        numbers.add(PieEntry(maxNum / 5))

        val dataSet = PieDataSet(numbers, "")
        // The colors follow the entry order: progress, then track, then the transparent gap.
        dataSet.colors = arrayListOf(
            progressColor ?: controller.resources.getColor(R.color.nutrition_planner_color_accent),
            backColor ?: controller.resources.getColor(R.color.nutrition_planner_color_separator),
            controller.resources.getColor(R.color.nutrition_planner_transparent)
        )
        val pieData = PieData(dataSet)

        // A text size of 0 hides the slice value labels.
        pieData.setValueTextSize(0f)
        chart?.data = pieData
        chart?.setDrawRoundedSlices(false)
        // Clears any highlighted slice before the chart is redrawn.
        chart?.highlightValues(null)
        chart?.invalidate()
    }

    /**
     * chartView is 0 while the macros panel is shown and 1 while the calories panel is shown. Both
     * adapters are refilled from their own lists so their rows match the visible panel.
     */
    fun toggleStatsView(hasLoadMore: Boolean){
        // Only INVISIBLE counts as hidden here. If macrosView is VISIBLE or GONE, the calories
        // panel is shown instead. Each branch refreshes both adapters with isRefresh true and a
        // null date, and hasLoadMore goes to both lists alike.
        if(macrosView?.visibility == View.INVISIBLE){
            chartView = 0
            caloriesView?.visibility = View.INVISIBLE
            macrosView?.visibility = View.VISIBLE
            previousFoodsAdapter.updateItems(previousMeal, true, chartView, meal, goalID, null, hasLoadMore)
            userFoodsAdapter.updateItems(userMeal, true, chartView, meal, goalID, null, hasLoadMore)
        } else {
            chartView = 1
            macrosView?.visibility = View.INVISIBLE
            caloriesView?.visibility = View.VISIBLE
            previousFoodsAdapter.updateItems(previousMeal, true, chartView, meal, goalID, null, hasLoadMore)
            userFoodsAdapter.updateItems(userMeal, true, chartView, meal, goalID, null, hasLoadMore)
        }
    }


    fun setFoodInfo(foods: ArrayList<FoodData>, isRefresh: Boolean, date: String?, showLoadMore: Boolean) {
        // setFoodInfo keeps previousMeal and setUserFoodInfo keeps userMeal, so toggleStatsView
        // redraws each list from its own foods.
        previousMeal = foods
        // The adapter gets the chartView current at this moment, plus whatever meal and goalID
        // hold now. Both are null until something stores them, such as setChartData.
        previousFoodsAdapter.updateItems(foods, isRefresh, chartView, meal, goalID, date, showLoadMore)
    }

    /**
     * Works like setFoodInfo but for the user foods list. Here showLoadMore defaults to false.
     */
    fun setUserFoodInfo(foods: ArrayList<FoodData>, isRefresh: Boolean, date: String?, showLoadMore: Boolean = false) {
        userMeal = foods
        userFoodsAdapter.updateItems(foods, isRefresh, chartView, meal, goalID, date, showLoadMore)
    }

    /**
     * nutritionInfo holds the goals and macrosData the amounts consumed so far. meal and goalId
     * are stored before any view is filled, so every adapter update from then on carries them.
     */
    fun setChartData(
        nutritionInfo: Macros,
        macrosData: Macros,
        meal: MealDataX?,
        goalId: String?
    ) {
        this.meal = meal
        goalID = goalId

        textviewTotalProtein?.text = nutritionInfo.protein.toString()
        textviewTotalCarbs?.text = nutritionInfo.carbs.toString()
        textviewTotalFat?.text = nutritionInfo.fat.toString()

        titleTextView?.text = "Meal ${meal?.mealNumber.orZero()}, Add Food"

        // Remaining is goal minus consumed, shown with one decimal in the default locale's number
        // format. It goes negative once consumed passes the goal: a goal of 150 with 162.5 eaten
        // shows -12.5.
        textviewRemainProtein?.text = String.format(
            Locale.getDefault(), "%.1f", nutritionInfo.protein.orZero() - macrosData.protein.orZero()
        )

        textviewRemainCarbs?.text = String.format(
            Locale.getDefault(), "%.1f", nutritionInfo.carbs.orZero() - macrosData.carbs.orZero()
        )
        textviewRemainFat?.text = String.format(
            Locale.getDefault(), "%.1f", nutritionInfo.fat.orZero() - macrosData.fat.orZero()
        )

        textviewProtein?.text = macrosData.protein.orZero().toString()
        textviewFat?.text = macrosData.fat.orZero().toString()
        textviewCarbs?.text = macrosData.carbs.orZero().toString()
        textviewRemain?.text = String.format(
            Locale.getDefault(),
            "%.1f",
            nutritionInfo.calories.orZero() - macrosData.calories.orZero()
        )
        textviewGoal?.text = nutritionInfo.calories.toString()
        textviewCalories?.text = macrosData.calories.toString()

        // Calculate percentages once
        val consumedCals = macrosData.calories.orZero()
        val consumedProtein = macrosData.protein.orZero()
        val consumedFat = macrosData.fat.orZero()
        val consumedCarbs = macrosData.carbs.orZero()

        // Each fraction is consumed divided by its goal, so 1800 of 2400 calories gives 0.75 and a
        // 225-unit progress slice. With a null goal, the consumed amount itself is used as the
        // fraction, so any amount of 1 or more draws a full ring.
        val caloriesPercentage = nutritionInfo.calories?.let { (consumedCals / it).toFloatOrZero() } ?: consumedCals.toFloatOrZero()
        val proteinPercentage = nutritionInfo.protein?.let { (consumedProtein / it).toFloatOrZero() } ?: consumedProtein.toFloatOrZero()
        val carbsPercentage = nutritionInfo.carbs?.let { (consumedCarbs / it).toFloatOrZero() } ?: consumedCarbs.toFloatOrZero()
        val fatPercentage = nutritionInfo.fat?.let { (consumedFat / it).toFloatOrZero() } ?: consumedFat.toFloatOrZero()

        // Calories keep the default accent color. The three macro rings pass their own progress
        // color, and all four rings use the default track color.
        setChartPercent(caloriesProgressChart, caloriesPercentage)
        setChartPercent(
            proteinProgressChart,
            proteinPercentage,
            controller.resources.getColor(R.color.nutrition_planner_protein_color)
        )
        setChartPercent(
            carbsProgressChart,
            carbsPercentage,
            controller.resources.getColor(R.color.nutrition_planner_carbs_color)
        )
        setChartPercent(
            fatProgressChart,
            fatPercentage,
            controller.resources.getColor(R.color.nutrition_planner_fat_color)
        )
    }

    fun showTour(){
        // The tour runs in a chain: stats view, then the barcode view, then the plus icon. Each
        // step starts the next when its overlay is clicked. If the activity or a target
        // view is missing, the chain stops at that step.
        controller.getSafeActivityV2()?.let { activity ->
            controller.view?.findViewById<View>(R.id.stats_view)?.let { overlay1View ->
                val overlays = NpXmlViewOverlayGenerator.createMealFoodOverlay1(
                    overlay1View
                )
                // Only this first overlay waits 1000 ms before appearing. The later steps pass no
                // delay.
                IntroViewHelper.show(
                    activity,
                    itemOverlay = overlays,
                    delayTimeToAppear = 1000,
                    onClickListener = { showBarcodeTour() }
                )
            }
        }
    }

    /**
     * Toggles only the search progress bar. The add foods submitting bar is not touched by these
     * two methods.
     */
    fun showProgress(){
        progressBar?.isVisible = true
    }

    fun hideProgress(){
        progressBar?.isVisible = false
    }

    /**
     * Second tour step. It looks up the barcode row again from the fragment's view instead of
     * using barcodeView, and a click on its overlay starts the last step.
     */
    private fun showBarcodeTour(){
        controller.getSafeActivityV2()?.let { activity ->
            controller.view?.findViewById<View>(R.id.relative_barcode)?.let { view ->
                val overlays = NpXmlViewOverlayGenerator.createMealFoodOverlay2(
                    view
                )
                IntroViewHelper.show(
                    activity,
                    itemOverlay = overlays,
                    onClickListener = { showCreateFoodTour() }
                )
            }
        }
    }

    /**
     * Last tour step, on the plus icon. It passes no click listener, so the chain ends here.
     */
    private fun showCreateFoodTour(){
        controller.getSafeActivityV2()?.let { activity ->
            controller.view?.findViewById<View>(R.id.iv_plus)?.let { view ->
                val overlays = NpXmlViewOverlayGenerator.createMealFoodOverlay3(
                    view
                )
                IntroViewHelper.show(
                    activity,
                    itemOverlay = overlays
                )
            }
        }
    }
}
