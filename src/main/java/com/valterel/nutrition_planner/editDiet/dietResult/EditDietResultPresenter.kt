/*
 * Binds the views of the fragment's layout, then fills them with recommended and user-overridden
 * nutrition data: the calories text, pie chart, calorie and macro sliders, weekly weight-change
 * range and goal disclaimer. The constructor looks up every view once from the fragment's view and
 * then sets the override panel's visibility from the shared DietDataStorage singleton. After that
 * the fragment calls setData to fill everything; setOverrideData refreshes only the override
 * parts. DietDataStorage also supplies the edited calculation, the goal used for the disclaimer
 * and the number formatter, so values held there decide what is shown.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.pieChart.AppPieChart
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

import java.text.DecimalFormat

import kotlin.math.abs
import kotlin.math.roundToInt

import unnamed.GoalType

/**
 * Holds the fragment's views as nullable fields, and every update reaches them through safe calls,
 * so a view missing from the layout is skipped without an error.
 */
class EditDietResultPresenter(var controller: EditDietResultFragment) {
    var progressBar: ProgressBar? = null
    var saveButton: MaterialButton? = null
    var back: ImageButton? = null
    var backButton: Button? = null
    var faqsButton: ImageButton? = null
    var overrideInfoButton: ImageButton? = null
    var aggrDietFaqsButton: ImageButton? = null
    private var recommendedCaloriesText: TextView? = null
    var recycleViewMacro: RecyclerView? = null

    var chartView: AppPieChart? = null

    // override
    var overrideButton: Button? = null
    private var overrideView: LinearLayout? = null
    private var overrideCaloriesText: TextView? = null
    private var overrideValueText: TextView? = null
    private var overrideGoalText: TextView? = null
    private var rateView: LinearLayout? = null
    private var gainView: LinearLayout? = null
    var overrideSlider: Slider? = null
    private var overrideSliderMinText: TextView? = null
    private var overrideSliderMaxText: TextView? = null
    var overrideSliderProtein: Slider? = null
    var overrideSliderCarbs: Slider? = null
    var overrideSliderFat: Slider? = null
    private var overrideTextProtein: TextView? = null
    private var overrideTextCarbs: TextView? = null
    private var overrideTextFat: TextView? = null

    // week section
    var arrowLayout: LinearLayout? = null
    var weekTableLayout: LinearLayout? = null
    var recommendedDisclaimerText: TextView? = null
    var sampleWeekLayout: LinearLayout? = null

    var weekMessage: TextView? = null

    var swOnOffAdvanced: SwitchCompat? = null

    /**
     * initUI must run before setOverrideSliderVisible, which writes to overrideButton and
     * overrideView; if the fragment has no view yet, every field stays null and all later updates
     * do nothing.
     */
    init {
        initUI()
        setOverrideSliderVisible(DietDataStorage.instance.editMacrosOnly)
    }

    /**
     * Rounds both numbers to whole values, for example percent 30.4 and value 152.6 give "30% ~
     * 153g"; if either is null the result is empty, so the label shows only the macro name.
     */
    private fun getMacrosString(percent: Float?, value: Float?): String {
        return if (percent == null || value == null) {
            ""
        } else {
            val percentInt = percent.roundToInt()
            val valueInt = value.roundToInt()
            "$percentInt% ~ ${valueInt}g"
        }
    }

    /**
     * Every lookup goes through controller.view, so this must be called after the fragment's view
     * exists.
     */
    private fun initUI() {
        recommendedCaloriesText = controller.view?.findViewById(R.id.recommended_text)
        overrideButton = controller.view?.findViewById(R.id.override_button)
        overrideView = controller.view?.findViewById(R.id.override_view)
        recycleViewMacro = controller.view?.findViewById(R.id.rv_macro_week)
        arrowLayout = controller.view?.findViewById(R.id.linear_layout_arrow)
        weekTableLayout = controller.view?.findViewById(R.id.linear_week_table)
        sampleWeekLayout = controller.view?.findViewById(R.id.linear_sample_week)
        weekMessage = controller.view?.findViewById(R.id.week_text_view)
        saveButton = controller.view?.findViewById(R.id.save_button)
        progressBar = controller.view?.findViewById(R.id.progress_view)
        recommendedDisclaimerText = controller.view?.findViewById(R.id.recommended_disclaimer_text)
        faqsButton = controller.view?.findViewById(R.id.faqs_button)
        back = controller.view?.findViewById(R.id.backArrow)
        backButton = controller.view?.findViewById(R.id.back_button)
        chartView = controller.view?.findViewById(R.id.pie_chart_view)
        overrideInfoButton = controller.view?.findViewById(R.id.rate_of_change_info_button)
        overrideSlider = controller.view?.findViewById(R.id.seek_bar)
        overrideSliderMinText = controller.view?.findViewById(R.id.slider_min_text)
        overrideSliderMaxText = controller.view?.findViewById(R.id.slider_max_text)
        overrideCaloriesText = controller.view?.findViewById(R.id.override_calories_text)
        overrideGoalText = controller.view?.findViewById(R.id.override_goal_text)
        overrideValueText = controller.view?.findViewById(R.id.override_value_text)
        rateView = controller.view?.findViewById(R.id.rate_view)
        gainView = controller.view?.findViewById(R.id.gain_view)
        overrideSliderProtein = controller.view?.findViewById(R.id.protein_seek_bar)
        overrideSliderCarbs = controller.view?.findViewById(R.id.carbs_seek_bar)
        overrideSliderFat = controller.view?.findViewById(R.id.fat_seek_bar)
        overrideTextProtein = controller.view?.findViewById(R.id.override_protein_text)
        overrideTextCarbs = controller.view?.findViewById(R.id.override_carbs_text)
        overrideTextFat = controller.view?.findViewById(R.id.override_fat_text)
        aggrDietFaqsButton = controller.view?.findViewById(R.id.aggressive_diet_faqs_button)
        swOnOffAdvanced = controller.view?.findViewById(R.id.swOnOffAdvanced)
    }

    private fun setCaloriesSliderData(nutrition: NutritionCalculation) {
        // Returns early on invalid data, leaving the min and max labels and the slider as they
        // were.
        if (!nutrition.isValidCaloriesData()) {
            return
        }
        overrideSliderMinText?.text = nutrition.minCalories?.roundToInt().toString()
        overrideSliderMaxText?.text = nutrition.maxCalories?.roundToInt().toString()
        // update slider
        val min = nutrition.minCalories ?: 0f
        // Fills in defaults before the slider call, for example min 1500 with no max gives a range
        // of 1500 to 6000, and min 2000 with max 1800 raises max to 2000.
        val max = (nutrition.maxCalories ?: 6000f).coerceAtLeast(min) // make sure max >= min
        // A missing total is passed as 0.
        val current = nutrition.total?.calories ?: 0f
        overrideSlider.setValueSafe(current, min, max)
    }

    private fun setMacrosSliderData(nutrition: NutritionCalculation) {
        // update text and sliders
        overrideTextProtein?.text =
            "Protein " + getMacrosString(nutrition.percentage?.protein, nutrition.total?.protein)
        // The slider value is the macro's percentage, not its grams; a missing percentage becomes
        // 0.
        overrideSliderProtein.setValueSafe(nutrition.percentage?.protein ?: 0f)
        overrideTextCarbs?.text =
            "Carbs " + getMacrosString(nutrition.percentage?.carbs, nutrition.total?.carbs)
        overrideSliderCarbs.setValueSafe(nutrition.percentage?.carbs ?: 0f)
        overrideTextFat?.text = "Fat " + getMacrosString(nutrition.percentage?.fat, nutrition.total?.fat)
        overrideSliderFat.setValueSafe(nutrition.percentage?.fat ?: 0f)
    }

    /**
     * The sign of the second value picks "Loss" or "Gain", and both values are shown as absolute
     * numbers, for example (-0.25, -0.5) gives "Loss: " and "0.25 - 0.5 kg per week on average";
     * "#0.##" turns 1.0 into "1".
     */
    private fun setWeightChangeData(value: Pair<Float, Float>, unit: String?) {
        try {
            val decimalFormat = DecimalFormat("#0.##")
            overrideGoalText?.text = if (value.second < 0) "Loss: " else "Gain: "
            // A null or blank unit falls back to "kg".
            val weightUnit = unit.ifNullOrBlank { "kg" }
            overrideValueText?.text =
                "${decimalFormat.format(abs(value.first))} - ${decimalFormat.format(abs(value.second))} $weightUnit per week on average"

        } catch (ex: Exception) {
            // Any exception is only logged, so the texts keep whatever they held before.
            ex.printDebugStackTrace()
        }
    }

    fun setData(setup: SetupCalculation) {
        // The edited calculation stored in DietDataStorage wins over the setup's own one. The
        // recommended text below still reads the setup's calculation, so the two numbers can
        // differ.
        val nutrition = DietDataStorage.instance.newNutritionCalculation ?: setup.nutritionCalculation
        // With no recommended total this reads "Recommended 0 calories".
        recommendedCaloriesText?.text = "Recommended " + (setup.nutritionCalculation?.total?.calories?.roundToInt() ?: 0) + " calories"

        // set data for override
        setOverrideData(setup, nutrition)

        // The calorie slider's range and value come from the setup's recommended calculation, not
        // the edited one used by setOverrideData above.
        setup.nutritionCalculation?.let { setCaloriesSliderData(it) }
        // Only the maintenance goal hides the rate and gain views; any other goal, or a missing
        // one, shows them.
        if (setup.userGoal?.goalId == GoalType.MAINTENANCE.id) {
            rateView?.visibility = View.GONE
            gainView?.visibility = View.GONE
        } else {
            rateView?.visibility = View.VISIBLE
            gainView?.visibility = View.VISIBLE
        }

        // set disclaimer
        controller.context?.let {
            // The disclaimer follows the goal held in DietDataStorage, not setup.userGoal, and is
            // set only while the fragment has a context.
            when(DietDataStorage.instance.nutritionGoal) {
                GoalType.FAT_LOSS -> {
                    recommendedDisclaimerText?.text = it.getString(R.string.diet_fat_loss_recommend_text)
                }
                GoalType.MAINTENANCE -> {
                    recommendedDisclaimerText?.text = it.getString(R.string.diet_maintenance_recommend_text)
                }
                GoalType.MUSCLE_BUILDING -> {
                    recommendedDisclaimerText?.text = it.getString(R.string.diet_muscle_building_message)
                }
                else -> recommendedDisclaimerText?.text = ""
            }
        }
    }

    /**
     * Public so it can refresh the calories text, pie chart, weight change and macro sliders for
     * new nutrition data without touching the calorie slider's range.
     */
    fun setOverrideData(setup: SetupCalculation?, nutrition: NutritionCalculation?) {
        overrideCaloriesText?.text = try {
            // Uses the shared formatter from DietDataStorage; a missing total shows as 0, and a
            // formatting exception is logged and leaves the text empty.
            DietDataStorage.decimalFormatter.format(nutrition?.total?.calories ?: 0f) + " Calories"
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            ""
        }

        // pie chart data
        chartView?.setMacros(nutrition?.total, nutrition?.percentage)

        // override weight change
        val weightChange = setup?.getWeightChange(nutrition)
        // The weight unit is read from the setup's personal info and may be null, which
        // setWeightChangeData turns into "kg".
        val unit = setup?.personalInfo?.weight?.unit
        // When no weight change can be computed, the previous range text stays on screen.
        if (weightChange != null) {
            setWeightChangeData(weightChange, unit)
        }

        // macros slider
        if (nutrition != null) {
            // With null nutrition the macro texts and sliders keep their earlier values.
            setMacrosSliderData(nutrition)
        }
    }

    /*
     * Visibility Function
     */
    fun setOverrideSliderVisible(visible: Boolean) {
        // While the override panel is shown, the button is labelled for going back to the
        // recommended calories; when hidden it shows the override string from resources.
        if (visible) {
            overrideButton?.text = "Recommended Calories"
            overrideView?.visibility = View.VISIBLE
        } else {
            overrideButton?.text = controller.getString(R.string.override)
            overrideView?.visibility = View.GONE
        }
    }

}
