/*
 * Renders the nutrition home screen for a NutritionHomeFragment. On construction it looks up each
 * widget through the fragment's view, restores which stats panel to show and styles the four
 * progress pie charts. The caller then pushes data in through setPlanData, setChartData,
 * setGoalData, setWeightData and either updateMeals or updateMealsVisual. The last meals,
 * nutrition info and macros stay in fields, so the toggle methods can redraw the list without new
 * data. Two adapters share one RecyclerView: a lazily built MealDataAdapter for the
 * calories/macros plan and a MealDataVisualAdapter rebuilt on each updateMealsVisual.
 */
package com.valterel.nutrition_planner.home

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.pieChart.PieChartWithWorkaround
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.min
import unnamed.contactSupport
import unnamed.CurrentGoal
import unnamed.LatestWeight
import unnamed.Macros
import unnamed.MealDataX
import unnamed.NutritionInfo

/**
 * Meal cap of 6. toggleVisibleAddMealButton and the ADD_MORE_6_MEAL dialog text write the same
 * number out directly.
 */
const val  MAXIMUM_MEALS = 6

/**
 * Must be constructed after the fragment's view exists, because init looks up every widget through
 * controller.view. With no view every field stays null, and each later call then does nothing
 * through the safe calls.
 */
class NutritionHomePresenter(private val controller: NutritionHomeFragment) {
    private var noPlanView: LinearLayout? = null
    var generatePlanButton: Button? = null
    private var linearNoData: View? = null
    private var bottomSpace: View? = null

    var linearGoal: LinearLayout? = null
    var linearWeight: LinearLayout? = null
    var profileButton: ImageButton? = null
    var calendarButton: ImageButton? = null
    var helpButton: ImageButton? = null
    private var planView: LinearLayout? = null
    private var goalTextView: TextView? = null
    private var lastWeightTitle: TextView? = null
    private var lastWeightTextView: TextView? = null
    private var lastWeightUnit: TextView? = null
    var dateTitle: TextView? = null
    var buttonCheckIn: Button? = null
    var imageviewPrevious: ImageView? = null
    var imageviewNext: ImageView? = null
    var statsView: ConstraintLayout? = null
    private var macrosView: View? = null
    private var caloriesView: View? = null
    private var textviewCarbs: TextView? = null
    private var textviewFat: TextView? = null
    private var textviewProtein: TextView? = null

    private var textviewTotalProtein: TextView? = null
    private var textviewTotalFat: TextView? = null
    private var textviewTotalCarbs: TextView? = null

    private var textviewRemainProtein: TextView? = null
    private var textviewRemainFat: TextView? = null
    private var textviewRemainCarbs: TextView? = null

    private var textviewRemain: TextView? = null
    private var textviewCalories: TextView? = null
    private var textviewGoal: TextView? = null
    private var screenLoading: View? = null
    /**
     * Chooses the visible stats panel and the layout mode passed to MealDataAdapter: 0 is the
     * macros panel and 1 the calories panel. It is loaded from preferences in initUI and flipped
     * by toggleStatsView.
     */
    private var chartView = 1

    private var caloriesProgressChart: PieChartWithWorkaround? = null
    private var proteinProgressChart: PieChartWithWorkaround? = null
    private var fatProgressChart: PieChartWithWorkaround? = null
    private var carbProgressChart: PieChartWithWorkaround? = null

    var mealLoading: ProgressBar? = null
    var addMealButton: TextView? = null

    /**
     * Set by setGoalData and passed into every MealDataAdapter.updateItems call.
     */
    var goalId: String? = null

    /**
     * Last values given to updateMeals, reused by toggleStatsView so that switching panels needs
     * no reload.
     */
    private var nutritionInfo: NutritionInfo? = null
    private var macrosInfo: Macros? = null

    /**
     * Built on first use and reused afterwards. Its loading callback drives the full-screen
     * spinner.
     */
    private val mealAdapter: MealDataAdapter by lazy {
        MealDataAdapter(
            controller = controller,
            onToggleLoading = { b -> setScreenLoading(b) }
        )
    }

    /**
     * Rebuilt by each updateMealsVisual call. toggleStatsViewVisible and the tour use whatever
     * instance that call left, so they rely on updateMealsVisual having run first.
     */
    private var mealAdapterVisual: MealDataVisualAdapter? = null
    var recycler: RecyclerView? = null

    /**
     * Current lists behind the visual adapter and the calories/macros adapter respectively.
     */
    private var visualPortions: ArrayList<VisualPortions> = arrayListOf()
    private var data: ArrayList<MealDataX> = arrayListOf()

    init {
        initUI()
    }

    private fun initUI() {
        // Runs first so that chartView holds the stored choice before the visibility decision at
        // the end of this method.
        getSaveKeyOfChartView()

        screenLoading = controller.view?.findViewById(R.id.progress_circular_bar)

        noPlanView = controller.view?.findViewById(R.id.no_plan_view)
        generatePlanButton = controller.view?.findViewById(R.id.generate_button)
        linearNoData = controller.view?.findViewById(R.id.linear_noData)
        bottomSpace = controller.view?.findViewById(R.id.bottom_space)

        linearWeight = controller.view?.findViewById(R.id.linear_weight)
        linearGoal = controller.view?.findViewById(R.id.linear_goal)

        profileButton = controller.view?.findViewById(R.id.profile_button)
        calendarButton = controller.view?.findViewById(R.id.calendar_button)
        helpButton = controller.view?.findViewById(R.id.help_button)

        planView = controller.view?.findViewById(R.id.info_view)
        goalTextView = controller.view?.findViewById(R.id.goal_text_view)
        lastWeightTitle = controller.view?.findViewById(R.id.last_weight_title)
        lastWeightTextView = controller.view?.findViewById(R.id.weight_text_view)
        lastWeightUnit = controller.view?.findViewById(R.id.weight_unit_text_view)
        dateTitle = controller.view?.findViewById(R.id.date_text_view)
        buttonCheckIn = controller.view?.findViewById(R.id.button_checkIn)
        imageviewPrevious = controller.view?.findViewById(R.id.iv_prev)
        imageviewNext = controller.view?.findViewById(R.id.iv_next)
        statsView = controller.view?.findViewById(R.id.stats_view)
        macrosView = controller.view?.findViewById(R.id.macros_view)
        caloriesView = controller.view?.findViewById(R.id.calories_view)

        textviewCarbs = controller.view?.findViewById(R.id.tv_macros_carbs)
        textviewFat = controller.view?.findViewById(R.id.tv_macros_fat)
        textviewProtein = controller.view?.findViewById(R.id.tv_macros_Protein)

        textviewTotalProtein = controller.view?.findViewById(R.id.total_protein)
        textviewTotalFat = controller.view?.findViewById(R.id.total_fat)
        textviewTotalCarbs = controller.view?.findViewById(R.id.total_carbs)

        textviewRemainProtein = controller.view?.findViewById(R.id.remain_proteins)
        textviewRemainFat = controller.view?.findViewById(R.id.remain_fat)
        textviewRemainCarbs = controller.view?.findViewById(R.id.remain_carbs)

        textviewRemain = controller.view?.findViewById(R.id.textview_remain)
        textviewCalories = controller.view?.findViewById(R.id.textview_calories)
        textviewGoal = controller.view?.findViewById(R.id.textview_goal)
        recycler = controller.view?.findViewById(R.id.rv_meal)

        caloriesProgressChart = controller.view?.findViewById(R.id.calories_pie_chart)
        proteinProgressChart = controller.view?.findViewById(R.id.protein_pie_chart)
        fatProgressChart = controller.view?.findViewById(R.id.fat_pie_chart)
        carbProgressChart = controller.view?.findViewById(R.id.carbs_pie_chart)
        mealLoading = controller.view?.findViewById(R.id.meal_loading)
        addMealButton = controller.view?.findViewById(R.id.add_meal_button)

        // Chart styling has to follow the lookups above, since it works on the fields they fill.
        initChart()

        // display old calories or macro view
        if (chartView == 0) {
            caloriesView?.visibility = View.INVISIBLE
            macrosView?.visibility = View.VISIBLE
        } else {
            macrosView?.visibility = View.INVISIBLE
            caloriesView?.visibility = View.VISIBLE
        }
    }

    /**
     * Value 1 is the visual-portions mode, which has no stats panel. Any other value shows the
     * panel.
     */
    fun initViewState(typeViewPreferences: Int) {
        // if visual meals
        if (typeViewPreferences == 1) {
            statsView?.visibility = View.GONE
        } else {
            statsView?.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the saved panel choice, defaulting to 1 (the calories panel), then removes the key.
     * The value is therefore used once: a later presenter sees 1 unless the key is written again.
     * With no context, chartView keeps 1.
     */
    private fun getSaveKeyOfChartView() {
        val context = controller.context ?: return

        // get old type view
        val sharedKey = "SHARED_KEY_CHART_VIEW"
        val sharedPref = context.getSharedPreferences(
            sharedKey,
            Context.MODE_PRIVATE
        )

        val typeViewPreferences = sharedPref.getInt("chartViewKey", 1)

        chartView = typeViewPreferences

        // clear
        val sharedEditor = context.getSharedPreferences(
            sharedKey,
            Context.MODE_PRIVATE
        )
        val preferencesEditor = sharedEditor.edit()
        preferencesEditor.remove("chartViewKey")
        preferencesEditor.apply()
    }

    // if has plan or not
    fun setPlanData(visible: Boolean = true) {
        if (visible) {
            noPlanView?.visibility = View.GONE
            planView?.visibility = View.VISIBLE
        } else {
            noPlanView?.visibility = View.VISIBLE
            planView?.visibility = View.GONE
        }
    }

    /**
     * Stores the data, then shows either the list or the empty-state view. The adapter gets
     * chartView so rows match the panel on screen, and date is passed through unchanged. It
     * returns before storing anything if the fragment has no activity.
     */
    fun updateMeals(
        meals: ArrayList<MealDataX>,
        nutritionInfoData: NutritionInfo?,
        macros: Macros?,
        date: String
    ) {
        val ctx = controller.activity ?: return

        // save
        data = meals
        this.nutritionInfo = nutritionInfoData
        this.macrosInfo = macros

        if (meals.isNotEmpty()) {
            recycler?.visibility = View.VISIBLE
            linearNoData?.visibility = View.GONE
            recycler?.layoutManager = LinearLayoutManager(ctx)
            recycler?.adapter = mealAdapter
            mealAdapter.updateItems(
                meals,
                this.nutritionInfo,
                chartView,
                this.macrosInfo,
                goalId,
                date
            )
        } else {
            recycler?.visibility = View.GONE
            linearNoData?.visibility = View.VISIBLE
        }
    }

    // visual meals
    fun updateMealsVisual(
        meals: ArrayList<VisualPortions>
    ) {
        val ctx = controller.activity ?: return

        visualPortions = meals

        // An empty list does not hide the recycler or show the no-data view here, so the previous
        // visibility stays. A new MealDataVisualAdapter replaces the old one on every call.
        if (meals.isNotEmpty()) {
            recycler?.visibility = View.VISIBLE
            linearNoData?.visibility = View.GONE
        }

        recycler?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(ctx)

            mealAdapterVisual = getVisualPortionsAdapter(recyclerView)

            recyclerView.adapter = mealAdapterVisual
            mealAdapterVisual?.updateItems(visualPortions)
        }
    }

    fun setNoPlanView(visible: Boolean) {
        noPlanView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Also passed as onToggleLoading into both adapters, so all three share this one spinner.
     */
    fun setScreenLoading(visible: Boolean) {
        screenLoading?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // used to toggle between calories macro view
    fun toggleStatsView() {
        val ctx = controller.activity ?: return

        // An INVISIBLE macros panel means the calories panel is showing, so this branch switches
        // to macros and sets chartView to 0; the else branch does the reverse. Both rebind the
        // recycler to mealAdapter with the stored data and a null date.
        if (macrosView?.visibility == View.INVISIBLE) {
            caloriesView?.visibility = View.INVISIBLE
            macrosView?.visibility = View.VISIBLE
            recycler?.layoutManager = LinearLayoutManager(ctx)
            recycler?.adapter = mealAdapter
            chartView = 0
            mealAdapter.updateItems(data, nutritionInfo, chartView, macrosInfo, goalId, null)
        } else {
            macrosView?.visibility = View.INVISIBLE
            caloriesView?.visibility = View.VISIBLE
            recycler?.layoutManager = LinearLayoutManager(ctx)
            recycler?.adapter = mealAdapter
            chartView = 1
            mealAdapter.updateItems(data, nutritionInfo, chartView, macrosInfo, goalId, null)
        }
    }

    // used to toggle between calories and visual portions
    fun toggleStatsViewVisible() {
        val ctx = controller.activity ?: return

        // Builds a new list of totalMealsFromUser entries, all the same
        // DietManager.instance.visualPortions value.
        val max = DietManager.instance.totalMealsFromUser
        visualPortions = arrayListOf()

        for (x in 0 until max) {
            // If DietManager's visualPortions is null, every iteration is skipped and the list
            // stays empty. With totalMealsFromUser at 0 it is empty too.
            val v = DietManager.instance.visualPortions ?: continue
            visualPortions.add(v)
        }

        recycler?.layoutManager = LinearLayoutManager(ctx)
        // Uses the adapter from the last updateMealsVisual call.
        recycler?.adapter = mealAdapterVisual

        mealAdapterVisual?.updateItems(visualPortions)
    }

    /**
     * Gives all four charts one look: no description, legend, touch or tap highlight; a 90% hole
     * in the transparent colour with no translucent ring; and drawing that starts at 120 degrees,
     * which setChartPercent's arc layout builds on.
     */
    private fun initChart() {
        caloriesProgressChart?.description?.isEnabled = false
        caloriesProgressChart?.isHighlightPerTapEnabled = false

        caloriesProgressChart?.legend?.isEnabled = false
        caloriesProgressChart?.setTouchEnabled(false)

        caloriesProgressChart?.holeRadius = 90f
        caloriesProgressChart?.setHoleColor(getColorNutritionTransparent())
        caloriesProgressChart?.transparentCircleRadius = 0f
        caloriesProgressChart?.setDrawRoundedSlices(true)
        caloriesProgressChart?.rotationAngle = 120f

        proteinProgressChart?.description?.isEnabled = false
        proteinProgressChart?.isHighlightPerTapEnabled = false

        proteinProgressChart?.legend?.isEnabled = false
        proteinProgressChart?.setTouchEnabled(false)

        proteinProgressChart?.holeRadius = 90f
        proteinProgressChart?.setHoleColor(getColorNutritionTransparent())
        proteinProgressChart?.transparentCircleRadius = 0f
        proteinProgressChart?.setDrawRoundedSlices(true)
        proteinProgressChart?.rotationAngle = 120f

        fatProgressChart?.description?.isEnabled = false
        fatProgressChart?.isHighlightPerTapEnabled = false

        fatProgressChart?.legend?.isEnabled = false
        fatProgressChart?.setTouchEnabled(false)

        fatProgressChart?.holeRadius = 90f
        fatProgressChart?.setHoleColor(getColorNutritionTransparent())
        fatProgressChart?.transparentCircleRadius = 0f
        fatProgressChart?.setDrawRoundedSlices(true)
        fatProgressChart?.rotationAngle = 120f

        carbProgressChart?.description?.isEnabled = false
        carbProgressChart?.isHighlightPerTapEnabled = false

        carbProgressChart?.legend?.isEnabled = false
        carbProgressChart?.setTouchEnabled(false)

        carbProgressChart?.holeRadius = 90f
        carbProgressChart?.setHoleColor(getColorNutritionTransparent())
        carbProgressChart?.transparentCircleRadius = 0f
        carbProgressChart?.setDrawRoundedSlices(true)
        carbProgressChart?.rotationAngle = 120f
    }

    /**
     * Draws a gauge from three slices that sum to 360: a filled arc of up to 300, the unfilled
     * rest of those 300, and a 60 slice in the transparent colour that leaves a gap. Example: 0.75
     * gives 225, 75 and 60, while 1.4 is capped to 300, 0 and 60. Colours default to accent and
     * separator. If a default is needed but there is no context, the chart is left as it was.
     */
    private fun setChartPercent(
        chart: PieChart?,
        percentage: Float,
        progressColor: Int? = null,
        backColor: Int? = null,
    ) {
        val progressColor = progressColor
            ?: getColor(R.color.nutrition_planner_color_accent)
            ?: return

        val backColor = backColor
            ?: getColor(R.color.nutrition_planner_color_separator)
            ?: return

        val values = ArrayList<PieEntry>()

        val arcLength = 300f
        val filledArc = min(arcLength, arcLength * percentage)

        values.add(PieEntry(filledArc))
        values.add(PieEntry(arcLength - filledArc))
        values.add(PieEntry(60f))

        val dataSet = PieDataSet(values, "")

        try {
            dataSet.colors = arrayListOf(
                progressColor,
                backColor,
                getColorNutritionTransparent()
            )
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        val data = PieData(dataSet).apply {
            // A zero text size hides the value labels on the slices.
            setValueTextSize(0f)
        }

        chart?.setData(data)
        // Rounded slices, turned on in initChart, are turned off again once data is set.
        chart?.setDrawRoundedSlices(false)
        // Clears any highlighted slice before the redraw.
        chart?.highlightValues(null)
        chart?.invalidate()
    }

    // show data on chart
    fun setChartData(
        nutritionInfo: NutritionInfo?,
        macros: Macros?
    ) {
        // Plan totals from nutritionInfo. Missing values count as zero through orZero.
        val totalProtein = nutritionInfo?.total?.protein.orZero()
        val totalCarbs = nutritionInfo?.total?.carbs.orZero()
        val totalFat = nutritionInfo?.total?.fat.orZero()
        val totalCalories = nutritionInfo?.total?.calories.orZero()

        textviewTotalProtein?.text = String.format(Locale.getDefault(), "%.1f", totalProtein)
        textviewTotalCarbs?.text = String.format(Locale.getDefault(), "%.1f", totalCarbs)
        textviewTotalFat?.text = String.format(Locale.getDefault(), "%.1f", totalFat)

        // Remaining text is the plan total minus the amount in macros: total protein 150 and
        // macros protein 90 show "60.0". If that macros value is null, the text is set to null,
        // which a TextView shows as empty.
        textviewRemainProtein?.text = macros?.protein?.let {
            String.format(Locale.getDefault(), "%.1f", totalProtein - it.orZero())
        }
        textviewRemainCarbs?.text = macros?.carbs?.let {
            String.format(Locale.getDefault(), "%.1f", totalCarbs - it.orZero())
        }
        textviewRemainFat?.text = macros?.fat?.let {
            String.format(Locale.getDefault(), "%.1f", totalFat - it.orZero())
        }

        // These four views are written only when macros is present; with null macros they keep
        // their previous text.
        if (macros != null) {
            textviewProtein?.text =
                String.format(Locale.getDefault(), "%.1f", macros.protein.orZero())
            textviewFat?.text = String.format(Locale.getDefault(), "%.1f", macros.fat.orZero())
            textviewCarbs?.text =
                String.format(Locale.getDefault(), "%.1f", macros.carbs.orZero())
            textviewCalories?.text =
                String.format(Locale.getDefault(), "%.1f", macros.calories.orZero())
        }

        textviewRemain?.text = macros?.calories?.let {
            String.format(Locale.getDefault(), "%.1f", totalCalories - it.orZero())
        }

        // The goal label shows the plan's total calories.
        textviewGoal?.text = String.format(Locale.getDefault(), "%.1f", totalCalories)

        // progress charts

        val proteinColor = getColor(R.color.nutrition_planner_protein_color)
            ?: return

        // Without a context the colour lookups return null and the method stops here. The texts
        // are already set by then, but no chart is drawn.
        val carbsColor = getColor(R.color.nutrition_planner_carbs_color)
            ?: return

        val fatColor = getColor(R.color.nutrition_planner_fat_color)
            ?: return

        // Values from macros are the numerators of each gauge and the plan totals are the
        // denominators.
        val oldCalories = macros?.calories.orZero()
        val oldProtein = macros?.protein.orZero()
        val oldFat = macros?.fat.orZero()
        val oldCarbs = macros?.carbs.orZero()

        try {
            // Each chart has its own try, so a failure in one leaves the others drawn. Example:
            // 1500 of 2000 calories gives 0.75 and a 225-unit filled arc. The calories gauge uses
            // setChartPercent's default accent colour.
            val value = (oldCalories / totalCalories).toFloatOrZero()
            setChartPercent(caloriesProgressChart, value)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        try {
            val value = (oldProtein / totalProtein).toFloatOrZero()
            setChartPercent(proteinProgressChart, value, proteinColor)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        try {
            val value = (oldCarbs / totalCarbs).toFloatOrZero()
            setChartPercent(carbProgressChart, value, carbsColor)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        try {
            val value = (oldFat / totalFat).toFloatOrZero()
            setChartPercent(fatProgressChart, value, fatColor)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    // set the goal name
    fun setGoalData(currentGoal: CurrentGoal?) {
        // A null goal clears the label. Because toString on a null gives the text "null", goalId
        // then becomes that string rather than null.
        goalTextView?.text = currentGoal?.name
        goalId = currentGoal?.id.toString()
    }

    // set last weight
    fun setWeightData(latestWeight: LatestWeight?) {
        // A null weight leaves all three views unchanged.
        if (latestWeight != null) {
            try {
                // Keeps up to two decimals and drops trailing zeros, so 72.456 shows as "72.46"
                // and 70.0 as "70".
                val df = DecimalFormat("#0.##")
                lastWeightTextView?.text = df.format(latestWeight.validWeight)
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }

            lastWeightUnit?.text = latestWeight.unit
            lastWeightTitle?.text = "Latest weight, ${latestWeight.date}"
        }
    }

    // nutrition tour
    fun showTour(mealPlanTag: String) {
        // First step of a chained tour. The goal overlay's click opens the weight overlay, whose
        // click continues to the macros overlay or to the visual adapter's guideline. mealPlanTag
        // becomes part of each overlay key.
        val ctx = controller.activity ?: return
        val view = controller.view ?: return

        val targetView = view.findViewById<View>(R.id.linear_goal) ?: return

        val overlay = NpXmlViewOverlayGenerator
            .createNutritionGoalOverlay(targetView, "linear_goal_${mealPlanTag}")

        // Shown after a 300 ms delay, and only if the fragment is still available when the delay
        // ends.
        controller.view?.postDelayed({
            if (controller.isAvailable()) {
                ctx.let {
                    IntroViewHelper.show(
                        activity = it,
                        onClickListener = {
                            showWeightTour(mealPlanTag)
                        },
                        itemOverlay = overlay
                    )
                }
            }
        }, 300)
    }

    /**
     * Hides the add button at 6 or more meals: 5 keeps it shown, 6 hides it.
     */
    fun toggleVisibleAddMealButton(totalMeals: Int) {
        if (totalMeals >= 6) {
            addMealButton?.visibility = View.GONE
        } else {
            addMealButton?.visibility = View.VISIBLE
        }
    }

    // continue nutrition tour
    private fun showWeightTour(mealPlanTag: String) {
        val ctx = controller.activity ?: return
        val view = controller.view ?: return

        val targetView = view.findViewById<View>(R.id.linear_weight) ?: return

        val overlay = NpXmlViewOverlayGenerator.createNutritionWeightOverlay(
            targetView, "linear_weight_${mealPlanTag}"
        )

        // The next step depends on mealPlanPreference: 0 goes to the calories panel overlay, and
        // any other value goes to the visual adapter's guideline on the recycler.
        IntroViewHelper.show(
            onClickListener = {
                if (DietManager.instance.mealPlanPreference == 0) {
                    showMacrosTour()
                } else {
                    mealAdapterVisual?.showGuideline(recycler)
                }
            },
            itemOverlay = overlay,
            activity = ctx
        )
    }

    // continue nutrition tour
    private fun showMacrosTour() {
        // Last tour step. It sets no click listener, so the chain ends here.
        val ctx = controller.activity ?: return
        val view = controller.view ?: return

        val targetView = view.findViewById<View>(R.id.calories_view) ?: return

        val overlay = NpXmlViewOverlayGenerator.createNutritionCaloriesOverlay(targetView)
        IntroViewHelper.show(
            activity = ctx,
            itemOverlay = overlay
        )
    }

    /**
     * Falls back to 0 when there is no context.
     */
    private fun getColorNutritionTransparent(): Int {
        return getColor(R.color.nutrition_planner_transparent) ?: 0
    }

    /**
     * Returns null when the fragment has no context, and callers treat null as a reason to skip
     * drawing.
     */
    private fun getColor(color: Int): Int? {
        val ctx = controller.context ?: return null
        return ContextCompat.getColor(ctx, color)
    }

    /**
     * Wires the visual adapter's callbacks to this fragment: tours, a bottom-sheet note editor,
     * loading, deletion and errors. The tour and editor callbacks first check that the fragment is
     * still available. After a delete, the add button is re-evaluated from the size of
     * DietManager's visualPortionList, and adapter errors open the error dialog with the given
     * message.
     */
    private fun getVisualPortionsAdapter(
        recycler: RecyclerView
    ): MealDataVisualAdapter {
        val adapter = MealDataVisualAdapter(
            recyclerView = recycler,
            onShowMealVisualTour = { item, onClick ->
                if (controller.isAvailable()) {
                    val ctx = controller.activity

                    ctx?.let {
                        IntroViewHelper.show(
                            activity = it,
                            onClickListener = { onClick() },
                            itemOverlay = item
                        )
                    }
                }
            },
            onEditMealNotePressed = { item, position ->
                if (controller.isAvailable()) {
                    val ctx = controller.getSafeActivityV2()

                    val fragmentManager = ctx?.supportFragmentManager

                    fragmentManager?.let {
                        val bottomSheetDialogFragment = BottomMealEditFragment()

                        // The meal goes as JSON, and its list position goes under "position", the
                        // same key the provider's fragment result listener reads back.
                        val bundle = Bundle().apply {
                            putString("meal", Gson().toJson(item))
                            putInt("position", position)
                        }

                        bottomSheetDialogFragment.arguments = bundle

                        bottomSheetDialogFragment.show(
                            fragmentManager,
                            "bottomMealEditFragment"
                        )
                    }
                }
            },
            isLifecycleAvailable = { controller.isAvailable() },
            onToggleLoading = { b -> setScreenLoading(b) },
            onMealDeleted = {
                val totalMeals = DietManager.instance.visualPortionList.size
                toggleVisibleAddMealButton(totalMeals)
            },
            showErrorDialog = { message, hasContactSupport ->
                showDialog("show-error-dialog", message, hasContactSupport)
            }
        )

        return adapter
    }

    /**
     * Shows one of four alert dialogs picked by type; an unknown type shows nothing. It returns
     * early when the fragment is unavailable or its activity is gone or finishing. Each dialog is
     * built inside runOnUiThread, so callbacks running off the main thread can call this method.
     */
    fun showDialog(
        type: String,
        message: String = "",
        hasContactSupport: Boolean = false
    ) {
        if (!controller.isAvailable()) return

        val ctx = controller.activity ?: return

        if (ctx.isDestroyed || ctx.isFinishing) {
            return
        }

        when (type) {
            "FIRST_START_VISUAL_MEALS" -> {
                ctx.runOnUiThread {
                    val builder = AlertDialog.Builder(controller.context).apply {
                        setTitle("Ditch the Food Scales!")
                        setMessage("You already have the perfect built in portion tracker right at your fingertips (or hands!)\n\nWhile hand portions are obviously not as perfectly accurate as weighing out specific portions, they allows for better consistency and adherence for busy individuals and for those occasions where life gets in the way.\n\nConsistency and your ability to follow the plan long term matters more for long term results than weighing out precise portions. So use your own hand as a guide for portions based on the major food groups. Portions listed are a rough guide for you to aim for.\n\nPlease use COOKED portions when relevant and if you have any other questions, drop them into the Community!")
                        setPositiveButton("ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                    }

                    builder.create().show()
                }
            }

            "ADD_MORE_6_MEAL" -> {
                ctx.runOnUiThread {
                    val builder = AlertDialog.Builder(controller.context).apply {
                        setTitle("Error")
                        setMessage("You cannot add more then 6 meals! ")
                        setPositiveButton("ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                    }

                    builder.create().show()
                }
            }

            "MIN_3_MEAL" -> {
                ctx.runOnUiThread {
                    val builder = AlertDialog.Builder(controller.context).apply {
                        setTitle("Error")
                        // totalMeals is read when the dialog is built, so the message shows the
                        // current minimum.
                        val totalMeals = DietManager.instance.totalMeals

                        setMessage("You need to have at least $totalMeals meals")
                        setPositiveButton("ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                    }

                    builder.create().show()
                }
            }

            "show-error-dialog" -> {
                ctx.runOnUiThread {
                    val builder = AlertDialog.Builder(controller.context)
                    builder.setTitle(ctx.getString(R.string.error).uppercase())
                    builder.setMessage(message)

                    // Add the buttons
                    if (hasContactSupport) {
                        builder.setPositiveButton(
                            ctx.getString(R.string.contact_support)
                        ) { dialog, _ ->
                            contactSupport()
                            dialog.dismiss()
                        }

                        builder.setNegativeButton(
                            ctx.getString(R.string.cancel)
                        ) { di, _ -> di.dismiss() }
                    } else {
                        builder.setPositiveButton(
                            ctx.getString(R.string.ok)
                        ) { di, _ -> di.dismiss() }
                    }

                    // Create and show the dialog
                    builder.create().show()
                }
            }
        }
    }

    /**
     * Disposes the adapter only when the visual one is attached, then detaches and drops the
     * recycler. After this, every recycler call in this class does nothing.
     */
    fun dispose() {
        (recycler?.adapter as? MealDataVisualAdapter)?.dispose()
        recycler?.adapter = null
        recycler = null
    }
}
