/*
 * Binds the advanced diet screen's views from the fragment's view, fills the pie chart, the
 * calorie slider and three macro sliders from stored nutrition data, and runs a five-step guided
 * tour over those views. The constructor binds the views first and then loads data, so every later
 * setter either reaches a bound view or skips a null one. Tour steps chain through onModalClick
 * callbacks in this order: pie chart, bar layout, override sliders, save button, reduce-calories
 * group, and finally saveOffKey, which records progress in shared preferences. isViewVisible is
 * state shared across steps, and click blocking on the controller's provider is switched on at the
 * second step and off when the chain stops.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Range
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.Nutrition
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.pieChart.AppPieChart
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Every view field is nullable and is looked up once at construction; if the controller or its
 * view is null then, all fields stay null and each later access quietly skips them.
 */
class VerticalChartsPresenter(var controller: VerticalChartsFragment?) {
    var scrollView: ScrollView? = null
    var chartConsumptionGraph: BarChart? = null
    var infoButton: ImageButton? = null
    var bar_layout: LinearLayout? = null
    var save_and_start: MaterialButton? = null
    var weekdayTV: TextView? = null
    var editButton: ImageView? = null
    var reset: ImageView? = null
    var backArrowTopCarbs: ImageButton? = null
    var overrideView: LinearLayout? = null
    var grReduceCalories: LinearLayout? = null
    var tvCalculation: TextView? = null
    var btnAutoReduceCalories: MaterialButton? = null
    var editCaloriesTV: TextView? = null
    var edit_calories_img: ImageView? = null
    var edit_protein: RelativeLayout? = null
    var edit_carbs: RelativeLayout? = null
    var edit_fat: RelativeLayout? = null

    var chartView: AppPieChart? = null
    var lock_Mon: RelativeLayout? = null
    var lock_Tue: RelativeLayout? = null
    var lock_Wed: RelativeLayout? = null
    var lock_Thu: RelativeLayout? = null
    var lock_Fri: RelativeLayout? = null
    var lock_Sat: RelativeLayout? = null
    var lock_Sun: RelativeLayout? = null
    var overrideSlider: Slider? = null
    var overrideSliderProtein: Slider? = null
    var overrideSliderCarbs: Slider? = null
    var overrideSliderFat: Slider? = null
    var overrideSliderMinText: TextView? = null
    var overrideSliderMaxText: TextView? = null
    var overrideCaloriesText: TextView? = null
    var overrideTextProtein: TextView? = null
    var overrideTextCarbs: TextView? = null
    var overrideTextFat: TextView? = null

    // Set to false when a tour step temporarily changed view visibility, so the next step restores it
    var isViewVisible = false

    // Constructor chính
    init {
        // Starting at true means the first step that reads the flag restores nothing unless an
        // earlier step has cleared it; this assignment overrides the false initializer above.
        isViewVisible = true
        // Views must be bound before setDataChart and initReduceCaloriesTextView run, because both
        // write only through these fields and would otherwise change nothing.
        this.initUICarbs()
        this.setDataChart()
        this.initReduceCaloriesTextView()
    }

    /**
     * Read through the controller on each access, so it becomes null once the controller or its
     * context is gone, and saveOffKey then skips the preference write.
     */
    private val context: Context?
        get() = (controller)?.context

    /**
     * Only the percent is clamped, and only for display, while the gram value is just rounded;
     * e.g. percent 104.6 and value 152.4 give "100% ~ 152g". If either is null the result is
     * empty, leaving labels such as "Protein " with nothing after them.
     */
    private fun getMacrosString(percent: Float?, value: Float?): String {
        return if (percent != null && value != null) {
            val actualPercent = percent.coerceIn(0f, 100f)
            "${actualPercent.roundToInt()}% ~ ${value.roundToInt()}g"
        } else
            ""
    }

    private fun initReduceCaloriesTextView() {
        // The number is fixed here rather than taken from the nutrition data, and only it is
        // colored red.
        val calorie = 11430
        val spannable = SpannableStringBuilder()
        spannable.append("You need to remove ")
        // EXCLUSIVE_EXCLUSIVE keeps the red span from spreading onto the text appended after it.
        spannable.append(calorie.toString(), ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.append(" more calories")
        tvCalculation?.setText(spannable)
    }

    private fun initUICarbs() {
        // Each lookup goes through controller?.view, so the fragment's view must already exist
        // when this presenter is built.
        scrollView =  controller?.view?.findViewById(R.id.scrollView)
        backArrowTopCarbs = controller?.view?.findViewById(R.id.backArrowTopCarbs)
        chartConsumptionGraph = controller?.view?.findViewById(R.id.chartConsumptionGraph)
        infoButton = controller?.view?.findViewById<ImageButton>(R.id.infoButton)
        bar_layout = controller?.view?.findViewById(R.id.bar_layout)
        save_and_start = controller?.view?.findViewById(R.id.save_and_start)
        weekdayTV = controller?.view?.findViewById<TextView?>(R.id.week_day)
        // button function
        editButton = controller?.view?.findViewById<ImageView?>(R.id.edit_button)
        reset = controller?.view?.findViewById<ImageView?>(R.id.reset)
        // Override View
        overrideView = controller?.view?.findViewById<LinearLayout?>(R.id.override_view)

        // Buttons
        grReduceCalories = controller?.view?.findViewById<LinearLayout?>(R.id.group_reduce_calories)
        tvCalculation = controller?.view?.findViewById<TextView?>(R.id.tv_calculation)
        btnAutoReduceCalories = controller?.view?.findViewById<MaterialButton?>(R.id.btn_auto_reduce_calories)
        
        // Changes
        editCaloriesTV = controller?.view?.findViewById<TextView?>(R.id.override_calories_text)
        // Edit Icon
        edit_calories_img = controller?.view?.findViewById<ImageView?>(R.id.edit_calories)
        edit_protein = controller?.view?.findViewById<RelativeLayout?>(R.id.protein_layout)
        edit_carbs = controller?.view?.findViewById<RelativeLayout?>(R.id.carbs_layout)
        edit_fat = controller?.view?.findViewById<RelativeLayout?>(R.id.fat_layout)
        // Pie Chart View
        chartView = controller?.view?.findViewById<AppPieChart?>(R.id.chartView)
        // Lock Day
        lock_Mon = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Mon)
        lock_Tue = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Tue)
        lock_Wed = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Wed)
        lock_Thu = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Thu)
        lock_Fri = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Fri)
        lock_Sat = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Sat)
        lock_Sun = controller?.view?.findViewById<RelativeLayout?>(R.id.lock_Sun)

        // Slider
        overrideSlider = controller?.view?.findViewById<Slider?>(R.id.seek_bar)
        overrideSliderMinText = controller?.view?.findViewById<TextView?>(R.id.slider_min_text)
        overrideSliderMaxText = controller?.view?.findViewById<TextView?>(R.id.slider_max_text)

        // Calories Text Progress
        overrideCaloriesText = controller?.view?.findViewById<TextView?>(R.id.override_calories_text)

        // Macros Sliders
        overrideSliderProtein = controller?.view?.findViewById<Slider?>(R.id.protein_seek_bar)
        overrideSliderCarbs = controller?.view?.findViewById<Slider?>(R.id.carbs_seek_bar)
        overrideSliderFat = controller?.view?.findViewById<Slider?>(R.id.fat_seek_bar)

        // Macros Texts
        overrideTextProtein = controller?.view?.findViewById<TextView?>(R.id.override_protein_text)
        overrideTextCarbs = controller?.view?.findViewById<TextView?>(R.id.override_carbs_text)
        overrideTextFat = controller?.view?.findViewById<TextView?>(R.id.override_fat_text)
    }

    /**
     * Ends the tour: it hides the reduce-calories text and button if the last step revealed them,
     * unblocks clicks and marks the guide as seen.
     */
    private fun saveOffKey(key: Int) {
        if (!isViewVisible) {
            tvCalculation?.visibility = View.GONE
            btnAutoReduceCalories?.visibility = View.GONE
            isViewVisible = true
        }
        controller?.provider?.setBlockClick(false)
        // The stored key is one past the key the tour ran with; e.g. a tour started with key 2
        // stores 3.
        val keyGuide = key + 1
        context?.getSharedPreferences("SHARED_NAME_STRING", Context.MODE_PRIVATE)?.edit()
            ?.apply {
                putBoolean(
                    "guide_advanced", true
                )
                putInt(
                    "guide_key", keyGuide
                )
                // This is SharedPreferences.Editor.apply, which writes asynchronously; without it
                // the edits would be discarded.
                apply()
            }
    }

    /**
     * Does nothing unless isValidCaloriesData passes; the labels show the rounded stored bounds,
     * while the slider's range is rebuilt from the same bounds with 0 and 6000 used for missing
     * values.
     */
    private fun setCaloriesSliderData(nutrition: NutritionCalculation) {
        if (nutrition.isValidCaloriesData()) {
            overrideSliderMinText?.setText(
                nutrition.minCalories?.roundToIntOrZero().toString()
            )
            overrideSliderMaxText?.setText(
                nutrition.maxCalories?.roundToIntOrZero().toString()
            )
            overrideSlider?.apply {
                val calories: Float = nutrition.minCalories ?: 0f
                val calculatedMaxCalories: Float = nutrition.maxCalories ?: 6000f
                // Ordering the two bounds matters because android.util.Range throws when lower
                // exceeds upper; e.g. stored min 2500 and max 1800 become Range(1800, 2500).
                val minCalories = minOf(calories, calculatedMaxCalories)
                val maxCalories = maxOf(calories, calculatedMaxCalories)
                val rangeCalories = Range(minCalories, maxCalories)

                transferToNewRange(this, rangeCalories)
            }
        }
    }

    // Weekly Data
    private fun setDataChart() {
        // Prefers the newly computed calculation and falls back to the one inside the stored
        // calculation.
        val newNutritionCalculation =
            DietDataStorage.instance.newNutritionCalculation
            ?: DietDataStorage.instance.calculation?.nutritionCalculation
        // Both total and percentage must be present; if either is null, neither the chart nor the
        // sliders are filled.
        newNutritionCalculation?.total?.let { nutritionTotal ->
            newNutritionCalculation.percentage?.let { nutritionPercentage ->
                val weeklyNutrition = Nutrition(
                    calories = 7f * nutritionTotal.calories.orZero(),
                    protein = 7f * nutritionTotal.protein.orZero(),
                    carbs = 7f * nutritionTotal.carbs.orZero(),
                    fat = 7f * nutritionTotal.fat.orZero()
                )
                // Calories carry the weekly total, but the macro shares stay as daily percentages,
                // since a share does not change when every amount is multiplied by 7.
                val weeklyPercentage = Nutrition(
                    calories = 7f * nutritionTotal.calories.orZero(),
                    protein = nutritionPercentage.protein.orZero(),
                    carbs = nutritionPercentage.carbs.orZero(),
                    fat = nutritionPercentage.fat.orZero()
                )
                setOverrideData(
                    nutrition = weeklyNutrition,
                    percentage = weeklyPercentage,
                )
                // The sliders get the daily calculation, while the pie chart above received weekly
                // figures.
                setData(newNutritionCalculation)
            }
        }
    }

    /**
     * Each macro label combines the percentage with the gram total, and each slider takes the
     * percentage, or 0 when it is missing. Any exception stops the remaining updates and is only
     * logged.
     */
    private fun setMacrosSliderData(nutrition: NutritionCalculation) {
        try {
            // Macros: Texts + Sliders
            overrideTextProtein?.let {
                it.text =
                    "Protein ${getMacrosString(nutrition.percentage?.protein, nutrition.total?.protein)}"
            }
            overrideSliderProtein?.setValueSafe( nutrition.percentage?.protein ?: 0f)
            overrideTextCarbs?.let {
                it.text =
                    "Carbs ${getMacrosString(nutrition.percentage?.carbs, nutrition.total?.carbs)}"
            }
            // The call has no safe-call operator on a nullable field, so setValueSafe takes a
            // nullable Slider receiver.
            overrideSliderCarbs.setValueSafe( nutrition.percentage?.carbs ?: 0f)
            overrideTextFat?.let {
                it.text = "Fat ${getMacrosString(nutrition.percentage?.fat, nutrition.total?.fat)}"
            }
            overrideSliderFat.setValueSafe( nutrition.percentage?.fat ?: 0f)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Second tour step. If there is no activity or no bar layout, nothing happens, and clicks are
     * not blocked yet at that point.
     */
    private fun showBarChartTour(key: Int) {
        val activity = controller?.getSafeActivityV2()
        bar_layout?.let {
            if (activity != null) {
                // Clicks stay blocked from here until saveOffKey or a later step that cannot show
                // unblocks them.
                controller?.provider?.setBlockClick(true)
                // Undoes the swap made by the first step when it had to reveal the pie chart.
                if (!isViewVisible) {
                    chartView?.visibility = View.GONE
                    overrideView?.visibility = View.VISIBLE
                    isViewVisible = true
                }
                val modalList = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay2(
                    it, "showBarChartTour_$key"
                )
                IntroViewHelper.show(
                    activity, modalList = modalList, padding = 20, isBlock = true, isFullScreen = true,
                    onModalClick = {
                        showSliderBarsTour(key)
                    }
                )
            }
        }
    }

    /**
     * Fifth tour step, on the group holding the calculation text and the auto-reduce button.
     */
    private fun showReduceTxTButtonTour(key: Int) {
        val activity = controller?.getSafeActivityV2()
        val grReduceCalories = grReduceCalories
        if (activity != null && grReduceCalories != null) {
            // If either control is hidden, both are shown, and the flag is cleared so saveOffKey
            // hides them again afterwards.
            if (
                tvCalculation?.visibility == View.GONE ||
                btnAutoReduceCalories?.visibility == View.GONE
            ) {
                tvCalculation?.visibility = View.VISIBLE
                btnAutoReduceCalories?.visibility = View.VISIBLE
                isViewVisible = false
            }
            val modalList = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay5(
                grReduceCalories, "showReduceTxTButtonTour_$key"
            )
            IntroViewHelper.show(
                activity, modalList = modalList, padding = 20, isBlock = true, isFullScreen = true,
                onModalClick = {
                    saveOffKey(key)
                }
            )
        } else
            controller?.provider?.setBlockClick(false)
    }

    /**
     * Fourth tour step: it makes the calorie and macro sliders and the min/max labels visible
     * before highlighting the save button.
     */
    private fun showSaveButtonTour(key: Int) {
        val activity = controller?.getSafeActivityV2()
        val save_and_start = save_and_start
        if (activity != null && save_and_start != null) {
            overrideSlider?.visibility = View.VISIBLE
            overrideSliderProtein?.visibility = View.VISIBLE
            overrideSliderCarbs?.visibility = View.VISIBLE
            overrideSliderFat?.visibility = View.VISIBLE
            overrideSliderMinText?.visibility = View.VISIBLE
            overrideSliderMaxText?.visibility = View.VISIBLE
            // Restores the pie chart over the override view when the slider step swapped them.
            if (!isViewVisible) {
                chartView?.visibility = View.VISIBLE
                overrideView?.visibility = View.GONE
                isViewVisible = true
            }
            val modalList = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay4(
                save_and_start, "showSaveButtonTour_$key"
            )
            IntroViewHelper.show(
                activity, modalList = modalList, padding = 20, isBlock = true, isFullScreen = true,
                onModalClick = {
                    showReduceTxTButtonTour(key)
                }
            )
        } else
            controller?.provider?.setBlockClick(false)
    }

    /**
     * Third tour step: if the override view is hidden, it replaces the pie chart for this step,
     * and the cleared flag tells the next step to swap back.
     */
    private fun showSliderBarsTour(key: Int) {
        val activity = controller?.getSafeActivityV2()
        val currentOverrideView = overrideView
        if (activity != null && currentOverrideView != null) {
            if (currentOverrideView.visibility != View.VISIBLE) {
                chartView?.visibility = View.GONE
                overrideView?.visibility = View.VISIBLE
                isViewVisible = false
            }
            val modalList =
                NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay3(
                    currentOverrideView, "showSliderBarsTour_$key"
                )
            IntroViewHelper.show(
                activity, modalList = modalList, padding = 20, isBlock = true, isFullScreen = true,
                onModalClick = {
                    showSaveButtonTour(key)
                }
            )
        } else
            controller?.provider?.setBlockClick(false)
    }

    /**
     * Moves a slider to new bounds without its value ever lying outside valueFrom..valueTo in
     * between. The bounds are first widened to the span covering both ranges, the value is then
     * pulled to the nearer new bound, and only after that are the final bounds set. E.g. old
     * 0..6000 with value 5000 and new 1200..3000: span 0..6000, 5000 is outside, |1200-5000|=3800
     * > |3000-5000|=2000, so the value becomes 3000 and the bounds become 1200..3000.
     */
    private fun transferToNewRange(slider: Slider, newRange: Range<Float>) {
        val oldRange = Range(slider.valueFrom, slider.valueTo)

        // Tìm khoảng giao hoặc khoảng chứa cả hai
        val intersectionStart = min(oldRange.lower, newRange.lower)
        val intersectionEnd = max(oldRange.upper, newRange.upper)

        // The covering span is empty only when both ranges collapse to the same single point; the
        // slider is then left unchanged.
        if (intersectionStart >= intersectionEnd) {
            // Không có khoảng giao hợp lệ
            return
        }

        // Đặt from-to tạm thời để đảm bảo value phù hợp
        slider.valueFrom = intersectionStart
        slider.valueTo = intersectionEnd

        // Tính giá trị đúng trong khoảng mới và giới hạn trong khoảng giao
        if (!newRange.contains(slider.value)) {
            // On a tie the lower bound wins, because the comparison uses <=.
            val newValue =
                if (Math.abs(newRange.lower - slider.value) <= Math.abs(newRange.upper - slider.value))
                    newRange.lower
                else
                    newRange.upper
            slider.setValue(newValue)
        }

        // Cuối cùng mới set lại đúng range
        slider.valueFrom = newRange.lower
        slider.valueTo = newRange.upper
    }

    // Chart Data
    fun setData(setup: NutritionCalculation) {
        setOverrideDataBars(setup)
        setCaloriesSliderData(setup)
    }

    /**
     * Receives the weekly totals and daily percentages built in setDataChart.
     */
    fun setOverrideData(nutrition: Nutrition, percentage: Nutrition) {
        chartView?.setMacros(nutrition, percentage)
    }

    fun setOverrideDataBars(nutrition: NutritionCalculation?) {
        overrideCaloriesText?.let {
            // A null calculation or total is formatted as 0, and a formatting exception leaves the
            // text empty.
            val caloriesString = try {
                "${(DietDataStorage.decimalFormatter.format(nutrition?.total?.calories ?: 0f))} Calories"
            } catch (e: Exception) {
                e.printDebugStackTrace()
                ""
            }
            it.text = caloriesString
        }
        // Calories: Texts + Slider
        overrideSlider.setValueSafe( nutrition?.total?.calories ?: 0f)
        // The macro labels and sliders are left unchanged when there is no calculation.
        nutrition?.let {
            setMacrosSliderData(it)
        }
    }

    /**
     * First tour step and the public entry point of the chain. It does nothing if the activity or
     * the pie chart is missing, and unlike later steps it passes no padding and does not block
     * clicks.
     */
    fun showChartViewTour(key: Int) {
        val activity = controller?.getSafeActivityV2()
        if (activity != null) {
            chartView?.let {
                // If the pie chart is hidden, it is shown in place of the override view, and the
                // cleared flag makes the bar-chart step swap them back.
                if (it.visibility != View.VISIBLE) {
                    chartView?.visibility = View.VISIBLE
                    overrideView?.visibility = View.GONE
                    isViewVisible = false
                }
                val modalList =
                    NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay1(
                        it, "showChartViewTour_$key"
                    )
                IntroViewHelper.show(
                    activity, modalList = modalList, isBlock = true, isFullScreen = true,
                    onModalClick = {
                        showBarChartTour(key)
                    }
                )
            }
        }
    }
}
