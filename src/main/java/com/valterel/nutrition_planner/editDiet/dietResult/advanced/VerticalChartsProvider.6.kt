package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.Nutrition
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class VerticalChartsProvider {

    private var presenter: VerticalChartsPresenter? = null

    private var mapWeakDays = hashMapOf<String, HashMap<String, Any?>>()
    private var lastSelected = ""
    private var caloriesCount = 0
    private var protein = 0f
    private var carbs = 0f
    private var fat = 0f
    private var calories = 0f
    private var proteinPercent = 0f
    private var carbsPercent = 0f
    private var fatPercent = 0f
    private var barDataSet: BarDataSet? = null
    private var instance: DietDataStorage? = null

    private var nutrition: NutritionCalculation? = null

    private var yValueGroup1 = ArrayList<BarEntry>()

    private var lockSliders = hashMapOf<String, Boolean>()

    private var chart: BarChart? = null
    private lateinit var mapWee: HashMap<String, Any?>
    private lateinit var mapMon: HashMap<String, Any?>
    private lateinit var mapTue: HashMap<String, Any?>
    private lateinit var mapWed: HashMap<String, Any?>
    private lateinit var mapThu: HashMap<String, Any?>
    private lateinit var mapFri: HashMap<String, Any?>
    private lateinit var mapSat: HashMap<String, Any?>
    private lateinit var mapSun: HashMap<String, Any?>
    private lateinit var colorDefault: String

    private fun setCalculationText() {
        getContext()?.let {
            presenter?.tvCalculation?.visibility = View.VISIBLE
            presenter?.btnAutoReduceCalories?.visibility = View.VISIBLE

            // The weekly target is the daily calories times 7, compared with the sum of the seven
            // day entries. For example, 2000 daily gives 14000; if the days sum to 13500, the text
            // asks to add 500.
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

            // caloriesCount is always the positive gap between target and current sum. When they
            // are equal, the text and button are hidden and caloriesCount keeps its previous
            // value.
            presenter?.apply {
                when {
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
                    calWeek == calMondayCurrent -> {
                        tvCalculation?.visibility = View.GONE
                        btnAutoReduceCalories?.visibility = View.GONE
                    }
                    else -> {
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

        // Bars sit at half offsets so each day is centred in its own unit slot, Mon in 0..1 up to
        // Sun in 6..7. The order here must match the colour order below.
        yValueGroup1.add(BarEntry(0.5f, floatArrayOf(monCal)))
        yValueGroup1.add(BarEntry(1.5f, floatArrayOf(tueCal)))
        yValueGroup1.add(BarEntry(2.5f, floatArrayOf(wedCal)))
        yValueGroup1.add(BarEntry(3.5f, floatArrayOf(thuCal)))
        yValueGroup1.add(BarEntry(4.5f, floatArrayOf(friCal)))
        yValueGroup1.add(BarEntry(5.5f, floatArrayOf(satCal)))
        yValueGroup1.add(BarEntry(6.5f, floatArrayOf(sunCal)))

        barDataSet = BarDataSet(yValueGroup1, "")
        // If any single day's colour fails to parse, every bar falls back to colorDefault, not
        // only the failing one. A missing colour becomes the text "null", which Color.parseColor
        // rejects.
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
        // The chart is told its data changed so it recomputes its bounds from the new entries.
        chart?.notifyDataSetChanged()
    }

    private fun setData() {
        // Set Data
        calories = nutrition?.total?.calories.orZero()
        protein = nutrition?.total?.protein.orZero()
        carbs = nutrition?.total?.carbs.orZero()
        fat = nutrition?.total?.fat.orZero()
        proteinPercent = nutrition?.percentage?.protein.orZero()
        carbsPercent = nutrition?.percentage?.carbs.orZero()
        fatPercent = nutrition?.percentage?.fat.orZero()

        // All eight lateinit day maps must be assigned before this runs, or reading them throws
        // UninitializedPropertyAccessException.
        mapWeakDays["Weekly Summary"] = mapWee
        mapWeakDays["Mon"] = mapMon
        mapWeakDays["Tue"] = mapTue
        mapWeakDays["Wed"] = mapWed
        mapWeakDays["Thu"] = mapThu
        mapWeakDays["Fri"] = mapFri
        mapWeakDays["Sat"] = mapSat
        mapWeakDays["Sun"] = mapSun

        // The weekly summary map also receives the daily values here. They are overwritten with
        // weekly totals below, so that assignment must come after this loop.
        mapWeakDays.forEach {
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

        // Each map stores its own key, so a map taken out of mapWeakDays still knows which day it
        // stands for.
        mapWee["selectDay"] = "Weekly Summary"
        mapMon["selectDay"] = "Mon"
        mapTue["selectDay"] = "Tue"
        mapWed["selectDay"] = "Wed"
        mapThu["selectDay"] = "Thu"
        mapFri["selectDay"] = "Fri"
        mapSat["selectDay"] = "Sat"
        mapSun["selectDay"] = "Sun"

        // Only the amounts are scaled by 7. The percentages stay the same because every day shares
        // them. For example, 150 protein becomes 1050 for the week.
        mapWee["calories"] = calories * 7
        mapWee["protein"] = protein * 7
        mapWee["carbs"] = carbs * 7
        mapWee["fat"] = fat * 7

        // Set Bar Chart
        setChartData(calories, calories, calories, calories, calories, calories, calories)
    }

    /**
     * The first Nutrition carries amounts and the second carries percentages. Both carry the
     * selected day's calories.
     */
    private fun setDiagramData(selectDay: String) {
        presenter?.setOverrideData(
            Nutrition(
                mapWeakDays[selectDay]?.get("calories").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("protein").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("carbs").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("fat").toFloatOrZero(),
            ),
            Nutrition(
                mapWeakDays[selectDay]?.get("calories").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("proteinPercent").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("carbsPercent").toFloatOrZero(),
                mapWeakDays[selectDay]?.get("fatPercent").toFloatOrZero(),
            ),
        )
    }

    private fun setSliderChartData(
        selectDay: String,
        fromEdit: Boolean = false
    ) {
        val nutritionSliders = Nutrition(
            mapWeakDays[selectDay]?.get("calories").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("protein").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("carbs").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("fat").toFloatOrZero(),
        )

        val nutritionPercentSliders = Nutrition(
            mapWeakDays[selectDay]?.get("calories").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("proteinPercent").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("carbsPercent").toFloatOrZero(),
            mapWeakDays[selectDay]?.get("fatPercent").toFloatOrZero(),
        )

        // The stored newNutritionCalculation is replaced by one built only from the selected day's
        // values, so any earlier override held there is dropped.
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

        presenter?.setOverrideDataBars(
            DietDataStorage.instance.newNutritionCalculation
        )
    }

    /**
     * The value is written to the day in lastSelected. If lastSelected matches no key, the safe
     * call skips the write, but the stored calculation below is still updated.
     */
    private fun setUpNewCaloriesData(newCalories: Float) {
        try {
            mapWeakDays[lastSelected]?.set("calories", newCalories)

            // An existing override is reused. Otherwise the base calculation is copied, so
            // overrideCalories is called on the copy rather than on the base object.
            DietDataStorage.instance.newNutritionCalculation =
                DietDataStorage.instance.newNutritionCalculation ?:
                DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            DietDataStorage.instance.newNutritionCalculation?.overrideCalories(
                newCalories.roundToIntOrZero()
            )

            // After a calorie change, all three macro sliders are unlocked.
            lockSliders["protein"] = false
            lockSliders["carbs"] = false
            lockSliders["fat"] = false

            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
        }
    }

}
