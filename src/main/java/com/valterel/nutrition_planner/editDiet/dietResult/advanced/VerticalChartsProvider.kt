/*
 * Drives an Android screen that shows a week of daily calorie targets as a bar chart and lets the
 * user change calories and macro percentages for single days or for the whole week before the plan
 * is sent to a server. State lives in per-day HashMaps collected in mapWeekDays and in
 * DietDataStorage.instance.newNutritionCalculation, the scratch calculation that sliders and edit
 * dialogs change in place. A bar tap toggles the stored color of a day, and updateChart turns
 * those colors into the selected-day list and redraws. The save button's text decides what a click
 * does: resultToSave copies the scratch values into the week or the chosen days, or saveRequest
 * builds the JSON body and posts it. init fills the maps before it takes the chart from the
 * presenter and configures it.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.utils.DietDataManager
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import kotlin.math.abs
import androidx.core.view.isVisible
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.DietDiaLogType.AUTO_REDUCE_UNLOCK
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.DietDiaLogType.CALORIES_MORE_6K_OR_0
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.DietDiaLogType.EDIT
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.DietDiaLogType.LOCK_DAY
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.DietDiaLogType.NEED_UNLOCK
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.RecommendButtonActionType.ADD
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.RecommendButtonActionType.REMOVE
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.SaveButtonActionType.SAVE_LOCK_THESE_DAYS
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.SaveButtonActionType.SAVE_START_PLAN
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.SaveButtonActionType.SAVE_WEEK
import com.google.android.material.slider.Slider
import com.dranelia.method.log.printDebugStackTrace
import java.util.ArrayList
import java.util.HashMap
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import java.text.DecimalFormat
import org.json.JSONObject
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.Nutrition
import com.github.mikephil.charting.data.BarData
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.content.DialogInterface
import kotlin.math.round
import android.util.TypedValue
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener


/**
 * Holds the screen's logic. Views are reached through a VerticalChartsPresenter built from the
 * same fragment, while the fragment supplies the context, the activity and the isAdded check that
 * showDialog relies on. Members that touch views or the chart use safe calls, so a missing view
 * turns that step into a no-op.
 */
class VerticalChartsProvider(private val controller: VerticalChartsFragment) {

    /**
     * Created first in init, because every later step in init reads views or the chart through it.
     */
    private var presenter: VerticalChartsPresenter? = null

    /**
     * Base calculation captured once at construction: the edited calculation if storage already
     * holds one, otherwise the stored setup calculation. setData, weekGraphData and the
     * nutrition_calculation block of saveRequest read it; later assignments to
     * newNutritionCalculation do not replace this reference.
     */
    private var nutrition: NutritionCalculation? = null
    /**
     * DietDataStorage.instance as read in init. saveRequest and the macro edit dialogs read
     * personal data and stored calculations through it, while most other methods go to
     * DietDataStorage.instance directly.
     */
    private var instance: DietDataStorage? = null

    /**
     * Indexes of the days being adjusted, 0 for Mon to 6 for Sun as in convertToDaysInt, with 7
     * standing for the whole week. updateChart rebuilds it from the day colors and adds 7 when no
     * unlocked day is selected. The save label logic treats a list holding 7 as a week edit, and
     * resultToSave walks the list to decide which day maps to overwrite.
     */
    private var selectDays = arrayListOf<Int>()
    /**
     * Per-macro flags keyed protein, carbs and fat. An edit dialog sets its own macro to true and
     * the other two to false. The carbs and fat slider listeners drop slider changes while their
     * flag is true. A user move of a macro slider clears that macro's flag, and a calories edit
     * clears all three.
     */
    private var lockSliders = hashMapOf<String, Boolean>()
    /**
     * Per-day macro percentages of the current target. The literals are only defaults: setData
     * overwrites all three from nutrition during init, and resultToSave overwrites them on a week
     * save.
     */
    private var proteinPercent = 10f
    private var carbsPercent = 80f
    private var fatPercent = 10f

    /**
     * Bar entries for the seven days. setChartData clears and refills this same list on every
     * redraw, and weekGraphData builds its first data set over it.
     */
    private var yValueGroup1 = arrayListOf<BarEntry>()
    private var barDataSet: BarDataSet? = null
    /**
     * Workout goal parsed from stored JSON. saveRequest sends its id as plan_id, or 0 when nothing
     * was stored.
     */
    private var program = MutableLiveData<WorkoutGoal>()

    /**
     * Central table of the screen, with keys Mon to Sun plus Weekly Summary. Each key holds the
     * same HashMap object as the matching mapMon to mapSun or mapWeeklySummary field, so a write
     * through either path is seen by both. Each map carries calories, protein, carbs, fat, the
     * three percentages, color, lockDay and selectDay. updateSummaryDataWeek reads the numeric
     * entries with as Float.
     */
    private var mapWeekDays = hashMapOf<String, HashMap<String, Any>>()
    /**
     * Aggregate of the seven days. Calories and grams are weekly sums and percentages are
     * averages, both rebuilt by updateSummaryDataWeek.
     */
    private var mapWeeklySummary = hashMapOf<String, Any>()
    /**
     * One map per weekday. setCalculationText and setChartData read these fields directly instead
     * of going through mapWeekDays. Both paths reach the same data because setData registers these
     * very objects in mapWeekDays.
     */
    private var mapMon = hashMapOf<String, Any>()
    private var mapTue = hashMapOf<String, Any>()
    private var mapWed = hashMapOf<String, Any>()
    private var mapThu = hashMapOf<String, Any>()
    private var mapFri = hashMapOf<String, Any>()
    private var mapSat = hashMapOf<String, Any>()
    private var mapSun = hashMapOf<String, Any>()


    /**
     * Current per-day targets. calories is the daily target that setCalculationText multiplies by
     * 7 to get the weekly goal. A week save through resultToSave moves that goal; a save of
     * selected days leaves it alone.
     */
    private var calories = 2001f
    private var protein = 8f
    private var carbs = 82f
    private var fat = 10f

    /**
     * The three colors double as selection state. A day whose color equals colorSelected counts as
     * selected, colorEditLock marks a locked day and colorDefault an idle one. updateChart and the
     * chart listener compare the stored strings with ==, so a day must hold exactly one of these
     * strings for the toggles to work. setChartData parses the same strings into bar colors.
     */
    private var colorDefault: String = "#337F7F7F"
    private var colorEditLock: String = "#801FC09E"
    private var colorSelected: String = "#1FC09E"
    /**
     * Key of the last tapped bar as returned by convertToDays, starting at Weekly Summary. Calorie
     * and macro edits are written to mapWeekDays under this key, and updateChart uses it to decide
     * which day the diagram shows.
     */
    private var lastSelected: String = "Weekly Summary"
    /**
     * Absolute gap in calories between the weekly goal and the sum of the seven days, set by
     * setCalculationText. onAutoReduceClick splits it across unlocked days, and
     * calculateAndChangeCaloriesValue and updateCaloriesValue shift the shown totals by it. When
     * goal and days match, it keeps its previous value.
     */
    private var caloriesCount: Int = 0
    private var arrColors: ArrayList<String>?=null

    /**
     * The consumption bar chart from the presenter. Every chart call is a safe call, so drawing is
     * skipped while this is null.
     */
    private var chart: BarChart? = null
    /**
     * Step number passed to the presenter's tour. startGuide raises it by one for each step it
     * shows.
     */
    private var showGuideKey: Int = 0
    /**
     * While true, onSaveClick and onAutoReduceClick return without doing anything.
     */
    private var blockClick: Boolean = false


    init {
        presenter = VerticalChartsPresenter(controller)

        // An edit already held in storage takes precedence over the stored setup result.
        nutrition = DietDataStorage.instance.newNutritionCalculation
            ?: DietDataStorage.instance.calculation?.nutritionCalculation
        instance = DietDataStorage.instance

        // The stored program is optional. When getJson returns null, program keeps no value and
        // saveRequest falls back to plan 0.
        val json = DietDataManager.instance.getJson("calendar_program")
        json?.let {
            program.value = Gson().fromJson(json, WorkoutGoal::class.java)
        }

        // setData fills every day map from nutrition before anything reads them. Its own chart
        // refresh finds chart still null here, because chart is assigned further down.
        setData()
        // Listeners are attached after the maps exist, because the handlers read mapWeekDays.
        initTargets()

        // The screen opens with the whole week, index 7, as the edit target.
        selectDays.add(7)
        // All three macro sliders start unlocked. The keys must exist: the carbs and fat listeners
        // compare the flag with false, so a missing key would also drop slider changes.
        lockSliders["protein"] = false
        lockSliders["carbs"] = false
        lockSliders["fat"] = false

        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)
        arrColors?.add(colorDefault)

        // Taken from the presenter only after setData, so the chart's first real data comes from
        // weekGraphData below.
        chart = presenter?.chartConsumptionGraph

        // Configures the axes and the selection listener, and draws seven equal bars at the base
        // daily calories.
        weekGraphData()

        // The start key shows the tour only while the guide_advanced preference is still false.
        startGuide("start")
    }

    // Sizes each day's lock view by how far that day's calories lie from the chart's maximum.
    private fun calculateLayoutOfLocks() {
        // yMax of the current bar data is the tallest day; with no bar data the maximum is 0.
        val maxCalories = chart?.barData?.yMax ?: 0f

        (0 until 7).forEachIndexed { index, _ ->
            val day = convertToDaysInt(index)
            val dayValue = mapWeekDays[day]

            // A zero maximum is replaced by 1 as the divisor, so the ratio never divides by zero.
            val maxValue = if (maxCalories == 0f) null else maxCalories
            val valueLast = maxCalories - dayValue?.get("calories").toFloatOrZero()
            val ratio = valueLast / (maxValue ?: 1f)

            // The overlay height falls as a day approaches the tallest bar. Example: with a
            // maximum of 3000 and a day at 1500, valueLast is 1500, the ratio is 0.5 and the
            // height is 500 − 250 = 250. The tallest day gets ratio 0 and height 500. A negative
            // ratio, which needs a day above yMax or a zero maximum, adds to 500 instead.
            val overlayHeight = if (ratio > 0) 500 - (abs(ratio) * 500).toInt()
            else 500 + (abs(ratio) * 500).toInt()

            // Heights below 140 are raised to 140, so every lock view keeps a visible size. The
            // values are layout pixels.
            val viewHeight = if (overlayHeight < 140) 140 else overlayHeight

            // Only the height changes. Assigning layoutParams back makes the view lay itself out
            // again.
            val view = convertToDaysView(index)
            view?.let {
                val lp = it.layoutParams
                lp.height = viewHeight
                it.layoutParams = lp
            }

        }

    }

    /**
     * Shifts the calorie total shown in chartView by caloriesCount in the given direction. It then
     * applies the same shift to the Weekly Summary calories through updateCaloriesValue. Example:
     * with a shown value of 13300 and caloriesCount 700, ADD shows 14000 and REMOVE shows 12600.
     * It runs after onAutoReduceClick has spread the gap over the days.
     */
    private fun calculateAndChangeCaloriesValue(action: RecommendButtonActionType) {
        val value = presenter?.chartView?.caloriesValue

        when (action) {
            RecommendButtonActionType.ADD -> {
                val newValue = (value.orZero() + caloriesCount)
                presenter?.chartView?.setCaloriesTextAfterCalculate(newValue.orZero().toString())
            }
            RecommendButtonActionType.REMOVE -> {
                val newValue = (value.orZero() - caloriesCount)
                presenter?.chartView?.setCaloriesTextAfterCalculate(newValue.orZero().toString())
            }
        }
        updateCaloriesValue(action)
    }

    /**
     * Maps a bar's x position back to its day key. The exact float comparison holds because
     * setChartData creates entries at exactly these literals. Any other x yields Weekly Summary.
     */
    private fun convertToDays(x: Float): String = when (x) {
        0.5f -> "Mon"
        1.5f -> "Tue"
        2.5f -> "Wed"
        3.5f -> "Thu"
        4.5f -> "Fri"
        5.5f -> "Sat"
        6.5f -> "Sun"
        else -> "Weekly Summary"
    }

    /**
     * Maps a day index 0 to 6 to its key. The value 7, the week marker in selectDays, and any
     * other value yield Weekly Summary.
     */
    private fun convertToDaysInt(x: Int): String = when (x) {
        0 -> "Mon"
        1 -> "Tue"
        2 -> "Wed"
        3 -> "Thu"
        4 -> "Fri"
        5 -> "Sat"
        6 -> "Sun"
        else -> "Weekly Summary"
    }

    /**
     * Returns the lock overlay view for day index 0 to 6, or null for any other index, so callers
     * can loop over 0..6 with safe calls.
     */
    private fun convertToDaysView(x: Int): View? = when (x) {
        0 -> {
            presenter?.lock_Mon
        }
        1 -> {
            presenter?.lock_Tue
        }
        2 -> {
            presenter?.lock_Wed
        }
        3 -> {
            presenter?.lock_Thu
        }
        4 -> {
            presenter?.lock_Fri
        }
        5 -> {
            presenter?.lock_Sat
        }
        6 -> {
            presenter?.lock_Sun
        }
        else -> null
    }

    /**
     * Activity from the fragment via getSafeActivityV2. It can be null once the fragment is
     * detached, and every caller checks for that.
     */
    private fun getActivity(): FragmentActivity? {
        return controller.getSafeActivityV2()
    }

    /**
     * Fragment context. It is null when the fragment is not attached; setCalculationText,
     * startGuide, weekGraphData and showDialog then do nothing.
     */
    private fun getContext(): Context? {
        return controller.context
    }

    /**
     * Attaches the listeners of the calories slider, the three macro sliders and the screen's
     * buttons. Each slider listener first makes sure a scratch calculation exists in storage,
     * changes it in place, then asks the presenter to redraw the bars from it.
     */
    private fun initTargets() {
        // Calories slider. A value of 0 clears every total and percentage by hand. Any other value
        // is rounded to Int and handed to overrideCalories on the scratch calculation.
        presenter?.overrideSlider?.addOnChangeListener { _, value, _ ->
            val instance = DietDataStorage.instance

            // On first use the scratch calculation is created from the stored calculation through
            // copy; later calls keep the existing scratch.
            instance.newNutritionCalculation = DietDataStorage.instance.newNutritionCalculation
                ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            val calculations = DietDataStorage.instance.newNutritionCalculation
            when (value) {
                0f -> {
                    calculations?.total?.protein = 0f
                    calculations?.total?.carbs = 0f
                    calculations?.total?.fat = 0f
                    calculations?.total?.calories = 0f

                    calculations?.percentage?.protein = 0f
                    calculations?.percentage?.carbs = 0f
                    calculations?.percentage?.fat = 0f
                }
                else -> {
                    calculations?.overrideCalories(value.roundToIntOrZero())
                }
            }

            // Redraws from the scratch calculation after either branch.
            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
        }

        // The protein slider forwards every change. The carbs and fat listeners below drop changes
        // while an edit dialog has locked their macro.
        presenter?.overrideSliderProtein?.addOnChangeListener { slider, value, fromUser ->
            macrosSliderValueChanged(slider, value, fromUser)
        }

        presenter?.overrideSliderCarbs?.addOnChangeListener { slider, value, fromUser ->
            if (lockSliders["carbs"] == false) {
                macrosSliderValueChanged(slider, value, fromUser)
            }
        }

        presenter?.overrideSliderFat?.addOnChangeListener { slider, value, fromUser ->
            if (lockSliders["fat"] == false) {
                macrosSliderValueChanged(slider, value, fromUser)
            }
        }

        // Closes the screen through the activity without sending the plan.
        presenter?.backArrowTopCarbs?.setOnClickListener {
            getActivity()?.finish()
        }

        presenter?.infoButton?.setOnClickListener {
            onGuideClick(it)
        }

        presenter?.editButton?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        // The presenter receives the base calculation before onSaveClick acts on the button's
        // current text.
        presenter?.save_and_start?.setOnClickListener {
            presenter?.setOverrideProgress(nutrition)
            onSaveClick(it)
        }

        presenter?.reset?.setOnClickListener {
            val instance = DietDataStorage.instance
            // Reset discards edits by replacing the edited calculation with a copy of the base,
            // then shows the bars for it.
            instance.newNutritionCalculation =
                DietDataStorage.instance.calculation?.nutritionCalculation?.copy()
            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
        }

        // The calories label, its icon and editButton all open the calories dialog, with key null.
        presenter?.editCaloriesTV?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        presenter?.edit_calories_img?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        presenter?.btnAutoReduceCalories?.setOnClickListener {
            onAutoReduceClick(it)
        }

    }

    // ---- from VerticalChartsProvider.2.kt
    // Click and slider handlers for the targets; each works on the provider's own state.


    private fun onFirstMacrosSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        macrosSliderValueChanged(slider, value, fromUser)
    }

    private fun onSecondMacrosSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        macrosSliderValueChanged(slider, value, fromUser)
    }

    private fun onEditClick(view: View) {
        showDialog(EDIT, null)

    }

    /**
     * Has the same effect as the reset button in initTargets: the scratch calculation becomes a
     * fresh copy of the stored one, and the bars are redrawn.
     */
    private fun onOverrideDataClick(view: View) {
        DietDataStorage.instance.apply {
            newNutritionCalculation = calculation?.nutritionCalculation?.copy()
        }
        presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
    }

    /**
     * The save button's text is the state of the edit flow. SAVE_START_PLAN sends the plan.
     * SAVE_WEEK and SAVE_LOCK_THESE_DAYS close the override view, switch the label back to
     * SAVE_START_PLAN, and copy the scratch values into the week or the chosen days. Any other
     * text makes the click do nothing.
     */
    private fun onSaveClick(view: View) {
        if (blockClick) return
        when (presenter?.save_and_start?.text) {
            SAVE_START_PLAN.value -> saveRequest()
            SAVE_WEEK.value -> {
                // The chart view is shown again before resultToSave, which then redraws the chart
                // and lock views with the saved values.
                presenter?.chartView?.visibility = View.VISIBLE
                presenter?.overrideView?.visibility = View.GONE
                presenter?.save_and_start?.text = SAVE_START_PLAN.value
                resultToSave(SAVE_WEEK)
            }

            SAVE_LOCK_THESE_DAYS.value -> {
                presenter?.chartView?.visibility = View.VISIBLE
                presenter?.overrideView?.visibility = View.GONE
                presenter?.save_and_start?.text = SAVE_START_PLAN.value
                resultToSave(SAVE_LOCK_THESE_DAYS)
            }
        }
    }

    /**
     * Toggles between the chart view and the override view. Opening the override view for the
     * whole week is refused with NEED_UNLOCK if any day is locked. Opening it while lastSelected
     * is locked is refused with LOCK_DAY. On success the save label becomes SAVE_WEEK or
     * SAVE_LOCK_THESE_DAYS, depending on whether selectDays holds the week marker 7. Closing
     * recomputes the calorie gap text and restores SAVE_START_PLAN.
     */
    private fun onOverrideToggleClick(view: View) {
        if (presenter?.chartView?.isVisible == true) {
            if (
                selectDays.contains(7))
                // This loop is the only statement under the if above it, so the lock scan runs
                // only for a whole-week edit. The scan also visits the Weekly Summary map, whose
                // lockDay setData sets to false.
                for (i in mapWeekDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    if (lock) {
                        showDialog(NEED_UNLOCK, null)
                        return
                    }
                }
            // A locked lastSelected blocks editing even when selectDays holds other days.
            val lock = mapWeekDays[lastSelected]?.get("lockDay") as? Boolean ?: false
            if (lock) {
                showDialog(LOCK_DAY, null)
                return
            }
            presenter?.chartView?.visibility = View.GONE
            presenter?.overrideView?.visibility = View.VISIBLE
            if (selectDays.contains(7)) {
                presenter?.save_and_start?.text = SAVE_WEEK.value
            } else {
                presenter?.save_and_start?.text = SAVE_LOCK_THESE_DAYS.value
            }

            // The gap prompt and the auto button are hidden while editing; setCalculationText
            // shows them again when the chart returns.
            presenter?.tvCalculation?.visibility = View.GONE
            presenter?.btnAutoReduceCalories?.apply {
                visibility = View.GONE
            }
        } else {
            setCalculationText()
            presenter?.chartView?.visibility = View.VISIBLE
            presenter?.overrideView?.visibility = View.GONE
            presenter?.save_and_start?.text = SAVE_START_PLAN.value
        }
    }

    /**
     * Each press shows the next tour step, even after the automatic tour has run.
     */
    private fun onGuideClick(view: View) {
        startGuide("button")
    }

    private fun onBackClick(view: View) {
        getActivity()?.onBackPressed()
    }

    /**
     * Splits caloriesCount evenly over the days that are not locked, then adds or removes that
     * share. The direction comes from the wording setCalculationText left in tvCalculation. All
     * days are checked before any change. If one unlocked day would pass 6000 or drop below zero,
     * the method stops with CALORIES_MORE_6K_OR_0, so either every unlocked day moves or none
     * does.
     */
    private fun onAutoReduceClick(view: View) {
        if (blockClick) return
        val leftCalories = caloriesCount
        // Counts locked weekdays only; the Weekly Summary entry is skipped by its selectDay.
        var lockDays = 0
        for (i in mapWeekDays) {
            val lock = i.value["lockDay"] as? Boolean ?: false
            if (lock && i.value["selectDay"] != "Weekly Summary")
                lockDays++
        }
        // With all seven days locked there is no day to move calories to, so the
        // AUTO_REDUCE_UNLOCK notice is shown instead.
        if (lockDays < 7) {
            // Integer share of the left calories for every unlocked day
            val okCalories = (leftCalories / (7 - lockDays)).toFloat()
            // The prompt contains add when the days fall short of the weekly goal. Example of the
            // share above: a gap of 700 over 3 unlocked days gives 233 per day, and the remainder
            // of 1 is not distributed.
            if (presenter?.tvCalculation?.text.toString().contains("add")) {
                for (i in mapWeekDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    val calories = i.value["calories"] as? Float ?: 0f
                    val sum = calories + okCalories.orZero()
                    val day = i.value["selectDay"]
                    val notLock = lock.not()
                    // Example: an unlocked day at 5800 with a share of 233 would reach 6033, which
                    // stops the whole action.
                    if (sum > 6000 && notLock && day != "Weekly Summary") {
                        showDialog(CALORIES_MORE_6K_OR_0, null)
                        return
                    }
                }
                for (i in mapWeekDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    if (!lock && i.value["selectDay"] != "Weekly Summary") {
                        val calories = i.value["calories"] as? Float ?: 0f
                        // Adds the share in place. The day map is the same object as mapMon and
                        // the other day fields, so setCalculationText sees the new value.
                        i.value["calories"] = calories + okCalories
                    }
                }
                // Refresh order: the diagram for lastSelected, then the chart from the new day
                // values, then the sliders from lastSelected, and finally the shown total and the
                // Weekly Summary calories.
                setDiagramData(lastSelected)
                updateChart()
                setSliderChartData(lastSelected, false)
                calculateAndChangeCaloriesValue(ADD)
            }

            if (presenter?.tvCalculation?.text.toString().contains("remove")) {
                for (i in mapWeekDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    // diff equals the day's calories minus the share, so it turns negative only
                    // when removing the share would push an unlocked day below zero. Example: a
                    // day at 250 with a share of 300 gives −50 and stops the action.
                    val calories =
                        okCalories - (i.value["calories"] as? Float
                            ?: 0f)

                    val diff = 0 - calories
                    val day = i.value["selectDay"]

                    if (!lock && diff < 0 && day != "Weekly Summary") {
                        showDialog(CALORIES_MORE_6K_OR_0, null)
                        return
                    }
                }
                for (i in mapWeekDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    if (!lock && i.value["selectDay"] != "Weekly Summary") {
                        val calories = i.value["calories"] as? Float ?: 0f
                        i.value["calories"] = calories - okCalories
                    }
                }
                setDiagramData(lastSelected)
                updateChart()
                setSliderChartData(lastSelected, false)
                calculateAndChangeCaloriesValue(REMOVE)
            }

            // The prompt is hidden after the adjustment and is not recomputed here.
            presenter?.tvCalculation?.visibility = View.GONE
            presenter?.btnAutoReduceCalories?.apply {
                visibility = View.GONE
            }
        } else {
            showDialog(AUTO_REDUCE_UNLOCK, null)
        }
    }

    // ---- from VerticalChartsProvider.3.kt


    // Reacts when the user moves a macro slider and rebalances the protein, carbs and fat
    // percentages of the new nutrition calculation.
    private fun macrosSliderValueChanged(slider: Slider, progress: Float, fromUser: Boolean) {
        // Only user drags are handled. Slider values set from code arrive with fromUser false and
        // are ignored, so redrawing the sliders does not start another rebalance.
        if (fromUser) {
            // Creates the scratch calculation from the stored one on first use, as the other edit
            // paths do.
            DietDataStorage.instance.newNutritionCalculation = DietDataStorage.instance.newNutritionCalculation
                ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            // The local is the stored scratch object itself, not a copy, so every assignment below
            // already changes storage.
            var tempNutritionCalculation = DietDataStorage.instance.newNutritionCalculation


            // the moved slider takes its value, the remaining percentage is pushed onto the other macros
            when (slider) {
                // The branch is chosen by comparing the slider with the presenter's three macro
                // sliders.
                presenter?.overrideSliderProtein -> {
                    // Moving a slider by hand lifts that macro's lock from an earlier dialog edit.
                    lockSliders["protein"] = false

                    tempNutritionCalculation?.percentage?.protein = progress
                    // extraPercentage, read from the percentage object, is added to carbs if that
                    // keeps carbs at or above zero; otherwise it is added to fat. Example: an
                    // extra of −15 with carbs at 10 fails the first test (−5), so fat at 30
                    // becomes 15.
                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.carbs ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.carbs = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.carbs
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                            ?: 0f)
                    } else {
                        // When neither macro can absorb the extra on its own, carbs is set to 0
                        // and extraPercentage is read again before fat is tried. If fat would
                        // still go negative, it is set to 0 as well.
                        tempNutritionCalculation?.percentage?.carbs = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.fat = 0f
                        }
                    }
                }

                // Carbs pushes its extra onto fat first, then onto protein.
                presenter?.overrideSliderCarbs -> {
                    lockSliders["carbs"] = false
                    tempNutritionCalculation?.percentage?.carbs = progress

                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                            ?: 0f)
                    } else {
                        tempNutritionCalculation?.percentage?.fat = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.protein = 0f
                        }
                    }
                }

                // Fat pushes its extra onto carbs first, then onto protein.
                presenter?.overrideSliderFat -> {
                    lockSliders["fat"] = false
                    tempNutritionCalculation?.percentage?.fat = progress
                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.carbs ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.carbs = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.carbs
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                            ?: 0f)
                    } else {
                        tempNutritionCalculation?.percentage?.carbs = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.protein = 0f
                        }
                    }
                }
            }
            // Once the percentages are settled, recalculateWithPercentage derives the rest of the
            // calculation from them. The presenter's bars are then updated through its
            // overrideDataBars property.
            tempNutritionCalculation?.recalculateWithPercentage()
            DietDataStorage.instance.newNutritionCalculation = tempNutritionCalculation

            presenter?.overrideDataBars = DietDataStorage.instance.newNutritionCalculation
        }
    }

    // ---- from VerticalChartsProvider.4.kt



    // Copies the new nutrition values (or the setup calculation's values if reading them fails)
    // into the week summary fields and the per-day maps, then refreshes the screen.
    private fun resultToSave(key: SaveButtonActionType) {
        // For SAVE_WEEK the body does not use the day, so with selectDays holding only 7 it runs
        // once. For SAVE_LOCK_THESE_DAYS it runs once per selected day index.
        selectDays.forEach {
            // The converted value is a key into mapWeekDays and is used only by the lock branch.
            val day = convertToDaysInt(it)
            when (key) {
                SaveButtonActionType.SAVE_WEEK ->{
                    try {
                        // A week save also moves the per-day target fields, which changes the
                        // weekly goal that setCalculationText computes. If reading throws, the
                        // catch takes the same figures from the stored setup calculation instead.
                        calories = (DietDataStorage.instance.newNutritionCalculation?.total?.calories).toFloatOrZero()
                        protein = (DietDataStorage.instance.newNutritionCalculation?.total?.protein).toFloatOrZero()
                        carbs = (DietDataStorage.instance.newNutritionCalculation?.total?.carbs).toFloatOrZero()
                        fat = (DietDataStorage.instance.newNutritionCalculation?.total?.fat).toFloatOrZero()
                        proteinPercent = (DietDataStorage.instance.newNutritionCalculation?.percentage?.protein).toFloatOrZero()
                        carbsPercent = (DietDataStorage.instance.newNutritionCalculation?.percentage?.carbs).toFloatOrZero()
                        fatPercent = (DietDataStorage.instance.newNutritionCalculation?.percentage?.fat).toFloatOrZero()
                    } catch (e: Exception) {
                        calories = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.calories).toFloatOrZero()
                        protein = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.protein).toFloatOrZero()
                        carbs = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.carbs).toFloatOrZero()
                        fat = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.fat).toFloatOrZero()
                        proteinPercent = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.protein).toFloatOrZero()
                        carbsPercent = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.carbs).toFloatOrZero()
                        fatPercent = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.fat).toFloatOrZero()
                    }
                    // Every entry, Weekly Summary included, gets the per-day values;
                    // updateSummaryDataWeek below then rebuilds the summary entry from the seven
                    // days. Colors and lock flags keep their values.
                    mapWeekDays.forEach {
                        try {
                            it.value["calories"] = (DietDataStorage.instance.newNutritionCalculation?.total?.calories).toFloatOrZero()
                            it.value["protein"] = (DietDataStorage.instance.newNutritionCalculation?.total?.protein).toFloatOrZero()
                            it.value["carbs"] = (DietDataStorage.instance.newNutritionCalculation?.total?.carbs).toFloatOrZero()
                            it.value["fat"] = (DietDataStorage.instance.newNutritionCalculation?.total?.fat).toFloatOrZero()
                            it.value["proteinPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.protein).toFloatOrZero()
                            it.value["carbsPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.carbs).toFloatOrZero()
                            it.value["fatPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.fat).toFloatOrZero()
                        } catch (e: Exception) {
                            it.value["calories"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.calories).toFloatOrZero()
                            it.value["protein"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.protein).toFloatOrZero()
                            it.value["carbs"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.carbs).toFloatOrZero()
                            it.value["fat"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.total?.fat).toFloatOrZero()
                            it.value["proteinPercent"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.protein).toFloatOrZero()
                            it.value["carbsPercent"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.carbs).toFloatOrZero()
                            it.value["fatPercent"] = (DietDataStorage.instance.calculation?.nutritionCalculation?.percentage?.fat).toFloatOrZero()
                        }
                    }
                }
                SaveButtonActionType.SAVE_LOCK_THESE_DAYS ->{
                    try {
                        // A day with no entry in mapWeekDays is skipped without notice. If a read
                        // throws partway through, the keys already written stay set and the error
                        // is only logged, so color and lockDay may be missing.
                        mapWeekDays[day]?.run{
                            this["calories"] = (DietDataStorage.instance.newNutritionCalculation?.total?.calories).toFloatOrZero()
                            this["protein"] = (DietDataStorage.instance.newNutritionCalculation?.total?.protein).toFloatOrZero()
                            this["carbs"] = (DietDataStorage.instance.newNutritionCalculation?.total?.carbs).toFloatOrZero()
                            this["fat"] = (DietDataStorage.instance.newNutritionCalculation?.total?.fat).toFloatOrZero()
                            this["proteinPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.protein).toFloatOrZero()
                            this["carbsPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.carbs).toFloatOrZero()
                            this["fatPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.fat).toFloatOrZero()
                            // Marking the day locked with the lock color makes updateChart leave
                            // it out of selectDays and show its lock view. A later week edit is
                            // refused until the day is unlocked.
                            this["color"] = colorEditLock
                            this["lockDay"] = true
                        }
                    }catch (e: Exception){printDebugStackTrace(e)}
                }
                else -> {}
            }
        }
        // The summary is rebuilt first because setDiagramData below shows it.
        // calculateLayoutOfLocks runs last because it reads yMax of the data that updateChart has
        // just set.
        updateSummaryDataWeek()
        setCalculationText()
        setDiagramData("Weekly Summary")
        updateChart()
        calculateLayoutOfLocks()
        // Set after updateChart, whose own label would otherwise list the adjusted days.
        presenter?.weekdayTV?.text = "Weekly Summary"
    }



    // ---- from VerticalChartsProvider.5.kt


    // Builds the JSON request body from the stored diet data, nutrition figures and weekly summaries,
    // then sends it through the API selected by ApiSwitcher.
    private fun saveRequest() {
        // The blocking loading dialog is dismissed only in the two API callbacks.
        getContext()?.run { CircleLoadingDialog.showNotCancelable(this) }
        // The meal count defaults to 2 and is a Float, so it appears in the JSON as, for example,
        // 3.0. It is the divisor for every per-meal value.
        val numberOfMeals = (instance?.numberOfMeals ?: 2).toFloat()
        // Heights and weights keep at most two decimals: 175.5 stays 175.5, and 80.0 becomes 80.
        val decimalFormat = DecimalFormat("0.##")

        val proteinPreference = instance?.proteinPreference?.id?.toIntOrNull().orZero()
        val height = instance?.height?.value.toFloatOrZero()
        val heightRequired = decimalFormat.format(height)
        val heightUnitValue = instance?.height?.unit
        val gender = instance?.calculation?.personalInfo?.gender.orEmpty()
        val weight = instance?.weight?.value.toFloatOrZero()
        val weightRequired = decimalFormat.format(weight)
        val weightUnitValue = instance?.weight?.unit
        val goalsId = instance?.selectedGoal?.id?.toIntOrNull().orZero()
        val checkInPreferences = instance?.checkInsInWeek
        // Escaped so the value cannot break out of its JSON string
        val email = instance?.email?.let { JSONObject.quote(it).removeSurrounding("\"") }
        // These Int? values come from the base nutrition. When one is null, string templating
        // writes null into the body, which reads as a JSON null.
        val mealCalories = nutrition?.meal?.calories?.roundToIntOrZero()
        val mealCarbs = nutrition?.meal?.carbs?.roundToIntOrZero()
        val mealFat = nutrition?.meal?.fat?.roundToIntOrZero()
        val mealProteins = nutrition?.meal?.protein?.roundToIntOrZero()
        val percentageProtein = nutrition?.percentage?.protein?.roundToIntOrZero()
        val percentageCarbs = nutrition?.percentage?.carbs?.roundToIntOrZero()
        val percentageFat = nutrition?.percentage?.fat?.roundToIntOrZero()
        val minCalories = nutrition?.minCalories?.roundToIntOrZero()
        val fat = nutrition?.meal?.fat
        // Totals of the base plan are per-meal values times the meal count. Example: 30 g of fat
        // per meal with 3 meals sends 90.
        val totalFat = (fat.orZero() * numberOfMeals).roundToIntOrZero()
        val carbs = nutrition?.meal?.carbs
        val totalCarbs = (carbs.orZero() * numberOfMeals).roundToIntOrZero()
        val calories = nutrition?.meal?.calories
        val totalCalories = (calories.orZero() * numberOfMeals).roundToIntOrZero()
        val protein = nutrition?.meal?.protein
        val totalProtein = (protein.orZero() * numberOfMeals).roundToIntOrZero()
        val maxCalories = nutrition?.maxCalories?.roundToIntOrZero()
        // The custom_macro block is derived from the Weekly Summary entry, whose calories and
        // grams are weekly sums. Example: 14000 weekly calories give 2000 per day. Its percentages
        // are already weekly averages and are only rounded.
        val listOfActualWeek = mapWeekDays["Weekly Summary"]

        val totalMealProteins = (listOfActualWeek?.get("protein").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealCarbs = (listOfActualWeek?.get("carbs").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealCalories = (listOfActualWeek?.get("calories").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealFat = (listOfActualWeek?.get("fat").toFloatOrZero() / 7).roundToIntOrZero()
        val carbsPercentage = listOfActualWeek?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val proteinPercentage = listOfActualWeek?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val fatPercentage = listOfActualWeek?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        // Each value is the weekly sum divided by the meal count and then by 7. Example: 14000
        // calories with 4 meals gives 500 per meal.
        val mealCarbsPercentage = (listOfActualWeek?.get("carbs").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealCaloriesPercentage = (listOfActualWeek?.get("calories").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealProteinPercentage = (listOfActualWeek?.get("protein").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealFatPercentage = (listOfActualWeek?.get("fat").toFloatOrZero() /
                numberOfMeals / 7).roundToIntOrZero()
        // Age is parsed to Int, but the body sends it as a quoted string.
        val age = instance?.calculation?.personalInfo?.age?.toIntOrNull().orZero()
        // Escaped so the value cannot break out of its JSON string
        val name = instance?.name?.let { JSONObject.quote(it).removeSurrounding("\"") }
        val goalType = instance?.let { instance ->
            instance.let {
                it.calculation?.userGoal?.goalType
            }
        }.orZero()
        // The id is inserted without quotes as plan_id.
        val workoutPlan = program.value?.id ?: "0"

        val carbsPreferences = instance
            ?.calculation
            ?.nutritionCalculation
            ?.carbsPreferences
            ?.toIntOrNull()
            .orZero()

        // Each weekday block sends rounded day totals and percentages, plus per-meal values equal
        // to the day total divided by the meal count. Example: 2100 calories on Wednesday with 3
        // meals gives 700. A day map absent from mapWeekDays sends whatever toFloatOrZero returns
        // for null.
        val wedListHolder = mapWeekDays["Wed"]
        val listOfWedTotalProteins = wedListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalCarbs = wedListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalCalories = wedListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalFat = wedListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfWedCarbsPercentage = wedListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedProteinPercentage = wedListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedFatPercentage = wedListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedMealCarbs = (wedListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealCalories = (wedListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealProteins = (wedListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealFat = (wedListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val thuListHolder = mapWeekDays["Thu"]
        val listOfThuTotalProteins = thuListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalCarbs = thuListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalCalories = thuListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalFat = thuListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfThuCarbsPercentage = thuListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuProteinPercentage = thuListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuFatPercentage = thuListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuMealCarbs = (thuListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealCalories = (thuListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealProteins = (thuListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealFat = (thuListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val friListHolder = mapWeekDays["Fri"]
        val listOfFriTotalProteins = friListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalCarbs = friListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalCalories = friListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalFat = friListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfFriCarbsPercentage = friListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriProteinPercentage = friListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriFatPercentage = friListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriMealCarbs = (friListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealCalories = (friListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealProteins = (friListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealFat = (friListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val satListHolder = mapWeekDays["Sat"]
        val listOfSatTotalProteins = satListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalCarbs = satListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalCalories = satListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalFat = satListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfSatCarbsPercentage = satListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatProteinPercentage = satListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatFatPercentage = satListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatMealCarbs = (satListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealCalories = (satListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealProteins = (satListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealFat = (satListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        // Monday and Tuesday are gathered after Sunday. JSON objects are unordered, so this order
        // has no meaning in the body.
        val monListHolder = mapWeekDays["Mon"]
        val listOfMonTotalProteins = monListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalCarbs = monListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalCalories = monListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalFat = monListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfMonCarbsPercentage = monListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonProteinPercentage = monListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonFatPercentage = monListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonMealCarbs = (monListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealCalories = (monListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealProteins = (monListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealFat = (monListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val tueListHolder = mapWeekDays["Tue"]
        val listOfTueTotalProteins = tueListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalCarbs = tueListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalCalories = tueListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalFat = tueListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfTueCarbsPercentage = tueListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueProteinPercentage = tueListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueFatPercentage = tueListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueMealCarbs = (tueListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealCalories = (tueListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealProteins = (tueListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealFat = (tueListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val sunListHolder = mapWeekDays["Sun"]
        val listOfSunTotalProteins = sunListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalCarbs = sunListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalCalories = sunListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalFat = sunListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfSunCarbsPercentage = sunListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunProteinPercentage = sunListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunFatPercentage = sunListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunMealCarbs = (sunListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealCalories = (sunListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealProteins = (sunListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealFat = (sunListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val nutritionGoalId = instance?.nutritionGoal?.id?.toIntOrNull().orZero()
        val activityLevel = instance?.activityLevel.orZero()

        // The body is assembled from string templates. Numbers go in unquoted, and text fields sit
        // inside quotes written into the template; email and name are the values escaped above.
        // The advance_diet object carries one block per weekday key, mon to sun.
        val requestBody = "{\"no_of_meals\":$numberOfMeals,\"protein_preferences\":$proteinPreference," +
                "\"height\":{\"value\":$heightRequired,\"unit\":\"$heightUnitValue\"},\"gender\":\"$gender\",\"weight\":{\"value\":$weightRequired,\"unit\":\"$weightUnitValue\"},\"goal_id\":$goalsId,\"check_in_preferences\":$checkInPreferences," +
                "\"email\":\"$email\",\"nutrition_calculation\":{\"meal\":{\"calories\":$mealCalories," +
                "\"carbs\":$mealCarbs,\"fat\":$mealFat,\"protein\":$mealProteins}," +
                "\"percentage\":{\"protein\":$percentageProtein,\"carbs\":$percentageCarbs,\"fat\":$percentageFat},\"min_calories\":$minCalories," +
                "\"total\":{\"fat\":" +
                "$totalFat,\"carbs\":$totalCarbs,\"calories\":$totalCalories,\"protein\":$totalProtein},\"max_calories\":$maxCalories},\"custom_macro\":{\"total\":{\"protein\":$totalMealProteins,\"carbs\":$totalMealCarbs,\"calories\":$totalMealCalories,\"fat\":$totalMealFat},\"percentage\":{\"carbs\":$carbsPercentage,\"protein\":$proteinPercentage,\"fat\":$fatPercentage}," +
                "\"meal\":{\"carbs\":$mealCarbsPercentage,\"calories\":$mealCaloriesPercentage,\"protein\":$mealProteinPercentage,\"fat\":$mealFatPercentage}},\"age\":\"$age\",\"name\":\"$name\"," +
                "\"goal_type\":$goalType,\"workout_plan\":{\"plan_id\":$workoutPlan},\"carbs_preferences\":$carbsPreferences,\"advance_diet\":{\"wed\":{\"total\":{\"protein\":$listOfWedTotalProteins,\"carbs\":$listOfWedTotalCarbs,\"calories\":$listOfWedTotalCalories,\"fat\":$listOfWedTotalFat},\"percentage\":{\"carbs\":$listOfWedCarbsPercentage,\"protein\":$listOfWedProteinPercentage,\"fat\":$listOfWedFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfWedMealCarbs,\"calories\":$listOfWedMealCalories,\"protein\":$listOfWedMealProteins,\"fat\":$listOfWedMealFat}},\"thu\":{\"total\":{\"protein\":$listOfThuTotalProteins,\"carbs\":$listOfThuTotalCarbs,\"calories\":$listOfThuTotalCalories,\"fat\":$listOfThuTotalFat},\"percentage\":{\"carbs\":$listOfThuCarbsPercentage,\"protein\":$listOfThuProteinPercentage,\"fat\":$listOfThuFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfThuMealCarbs,\"calories\":$listOfThuMealCalories,\"protein\":$listOfThuMealProteins,\"fat\":$listOfThuMealFat}},\"fri\":{\"total\":{\"protein\":$listOfFriTotalProteins,\"carbs\":$listOfFriTotalCarbs,\"calories\":$listOfFriTotalCalories,\"fat\":$listOfFriTotalFat},\"percentage\":{\"carbs\":$listOfFriCarbsPercentage,\"protein\":$listOfFriProteinPercentage,\"fat\":$listOfFriFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfFriMealCarbs,\"calories\":$listOfFriMealCalories,\"protein\":$listOfFriMealProteins,\"fat\":$listOfFriMealFat}},\"sat\":{\"total\":{\"protein\":$listOfSatTotalProteins,\"carbs\":$listOfSatTotalCarbs,\"calories\":$listOfSatTotalCalories,\"fat\":$listOfSatTotalFat},\"percentage\":{\"carbs\":$listOfSatCarbsPercentage,\"protein\":$listOfSatProteinPercentage,\"fat\":$listOfSatFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfSatMealCarbs,\"calories\":$listOfSatMealCalories,\"protein\":$listOfSatMealProteins,\"fat\":$listOfSatMealFat}},\"mon\":{\"total\":{\"protein\":$listOfMonTotalProteins,\"carbs\":$listOfMonTotalCarbs,\"calories\":$listOfMonTotalCalories,\"fat\":$listOfMonTotalFat},\"percentage\":{\"carbs\":$listOfMonCarbsPercentage,\"protein\":$listOfMonProteinPercentage,\"fat\":$listOfMonFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfMonMealCarbs,\"calories\":$listOfMonMealCalories,\"protein\":$listOfMonMealProteins,\"fat\":$listOfMonMealFat}},\"tue\":{\"total\":{\"protein\":$listOfTueTotalProteins,\"carbs\":$listOfTueTotalCarbs,\"calories\":$listOfTueTotalCalories,\"fat\":$listOfTueTotalFat},\"percentage\":{\"carbs\":$listOfTueCarbsPercentage,\"protein\":$listOfTueProteinPercentage,\"fat\":$listOfTueFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfTueMealCarbs,\"calories\":$listOfTueMealCalories,\"protein\":$listOfTueMealProteins,\"fat\":$listOfTueMealFat}},\"sun\":{\"total\":{\"protein\":$listOfSunTotalProteins,\"carbs\":$listOfSunTotalCarbs,\"calories\":$listOfSunTotalCalories,\"fat\":$listOfSunTotalFat},\"percentage\":{\"carbs\":$listOfSunCarbsPercentage,\"protein\":$listOfSunProteinPercentage,\"fat\":$listOfSunFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfSunMealCarbs,\"calories\":$listOfSunMealCalories,\"protein\":$listOfSunMealProteins,\"fat\":$listOfSunMealFat}}},\"nutrition_goal_id\":$nutritionGoalId,\"activity_level\":$activityLevel}"

        // The body is built once and captured by both callbacks, so either API path sends the
        // identical payload.
        ApiSwitcher.selectApi(
            { this.updateDietPlanDotNet(requestBody) },
            { this.updateDietPlanPhp(requestBody) },
        )
    }

    // ---- from VerticalChartsProvider.6.kt







    private fun setCalculationText() {
        // A context is needed for the add color; without one, neither the prompt nor the button
        // changes.
        getContext()?.let {
            // Both views are shown first and hidden again below when the goal and the days match.
            presenter?.tvCalculation?.visibility = View.VISIBLE
            presenter?.btnAutoReduceCalories?.visibility = View.VISIBLE

            // The weekly goal is the daily target times 7, truncated to Int. It is compared with
            // the truncated sum of the seven day maps.
            val calWeek = (calories * 7).toInt()
            val calMondayCurrent = (
                mapMon["calories"].toFloatOrZero() +
                    mapTue["calories"].toFloatOrZero() +
                    mapWed["calories"].toFloatOrZero() +
                    mapThu["calories"].toFloatOrZero() +
                    mapFri["calories"].toFloatOrZero() +
                    mapSat["calories"].toFloatOrZero() +
                    mapSun["calories"].toFloatOrZero()
                ).toInt()

            presenter?.apply {
                when {
                    // Days below the goal. Example: with calories at 2000 the goal is 14000, and a
                    // day sum of 13300 sets caloriesCount to 700. The prompt then reads "You need
                    // to add 700 more calories" and the button offers an increase. The word add is
                    // what onAutoReduceClick looks for.
                    calWeek > calMondayCurrent -> {
                        caloriesCount = calWeek - calMondayCurrent
                        val textColor: Int = ContextCompat.getColor(it, R.color.button_color)

                        val spannableString = SpannableStringBuilder().apply {
                            append("You need to add ")

                            append(
                                caloriesCount.toString(),
                                ForegroundColorSpan(textColor),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )

                            append(" more calories")
                        }

                        tvCalculation?.text = spannableString
                        btnAutoReduceCalories?.text = "Auto Increase Calories"
                    }
                    // An exact match hides both views, and caloriesCount keeps its earlier value.
                    calWeek == calMondayCurrent -> {
                        tvCalculation?.visibility = View.GONE
                        btnAutoReduceCalories?.visibility = View.GONE
                    }
                    else -> {
                        // Days above the goal. The surplus is shown in red with the word remove,
                        // which onAutoReduceClick checks to pick its reducing branch.
                        caloriesCount = calMondayCurrent - calWeek
                        val textColor: Int = Color.RED

                        val spannableString = SpannableStringBuilder().apply {
                            append("You need to remove ")

                            append(
                                caloriesCount.toString(),
                                ForegroundColorSpan(textColor),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )

                            append(" more calories")
                        }

                        tvCalculation?.text = spannableString
                        btnAutoReduceCalories?.text = "Auto Reduce Calories"
                    }
                }
            }
        }
    }

    /**
     * Replaces the bar data with seven single-value stacked entries at x 0.5 to 6.5, the centers
     * that convertToDays maps back to days. Each bar is colored from its day map's color string.
     */
    private fun setChartData(
        monCal: Float,
        tueCal: Float,
        wedCal: Float,
        thuCal: Float,
        friCal: Float,
        satCal: Float,
        sunCal: Float
    ) {
        // create a dataset and give it a type
        yValueGroup1.clear()

        yValueGroup1.add(BarEntry(0.5f, floatArrayOf(monCal)))
        yValueGroup1.add(BarEntry(1.5f, floatArrayOf(tueCal)))
        yValueGroup1.add(BarEntry(2.5f, floatArrayOf(wedCal)))
        yValueGroup1.add(BarEntry(3.5f, floatArrayOf(thuCal)))
        yValueGroup1.add(BarEntry(4.5f, floatArrayOf(friCal)))
        yValueGroup1.add(BarEntry(5.5f, floatArrayOf(satCal)))
        yValueGroup1.add(BarEntry(6.5f, floatArrayOf(sunCal)))

        barDataSet = BarDataSet(yValueGroup1, "")
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, including
        // the text null from a missing color key. In that case all seven bars fall back to
        // colorDefault.
        try {
            barDataSet?.setColors(
                Color.parseColor(mapMon["color"].toString()),
                Color.parseColor(mapTue["color"].toString()),
                Color.parseColor(mapWed["color"].toString()),
                Color.parseColor(mapThu["color"].toString()),
                Color.parseColor(mapFri["color"].toString()),
                Color.parseColor(mapSat["color"].toString()),
                Color.parseColor(mapSun["color"].toString()),
            )
        } catch (e: Exception) {
            barDataSet?.setColors(
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
                Color.parseColor(colorDefault),
            )
        }
        barDataSet?.setDrawIcons(false)
        barDataSet?.setDrawValues(false)

        // create a data object with the data sets
        // set data
        chart?.data = BarData(barDataSet)
        // The chart data is replaced first, then the chart is told that its data changed so it
        // recomputes its ranges.
        chart?.notifyDataSetChanged()
    }

    /**
     * Resets the whole week to the base nutrition. Every map gets the same per-day figures, the
     * default color and lockDay false, which discards per-day edits and locks. It runs at
     * construction and from unlockDay with all.
     */
    private fun setData() {
        // Set Data
        calories = nutrition?.total?.calories.orZero()
        protein = nutrition?.total?.protein.orZero()
        carbs = nutrition?.total?.carbs.orZero()
        fat = nutrition?.total?.fat.orZero()
        proteinPercent = nutrition?.percentage?.protein.orZero()
        carbsPercent = nutrition?.percentage?.carbs.orZero()
        fatPercent = nutrition?.percentage?.fat.orZero()

        // Registers the field maps themselves, not copies, so later writes through mapWeekDays
        // reach mapMon and the other day fields.
        mapWeekDays["Weekly Summary"] = mapWeeklySummary
        mapWeekDays["Mon"] = mapMon
        mapWeekDays["Tue"] = mapTue
        mapWeekDays["Wed"] = mapWed
        mapWeekDays["Thu"] = mapThu
        mapWeekDays["Fri"] = mapFri
        mapWeekDays["Sat"] = mapSat
        mapWeekDays["Sun"] = mapSun

        mapWeekDays.forEach {
            it.value["calories"] = calories
            it.value["protein"] = protein
            it.value["carbs"] = carbs
            it.value["fat"] = fat
            it.value["proteinPercent"] = proteinPercent
            it.value["carbsPercent"] = carbsPercent
            it.value["fatPercent"] = fatPercent
            it.value["color"] = colorDefault
            it.value["lockDay"] = false
        }

        // Each map stores its own key, so a map taken out of mapWeekDays still knows which day it
        // stands for.
        mapWeeklySummary["selectDay"] = "Weekly Summary"
        mapMon["selectDay"] = "Mon"
        mapTue["selectDay"] = "Tue"
        mapWed["selectDay"] = "Wed"
        mapThu["selectDay"] = "Thu"
        mapFri["selectDay"] = "Fri"
        mapSat["selectDay"] = "Sat"
        mapSun["selectDay"] = "Sun"

        // The summary's calories and grams are weekly sums; for example, 2000 per day gives 14000.
        // Its percentages stay at the per-day values, which equal the average while all days
        // match.
        mapWeeklySummary["calories"] = calories * 7
        mapWeeklySummary["protein"] = protein * 7
        mapWeeklySummary["carbs"] = carbs * 7
        mapWeeklySummary["fat"] = fat * 7

        // Set Bar Chart
        setChartData(calories, calories, calories, calories, calories, calories, calories)
    }

    /**
     * Passes the chosen day's figures to the presenter twice. The first Nutrition holds calories
     * and the grams of protein, carbs and fat; the second holds calories and the three percentages
     * in the same slots.
     */
    private fun setDiagramData(selectDay: String) {
        presenter?.setOverrideData(
            Nutrition(
                mapWeekDays[selectDay]?.get("calories").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("protein").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("carbs").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("fat").toFloatOrZero(),
            ),
            Nutrition(
                mapWeekDays[selectDay]?.get("calories").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("proteinPercent").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("carbsPercent").toFloatOrZero(),
                mapWeekDays[selectDay]?.get("fatPercent").toFloatOrZero(),
            ),
        )
    }

    /**
     * Replaces the scratch calculation with a new one built from the chosen day, so any unsaved
     * slider or dialog edit is dropped whenever a bar is tapped. The constructor receives 0f and
     * 6000f in its sixth and seventh positions, the grams Nutrition in the eighth and the
     * percentage Nutrition in the last.
     */
    private fun setSliderChartData(
        selectDay: String,
        fromEdit: Boolean = false
    ) {
        val nutritionSliders = Nutrition(
            mapWeekDays[selectDay]?.get("calories").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("protein").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("carbs").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("fat").toFloatOrZero(),
        )

        val nutritionPercentSliders = Nutrition(
            mapWeekDays[selectDay]?.get("calories").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("proteinPercent").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("carbsPercent").toFloatOrZero(),
            mapWeekDays[selectDay]?.get("fatPercent").toFloatOrZero(),
        )

        DietDataStorage.instance.newNutritionCalculation = NutritionCalculation(
            null,
            null,
            null,
            null,
            null,
            0f,
            6000f,
            nutritionSliders,
            null,
            null,
            nutritionPercentSliders
        )

        // The bars are then redrawn from this new calculation.
        presenter?.setOverrideDataBars(
            DietDataStorage.instance.newNutritionCalculation
        )
    }

    /**
     * Applies a calorie value accepted by the calories dialog. The value is stored under
     * lastSelected, which is the Weekly Summary entry when no day has been tapped, and handed to
     * overrideCalories on the scratch calculation. All three macro locks are cleared. Any
     * exception shows INCORRECT_INPUT_TYPE instead.
     */
    private fun setUpNewCaloriesData(newCalories: Float) {
        try {
            mapWeekDays[lastSelected]?.set("calories", newCalories)

            DietDataStorage.instance.newNutritionCalculation =
                DietDataStorage.instance.newNutritionCalculation ?:
                DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            DietDataStorage.instance.newNutritionCalculation?.overrideCalories(
                newCalories.roundToIntOrZero()
            )

            lockSliders["protein"] = false
            lockSliders["carbs"] = false
            lockSliders["fat"] = false

            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
        }
    }


    // ---- from VerticalChartsProvider.7.kt








    private fun showDialog(type: DietDiaLogType, key: String?) {
        // Show dialogs only while the screen is still alive.
        val activity = getActivity()

        // Besides a live activity, the fragment must still be added, so a dialog requested from a
        // late callback is dropped.
        if (activity == null
            || activity.isFinishing
            || activity.isDestroyed
            || !controller.isAdded
        ) {
            return
        }

        val context = getContext()

        if (context == null) {
            return
        }

        // Each type builds its own AlertDialog on the UI thread; runOnUiThread runs the block at
        // once when the caller is already on that thread. key picks the editor inside EDIT and is
        // ignored by the other types.
        when (type) {
            DietDiaLogType.EDIT -> {
                val text = EditText(context)

                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setView(text)

                            // TYPE_CLASS_NUMBER limits the keyboard to digits, yet an empty field
                            // can still be confirmed, so the parsing below has to handle that.
                            text.inputType = InputType.TYPE_CLASS_NUMBER

                            // copy below is the stored scratch object itself, not a copy. The
                            // macro branches change it in place and then store it back.
                            DietDataStorage.instance.newNutritionCalculation =
                                DietDataStorage.instance.newNutritionCalculation
                                    ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

                            val copy = DietDataStorage.instance.newNutritionCalculation

                            when (key) {
                                null -> {
                                    // The calories editor starts from the slider's current value.
                                    text.setText(
                                        presenter?.overrideSlider?.value
                                            .orZero()
                                            .roundToIntOrZero()
                                            .toString()
                                    )

                                    setTitle("Enter count of calories.")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        val newCalories = text.text.toFloatOrZero()

                                        // The accepted range is the slider's own range, or 0 to
                                        // 6000 when there is no slider. Example: 7000 against a
                                        // 6000 maximum opens the range dialog instead of applying
                                        // the value.
                                        val minCalories =
                                            presenter?.overrideSlider?.valueFrom ?: 0f

                                        val maxCalories =
                                            presenter?.overrideSlider?.valueTo ?: 6000f

                                        if (newCalories < minCalories || newCalories > maxCalories) {
                                            showDialog(DietDiaLogType.CALORIES_MORE_6K_OR_0, null)
                                        } else {
                                            setUpNewCaloriesData(newCalories)
                                        }
                                    }
                                }

                                "carbs" -> {
                                    // The carbs editor starts from the scratch total, or from the
                                    // stored calculation if reading the scratch throws.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.carbs
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.carbs
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    // The upper bound is the slider calories divided by 4 with Int
                                    // division, so 2000 calories allow up to 500 g.
                                    setTitle("Carbs (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 4}")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        // toString().toFloat() throws NumberFormatException on an
                                        // empty or non-numeric entry. The catch turns that into
                                        // INCORRECT_INPUT_TYPE before any lock or storage change.
                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 4

                                            val currentInputValue =
                                                text.text.toString().toFloat()
                                                    .roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeekDays[lastSelected]
                                                // The capped Int maxDayValue is stored here, while
                                                // the other branch stores the typed Float, so
                                                // readers of mapWeekDays see either type under the
                                                // same key. If lastSelected has no entry, nothing is
                                                // stored.
                                                dayMap?.put("carbs", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    // Carbs is set to 100 percent, and the extra
                                                    // percentage is pushed onto protein and then fat, in
                                                    // the same pattern as macrosSliderValueChanged.
                                                    percentage?.carbs = 100f
                                                }
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val proteinPercentage =
                                                    copy?.percentage?.protein.orZero()

                                                if (proteinPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.protein = percentage?.protein
                                                            .orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat.orZero()

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                percentage?.fat.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.protein = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerFatPercentage =
                                                                percentage?.fat.orZero()

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    percentage?.fat.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()
                                            } else {
                                                // Within the cap, the typed value is stored as a
                                                // Float under lastSelected.
                                                val dayMap = mapWeekDays[lastSelected]
                                                dayMap?.put("carbs", text.text.toFloatOrZero())

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - currentInputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.carbs =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val proteinPercentage =
                                                    copy?.percentage?.protein.orZero()

                                                if (proteinPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.protein = percentage?.protein
                                                            .orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat.orZero()

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                percentage?.fat.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.protein = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerFatPercentage =
                                                                percentage?.fat.orZero()

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    percentage?.fat.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                // After the recalculation, the carbs total is set to
                                                // the typed grams, rounded by Math.rint to the
                                                // nearest integer with halves going to the even
                                                // neighbour.
                                                copy?.recalculateWithPercentage()

                                                copy?.apply {
                                                    total?.carbs =
                                                        Math.rint(
                                                            text.text.toString().toFloat().toDouble()
                                                        ).toFloat()
                                                }
                                            }

                                            // Locking carbs makes the carbs slider listener ignore
                                            // changes, while the other two macros stay adjustable.
                                            lockSliders["carbs"] = true

                                            lockSliders["protein"] = false
                                            lockSliders["fat"] = false

                                            // copy already is the stored object; the assignment
                                            // and the redraw make the presenter show the result.
                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }

                                "protein" -> {
                                    // Follows the same flow as carbs with protein as the edited
                                    // macro: the extra percentage goes to carbs first, then fat,
                                    // and protein ends up locked.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.protein
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.protein
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    setTitle("Protein (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 4}")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 4 // 1 grams of protein have 4 calories

                                            // The unrounded input feeds newPercentage below, while
                                            // the rounded one decides whether the cap applies.
                                            val inputValue = text.text.toString().toFloat()

                                            val currentInputValue = inputValue.roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeekDays[lastSelected]
                                                // As in the carbs editor, the capped Int maximum is
                                                // stored rather than the typed Float.
                                                dayMap?.put("protein", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    percentage?.protein = 100f
                                                }

                                                // Spread the extra percentage over carbs, then fat.
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage ?: 0f

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs ?: 0f

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            (percentage?.carbs ?: 0f) + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat ?: 0f

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                (percentage?.fat ?: 0f) + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage ?: 0f

                                                            val innerFatPercentage =
                                                                percentage?.fat ?: 0f

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    (percentage?.fat ?: 0f) + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()
                                            } else {
                                                val dayMap = mapWeekDays[lastSelected]
                                                dayMap?.put(
                                                    "protein",
                                                    text.text.toFloatOrZero()
                                                )

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - inputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.protein =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage ?: 0f

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs ?: 0f

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            (percentage?.carbs ?: 0f) + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat ?: 0f

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                (percentage?.fat ?: 0f) + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage ?: 0f

                                                            val innerFatPercentage =
                                                                percentage?.fat ?: 0f

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    (percentage?.fat ?: 0f) + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()

                                                copy?.apply {
                                                    total?.protein =
                                                        Math.rint(
                                                            text.text.toString().toFloat().toDouble()
                                                        ).toFloat()
                                                }
                                            }

                                            // Only protein is marked locked after this edit; carbs
                                            // and fat are released.
                                            lockSliders["protein"] = true

                                            lockSliders["carbs"] = false
                                            lockSliders["fat"] = false

                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }

                                "fat" -> {
                                    // Follows the same flow for fat at 9 calories per gram; the
                                    // extra percentage goes to carbs first, then protein.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.fat
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.fat
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    // Example: 1800 calories allow up to 200 g of fat.
                                    setTitle("Fat (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 9}")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 9 // 1 gram of fat is 9 calories

                                            // The cap test reads the entry through toFloatOrZero;
                                            // the exact text is parsed with toFloat further down,
                                            // inside the same try.
                                            val currentInputValue =
                                                text.text.toFloatOrZero().roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeekDays[lastSelected]
                                                dayMap?.put("fat", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    percentage?.fat = 100f
                                                }
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()
                                                val carbsPercentage =
                                                    copy?.percentage?.carbs.orZero()

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            percentage?.carbs.orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val proteinPercentage =
                                                        copy?.percentage?.protein
                                                            .orZero()

                                                    if (proteinPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.protein =
                                                                percentage?.protein.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerProteinPercentage =
                                                                percentage?.protein.orZero()

                                                            if (innerProteinPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.protein =
                                                                    percentage?.protein.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.protein = 0f
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                val dayMap = mapWeekDays[lastSelected]
                                                dayMap?.put(
                                                    "fat",
                                                    text.text.toFloatOrZero()
                                                )

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - currentInputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.fat =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs.orZero()

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            percentage?.carbs.orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val proteinPercentage =
                                                        copy?.percentage?.protein
                                                            .orZero()

                                                    if (proteinPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.protein =
                                                                percentage?.protein.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerProteinPercentage =
                                                                percentage?.protein.orZero()

                                                            if (innerProteinPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.protein =
                                                                    percentage?.protein.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.protein = 0f
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Both branches meet here. The calculation is
                                            // recomputed from the percentages, and the fat total
                                            // is set from the typed text rounded by Math.rint.
                                            copy?.recalculateWithPercentage()

                                            copy?.apply {
                                                total?.fat =
                                                    Math.rint(text.text.toString().toFloat().toDouble())
                                                        .toFloat()
                                            }

                                            // Fat is locked, so the fat slider listener drops
                                            // changes until a user move of the fat slider or a
                                            // calories edit releases it.
                                            lockSliders["fat"] = true

                                            lockSliders["carbs"] = false
                                            lockSliders["protein"] = false

                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }
                            }
                        }
                        .create()
                        .show()
                }
            }
            // Plain notices close with Accept and change no state.
            DietDiaLogType.INCORRECT_INPUT_TYPE -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("Incorrect input.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            DietDiaLogType.ERROR -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You are in danger!")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            DietDiaLogType.LOCK_DAY -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You can't lock more.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            // The Unlock button hands the work to the presenter's unlockFirstElement.
            DietDiaLogType.NEED_UNLOCK -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You need unlock some data.")

                            setPositiveButton("Unlock") { dialog, which ->
                                dialog.dismiss()

                                presenter?.unlockFirstElement()
                            }
                        }
                        .show()
                }
            }
            // This notice only informs; no state changes when it is accepted.
            DietDiaLogType.AUTO_REDUCE_UNLOCK -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("ATTENTION!")

                            setMessage("From now on, all data will change automatically when you change active components.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }

            // The bounds come from the slider's range, taken through min and max so that a
            // reversed range still reads low to high. Without a slider, the text reads 0 to 6000.
            DietDiaLogType.CALORIES_MORE_6K_OR_0 -> {
                val minValue = Math.min(
                    presenter?.overrideSlider?.valueFrom ?: 0f,
                    presenter?.overrideSlider?.valueTo ?: 6000f
                ).roundToIntOrZero()

                val maxValue = Math.max(
                    presenter?.overrideSlider?.valueFrom ?: 0f,
                    presenter?.overrideSlider?.valueTo ?: 6000f
                ).roundToIntOrZero()

                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You can enter only positive numbers. Enter number in range from $minValue to $maxValue.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
        }
    }


    // ---- from VerticalChartsProvider.8.kt



    companion object {
        /**
         * The companion helpers are private and static. They build plain dialogs on a given
         * context and, where a provider is passed, call the provider's private members, which a
         * companion object may access.
         */
        @JvmStatic
        private fun showNumbersOnlyDialog(context: Context) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("You can input only numbers.")
            builder.setPositiveButton("Ok") { di, _ ->
                di.dismiss()
            }
            builder.create().show()
        }

        @JvmStatic
        private fun showChooseParamsDialog(context: Context) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Choose one or more parameters")
            builder.setPositiveButton("Ok") { di, _ ->
                di.dismiss()
            }
            builder.create().show()
        }

        /**
         * Unlock and edit clears the lock of lastSelected through unlockDay with one, which also
         * opens the override view.
         */
        @JvmStatic
        private fun showDayLockedDialog(context: Context, provider: VerticalChartsProvider) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Day is Locked")
            builder.setMessage("To edit this day,it needs to be unlocked!")
            builder.setPositiveButton("Unlock and edit") { di, _ ->
                provider.unlockDay("one")
                di.dismiss()
            }
            builder.setNegativeButton("Cancel") { di, _ ->
                di.dismiss()
            }
            builder.create().show()
        }

        /**
         * Here the positive button only dismisses; the negative Unlock button resets the whole
         * week through unlockDay with all.
         */
        @JvmStatic
        private fun showResetCaloriesDialog(context: Context, provider: VerticalChartsProvider) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Reset custom calories?")
            builder.setMessage("Recommended macros will be set")
            builder.setPositiveButton("Cancel") { di, _ ->
                di.dismiss()
            }
            builder.setNegativeButton("Unlock") { di, _ ->
                provider.unlockDay("all")
                di.dismiss()
            }
            builder.create().show()
        }

        /**
         * Static counterpart of the fat editor in showDialog that works on the passed calculation
         * instead of the stored one. It caps the entry at slider calories / 9 grams, sets the fat
         * percentage, pushes the extra onto carbs and then protein, recalculates and locks fat. An
         * unreadable entry ends in INCORRECT_INPUT_TYPE.
         */
        @JvmStatic
        private fun applyFatOverride(
            provider: VerticalChartsProvider,
            text: EditText,
            calc: NutritionCalculation?,
            di: DialogInterface,
            x: Int
        ) {
            di.dismiss()
            try {
                // Slider calories converted to grams of fat (9 kcal per gram)
                val maxCalories =
                    provider.presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 9
                // Example: a slider at 1800 gives a 200 g cap, so 250 typed stores the Int 200 in
                // the day map and sets fat to 100 percent.
                if (maxCalories < text.text.toString().toFloat().roundToIntOrZero()) {
                    provider.mapWeekDays[provider.lastSelected]?.set(
                        "fat", maxCalories
                    )
                    calc?.percentage?.fat = 100f
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    if ((calc?.percentage?.carbs ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.carbs =
                            (calc?.percentage?.carbs ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.carbs = 0.0f
                        val extraPercentage = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + extraPercentage >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + extraPercentage
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                } else {
                    provider.mapWeekDays[provider.lastSelected]?.set(
                        "fat", text.text.toFloatOrZero()
                    )
                    // Example: 150 g typed against the 200 g cap gives 100 − (50 / 200) × 100 = 75
                    // percent.
                    val percent =
                        (100f - ((maxCalories.toFloat() - text.text.toString()
                            .toFloat()) / maxCalories.toFloat()) * 100f).roundToIntOrZero().toFloat()
                    calc?.percentage?.fat = percent
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    if ((calc?.percentage?.carbs ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.carbs =
                            (calc?.percentage?.carbs ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.carbs = 0.0f
                        val extraPercentage = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + extraPercentage >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + extraPercentage
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                    // kotlin.math.round sends halves to the even integer, as Math.rint does in the
                    // dialog.
                    calc?.total?.fat = round(text.text.toString().toFloat())
                }
                provider.lockSliders["protein"] = false
                provider.lockSliders["carbs"] = false
                provider.lockSliders["fat"] = true
                // The passed calculation becomes the stored scratch calculation before the bars
                // are redrawn.
                DietDataStorage.instance.newNutritionCalculation = calc
                provider.presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
            } catch (e: Exception) {
                provider.showDialog(
                    DietDiaLogType.INCORRECT_INPUT_TYPE,
                    null
                )
            }
        }

        /**
         * Carbs counterpart with a cap of slider calories / 4 grams. Its extra percentage goes to
         * fat first, then protein, and carbs ends up locked. Example: 2000 calories cap carbs at
         * 500 g, and 200 g typed gives 40 percent.
         */
        @JvmStatic
        private fun applyCarbsOverride(
            provider: VerticalChartsProvider,
            text: EditText,
            calc: NutritionCalculation?,
            di: DialogInterface,
            x: Int
        ) {
            di.dismiss()
            try {
                // Slider calories converted to grams of carbs (4 kcal per gram)
                val maxCalories =
                    provider.presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 4
                if (maxCalories < text.text.toString().toFloat().roundToIntOrZero()) {
                    provider.mapWeekDays[provider.lastSelected]?.set(
                        "carbs", maxCalories
                    )
                    calc?.percentage?.carbs = 100f
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    if ((calc?.percentage?.fat ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.fat =
                            (calc?.percentage?.fat ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.fat = 0.0f
                        val extraPercentage = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + extraPercentage >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + extraPercentage
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                } else {
                    provider.mapWeekDays[provider.lastSelected]?.set(
                        "carbs", text.text.toFloatOrZero()
                    )
                    val percent =
                        (100f - ((maxCalories.toFloat() - text.text.toString()
                            .toFloat()) / maxCalories.toFloat()) * 100f).roundToIntOrZero().toFloat()
                    calc?.percentage?.carbs = percent
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    if ((calc?.percentage?.fat ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.fat =
                            (calc?.percentage?.fat ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.fat = 0.0f
                        val extraPercentage = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + extraPercentage >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + extraPercentage
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                    calc?.total?.carbs = round(text.text.toString().toFloat())
                }
                provider.lockSliders["protein"] = false
                provider.lockSliders["carbs"] = true
                provider.lockSliders["fat"] = false
                DietDataStorage.instance.newNutritionCalculation = calc
                provider.presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
            } catch (e: Exception) {
                provider.showDialog(
                    DietDiaLogType.INCORRECT_INPUT_TYPE,
                    null
                )
            }
        }
    }

    // ---- from VerticalChartsProvider.9.kt

    //-----------Local values-----------//
    /**
     * Each day entry holds color, lockDay, calories and selectDay (its own key). "Weekly Summary"
     * has a "days" list instead of selectDay, so comparisons of selectDay against lastSelected are
     * never equal for it.
     */
    //--------------------------------//

    private fun showDefaultDialog(context: Context) {
        // Plain notice telling the user to unlock a day; it changes no state.
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Dranelia Method")
        builder.setMessage("Unlock any day for complete this action!")
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Shows the allowed calorie range from the given low and high values.
     */
    private fun showCaloriesRangeDialog(context: Context, low: Int, high: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Dranelia Method")
        builder.setMessage("Calories should be between $low and $high")
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Shows the next step of the presenter's tour. The start key does this only while
     * guide_advanced is false, the button key every time, and both then set the flag to true.
     */
    private fun startGuide(key: String) {
        getContext()?.let {
            val sharedPreferences = it.getSharedPreferences("SHARED_NAME_STRING", Context.MODE_PRIVATE)
            val isEnabled = sharedPreferences.getBoolean("guide_advanced", false)
            val savedKey = sharedPreferences.getInt("guide_key", 0)
            // A non-zero guide_key replaces the counter on every call, so with a saved 3 each call
            // shows step 4. With nothing saved the counter simply grows: the start call shows step
            // 1 and the first button press shows step 2.
            if (savedKey != 0) showGuideKey = savedKey
            when(key) {
                "start" -> {
                    if (!isEnabled) {
                        showGuideKey += 1
                        presenter?.showChartViewTour(showGuideKey)
                        sharedPreferences.edit()?.putBoolean("guide_advanced", true)?.apply()
                    }
                }
                "button" -> {
                    showGuideKey += 1
                    presenter?.showChartViewTour(showGuideKey)
                    sharedPreferences.edit()?.putBoolean("guide_advanced", true)?.apply()
                }
            }
        }
    }

    /**
     * The key one unlocks only lastSelected and opens the override view in selected-days mode. The
     * key all resets every day through setData, which loses per-day values and locks; it then
     * passes the scratch or stored calculation to the presenter, redraws, and opens the override
     * view in week mode.
     */
    private fun unlockDay(key: String) {
        when (key) {
            "one" -> {
                mapWeekDays[lastSelected]?.set("lockDay", false)
                updateChart()
                presenter?.chartView?.visibility = View.GONE
                presenter?.overrideView?.visibility = View.VISIBLE
                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_LOCK_THESE_DAYS.value
            }
            "all" -> {
                setData()
                ((DietDataStorage.instance.newNutritionCalculation
                    ?: (DietDataStorage.instance.calculation?.nutritionCalculation)))?.let {
                    presenter?.setData(it)
                }
                updateSummaryDataWeek()
                setCalculationText()
                setDiagramData("Weekly Summary")
                updateChart()
                presenter?.chartView?.visibility = View.GONE
                presenter?.overrideView?.visibility = View.VISIBLE
                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_WEEK.value
            }
        }
    }

    /**
     * Shifts the Weekly Summary calories by caloriesCount. Example: 13300 with a count of 700
     * becomes 14000 for ADD and 12600 for REMOVE. Both values pass through toString and
     * toFloatOrNull before the arithmetic.
     */
    private fun updateCaloriesValue(action: RecommendButtonActionType) {
        val calVal = ((mapWeekDays["Weekly Summary"]?.get("calories")).toString()).toFloatOrNull().orZero()
        val calculation = when(action) {
            RecommendButtonActionType.ADD -> calVal + caloriesCount.toString().toFloatOrNull().orZero()
            else -> calVal - caloriesCount.toString().toFloatOrNull().orZero()
        }
        mapWeekDays["Weekly Summary"]?.set("calories", calculation.orZero())

    }

    /**
     * Turns the day colors into selection state and redraws. Days holding colorSelected and not
     * locked go into selectDays and into the label. When lastSelected is locked, every other day
     * is reset to its idle or lock color; otherwise only locked days are repainted with the lock
     * color. With nothing selected, the label and diagram show the week and 7 is added.
     */
    private fun updateChart() {
        selectDays.clear()
        var selectColor = "Adjusting"
        for (day in 0..6){
            // Example: with Mon and Wed selected the label becomes "Adjusting Mon, Wed," and the
            // trailing comma is dropped further down.
            if (mapWeekDays[convertToDaysInt(day)]?.get("color") == colorSelected && (mapWeekDays[convertToDaysInt(day)]?.get("lockDay") != true)) {
                selectDays.add(day)
                selectColor += " ${mapWeekDays[convertToDaysInt(day)]?.get("selectDay")},"
            }
        }

        // selectDays and the label were already built above, so this recolor shows in the bars now
        // but affects selectDays only on the next call.
        if(mapWeekDays[lastSelected]?.get("lockDay") == true) {
            if (mapWeekDays[lastSelected]?.get("color") == colorSelected) selectColor = "Adjusting ${mapWeekDays[lastSelected]?.get("selectDay")},"
            mapWeekDays.forEach {
                val lockDay = it.value["lockDay"] as? Boolean ?: false
                if ((!lockDay) && (it.value["selectDay"] != lastSelected)) it.value["color"] = colorDefault
                if ((lockDay) && (it.value["selectDay"] != lastSelected)) it.value["color"] = colorEditLock
            }
        }else {
            mapWeekDays.forEach {
                val lockDay = it.value["lockDay"] as? Boolean == true
                if (lockDay) it.value["color"] = colorEditLock
            }
        }
        var selectedDay = "Weekly Summary"
        // When no day is selected, the label is still the bare word, so the diagram shows the
        // weekly summary and 7 marks a week edit.
        if (selectColor == "Adjusting") {
            selectColor = selectedDay
            setDiagramData(selectedDay)
            selectDays.add(7)
        } else {
            // Otherwise the diagram shows lastSelected, which is not among the selected days if it
            // has just been deselected.
            selectColor = selectColor.dropLast(1)
            selectedDay = lastSelected
            setDiagramData(selectedDay)
        }

        // Lock overlays are visible only on locked days; INVISIBLE keeps each hidden overlay's
        // layout space.
        for (number in 0..6){
            if (mapWeekDays[convertToDaysInt(number)]?.get("lockDay") == true) convertToDaysView(number)?.visibility = View.VISIBLE
            else convertToDaysView(number)?.visibility = View.INVISIBLE
        }
        presenter?.weekdayTV?.text = selectColor
        // The text size steps down with label length. Four days give 28 characters and five give
        // 33, both 16sp; six give 38 and get 14sp; all seven give 43 and get 12sp.
        if(selectColor.length > 38) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        else if(selectColor.length > 34) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        else if(selectColor.length > 26) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        else presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        // The bars are rebuilt from the day maps after recoloring, so setChartData picks up the
        // new colors.
        setChartData(
            mapWeekDays["Mon"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Tue"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Wed"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Thu"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Fri"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Sat"]?.get("calories").toFloatOrZero(),
            mapWeekDays["Sun"]?.get("calories").toFloatOrZero()
        )

        chart?.isSelected = false
        // Clears the chart's own highlight, leaving the stored colors as the only marker of
        // selection.
        chart?.highlightValues(null)
        chart?.notifyDataSetChanged()
    }

    /**
     * Sends the body through NPDotNetApiClient with the stored auth key. On success it dismisses
     * the loading dialog, posts ReloadNutritionPlan through NotificationCenter and finishes the
     * activity if it is still alive. On failure it dismisses the dialog and shows the server
     * message, or the generic error string when the message is null or blank.
     */
    private fun updateDietPlanDotNet(setupInfo: String) {
        NPDotNetApiClient.updateUserDietPlanSetup(
            setupInfo,
            DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    getActivity()?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            it.finish()
                        }
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    getActivity()?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            with(Extension) {
                                it.showInfoMessage(message =
                                    message?.takeIf { msg -> msg.isNotBlank() } ?: it.getString(R.string.error_common_something_went_wrong))
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Handles responses the same way as updateDietPlanDotNet, through NPApiClient.saveAdvanced,
     * which is given only the body.
     */
    private fun updateDietPlanPhp(setupInfo: String) {
        NPApiClient.saveAdvanced(
            setupInfo,
            object : NPApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    getActivity()?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            it.finish()
                        }
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    getActivity()?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            with(Extension) {
                                it.showInfoMessage(message =
                                    message?.takeIf { msg -> msg.isNotBlank() } ?: it.getString(R.string.error_common_something_went_wrong))
                            }
                        }
                    }
                }
            }
        )
    }

    // ---- from VerticalChartsProvider.10.kt
    private fun weekGraphData() {
        // Sets up the chart: seven equal bars at the base daily calories in the default color,
        // labels Mon to Sun on the bottom axis, a left axis starting at 0, and no legend,
        // description or right axis. It also installs the selection listener that drives all day
        // toggling. A context is needed for the text colors, so nothing happens while detached.
        getContext()?.let { context ->
            val xAxisValues = ArrayList<String>()
            xAxisValues.add("Mon")
            xAxisValues.add("Tue")
            xAxisValues.add("Wed")
            xAxisValues.add("Thu")
            xAxisValues.add("Fri")
            xAxisValues.add("Sat")
            xAxisValues.add("Sun")
            // The bars start from the base nutrition, not from the day maps, which setData has
            // already filled with the same value.
            val dayCalories = nutrition?.total?.calories.orZero()
            setChartData(dayCalories, dayCalories, dayCalories, dayCalories, dayCalories, dayCalories, dayCalories)

            // The data set built by setChartData is replaced here by one over the same entries
            // with a single default color.
            barDataSet = BarDataSet(yValueGroup1, "") // add entries to dataset
            barDataSet!!.setColors(Color.parseColor(colorDefault))
            barDataSet!!.setDrawIcons(false)
            barDataSet!!.setDrawValues(false)

            val data = BarData(barDataSet)

            val xAxis: XAxis? = chart?.xAxis
            if (xAxis != null) {
                xAxis.granularity = 1f
                xAxis.isGranularityEnabled = true
                // Bars sit at x 0.5 to 6.5 on an axis from 0 to 7, so centered labels at one-unit
                // steps fall under each bar.
                xAxis.setCenterAxisLabels(true)
                xAxis.setDrawGridLines(false)
                xAxis.textSize = 9f
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValues)
                xAxis.textColor = ContextCompat.getColor(context, R.color.nutrition_planner_color_text)
                xAxis.setLabelCount(7)
                xAxis.mAxisMaximum = 7f
                xAxis.setCenterAxisLabels(true)
                xAxis.setAvoidFirstLastClipping(true)
                xAxis.spaceMin = 2f
                xAxis.spaceMax = 2f
            }


            val leftYAxis = chart?.axisLeft

            if (leftYAxis != null) {
                leftYAxis.valueFormatter = LargeValueFormatter()
                leftYAxis.setDrawGridLines(false)
                leftYAxis.textColor = ContextCompat.getColor(context, R.color.nutrition_planner_color_text)
                leftYAxis.spaceTop = 1f
                leftYAxis.axisMinimum = 0f
            }

            chart?.let {
                it.description.isEnabled = false
                it.description.textSize = 0F
                it.data = data

                // A width of 0.9 leaves a 0.1 gap between neighbouring one-unit slots.
                data.barWidth = 0.90f

                xAxis?.axisMinimum = 0f
                xAxis?.axisMaximum = 7f

                it.legend.isEnabled = false

                it.setVisibleXRangeMaximum(7f)
                it.setVisibleXRangeMinimum(7f)
                it.isDragEnabled = true
                it.axisRight.isEnabled = false
                it.setScaleEnabled(false)
                it.setVisibleXRange(1f, 7f)
            }
            chart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // When the chart reports that nothing is selected, lastSelected is toggled: a
                // selected day returns to its lock or default color, and an idle day becomes
                // selected. The chart is then redrawn, and while the override view is open the
                // save label follows selectDays.
                override fun onNothingSelected() {

                    val item = mapWeekDays[lastSelected]
                    if (item != null) {
                        if (item["color"] == colorSelected) {
                            if(item["lockDay"] as? Boolean ?: false){
                                item["color"] = colorEditLock
                            }
                            else item["color"] = colorDefault
                        } else if (item["color"] == colorDefault) {
                            item["color"] = colorSelected
                        }
                    }
                    updateChart()
                    // The label is kept in step with selectDays: 7 means a week save, and anything
                    // else means a save of the chosen days.
                    if (presenter?.overrideView?.visibility == View.VISIBLE) {
                        when {
                            selectDays.contains(7) -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_WEEK.value
                            }
                            else -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_LOCK_THESE_DAYS.value
                            }
                        }
                    }
                }

                // A bar tap makes that day lastSelected and loads its values into the scratch
                // calculation and sliders through setSliderChartData. It then toggles the day's
                // color: selected becomes default, default becomes selected, and a locked day
                // becomes selected. updateChart still leaves a locked day out of selectDays.
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    if (e != null) {
                        presenter?.weekdayTV.let {
                            it?.text = convertToDays(e.x)
                        }
                        lastSelected = convertToDays(e.x)
                        setSliderChartData(lastSelected!!, false)
                        val item = mapWeekDays[convertToDays(e.x)]
                        if (item != null) {
                            if (item["color"] == colorSelected) {
                                item["color"] = colorDefault
                            } else if (item["color"] == colorDefault) {
                                item["color"] = colorSelected
                            }
                            if (item["color"] == colorEditLock) {
                                item["color"] = colorSelected
                            }
                        }
                        updateChart()
                    }
                    if (presenter?.overrideView?.visibility == View.VISIBLE) {
                        when {
                            selectDays.contains(7) -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_WEEK.value
                            }
                            else -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_LOCK_THESE_DAYS.value
                            }
                        }
                    }
                }
            }
            )
        }
    }


    /**
     * Rebuilds the summary from the seven day maps. Calories and grams are summed; percentages are
     * summed and then divided by 7.
     */
    private fun updateSummaryDataWeek() {
        mapWeeklySummary["calories"] = 0f
        mapWeeklySummary["protein"] = 0f
        mapWeeklySummary["carbs"] = 0f
        mapWeeklySummary["fat"] = 0f
        mapWeeklySummary["proteinPercent"] = 0f
        mapWeeklySummary["carbsPercent"] = 0f
        mapWeeklySummary["fatPercent"] = 0f

        for (item in mapWeekDays) {
            // The identity check skips the summary map itself, which also sits in mapWeekDays.
            if (item.value !== mapWeeklySummary) {
                // Each day's numeric entries must be Float, because the as Float casts throw for
                // any other value, null included.
                mapWeeklySummary["calories"] = mapWeeklySummary["calories"] as Float + item.value["calories"] as Float
                mapWeeklySummary["protein"] = mapWeeklySummary["protein"] as Float + item.value["protein"] as Float
                mapWeeklySummary["carbs"] = mapWeeklySummary["carbs"] as Float + item.value["carbs"] as Float
                mapWeeklySummary["fat"] = mapWeeklySummary["fat"] as Float + item.value["fat"] as Float
                mapWeeklySummary["proteinPercent"] =
                    mapWeeklySummary["proteinPercent"] as Float + item.value["proteinPercent"] as Float
                mapWeeklySummary["carbsPercent"] =
                    mapWeeklySummary["carbsPercent"] as Float + item.value["carbsPercent"] as Float
                mapWeeklySummary["fatPercent"] =
                    mapWeeklySummary["fatPercent"] as Float + item.value["fatPercent"] as Float
            }
        }
        // Percentages are averaged over the seven days of the week
        mapWeeklySummary["proteinPercent"] = mapWeeklySummary["proteinPercent"].toFloatOrZero() / 7f
        // Example: six days at 30 percent carbs and one at 44 give 224 / 7 = 32.
        mapWeeklySummary["carbsPercent"] = mapWeeklySummary["carbsPercent"].toFloatOrZero() / 7f
        mapWeeklySummary["fatPercent"] = mapWeeklySummary["fatPercent"].toFloatOrZero() / 7f
    }

}
