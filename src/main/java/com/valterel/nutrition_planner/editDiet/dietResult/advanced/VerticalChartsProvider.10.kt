package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class VerticalChartsProvider(
) {
    private fun weekGraphData() {
        // Nothing is built or wired when there is no context, so the chart keeps whatever it
        // showed before.
        context?.let { context ->
            val xAxisValues = ArrayList<String>()
            xAxisValues.add("Mon")
            xAxisValues.add("Tue")
            xAxisValues.add("Wed")
            xAxisValues.add("Thu")
            xAxisValues.add("Fri")
            xAxisValues.add("Sat")
            xAxisValues.add("Sun")
            val maxWeekCall = nutrition?.total?.calories.orZero()
            // All seven days get the same value, the total calories, or zero when nutrition or its
            // total is missing.
            setChartData(maxWeekCall, maxWeekCall, maxWeekCall, maxWeekCall, maxWeekCall, maxWeekCall, maxWeekCall)

            // This must run after setChartData: yValueGroup1 and colorDefault are lateinit and
            // throw if read before they are assigned.
            barDataSet = BarDataSet(yValueGroup1, "") // add entries to dataset
            barDataSet!!.setColors(Color.parseColor(colorDefault))
            barDataSet!!.setDrawIcons(false)
            barDataSet!!.setDrawValues(false)

            val data = BarData(barDataSet)

            val xAxis: XAxis? = chart?.xAxis
            if (xAxis != null) {
                xAxis.granularity = 1f
                xAxis.isGranularityEnabled = true
                xAxis.setCenterAxisLabels(true)
                xAxis.setDrawGridLines(false)
                xAxis.textSize = 9f
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                // Labels are looked up by x index, so x = 0 shows "Mon" and x = 6 shows "Sun".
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

                data.barWidth = 0.90f

                // The range 0 to 7 gives one slot for each of the seven labels.
                xAxis?.axisMinimum = 0f
                xAxis?.axisMaximum = 7f

                it.legend.isEnabled = false

                it.setVisibleXRangeMaximum(7f)
                it.setVisibleXRangeMinimum(7f)
                it.isDragEnabled = true
                it.axisRight.isEnabled = false
                it.setScaleEnabled(false)
                // This sets both the minimum and the maximum visible range, so it replaces the two
                // 7f calls above.
                it.setVisibleXRange(1f, 7f)
            }
            chart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {

                    // No entry is passed here, so the day last stored by onValueSelected is the
                    // one toggled. A selected day goes back to colorEditLock if it is locked,
                    // otherwise to colorDefault.
                    val item = mapWeakDays[lastSelected]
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
                    if (presenter?.overrideView?.visibility == View.VISIBLE) {
                        when {
                            // A 7 in selectDays switches the button to saving the whole week. Any
                            // other set of days saves and locks only those days.
                            selectDays.contains(7) -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_WEEK.value
                            }
                            else -> {
                                presenter?.save_and_start?.text = SaveButtonActionType.SAVE_LOCK_THESE_DAYS.value
                            }
                        }
                    }
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    if (e != null) {
                        presenter?.weekdayTV.let {
                            it?.text = convertToDays(e.x)
                        }
                        // Stored so onNothingSelected can find the same day.
                        lastSelected = convertToDays(e.x)
                        setSliderChartData(lastSelected!!, false)
                        val item = mapWeakDays[convertToDays(e.x)]
                        if (item != null) {
                            if (item["color"] == colorSelected) {
                                item["color"] = colorDefault
                            } else if (item["color"] == colorDefault) {
                                item["color"] = colorSelected
                            }
                            // This runs after the toggle, so a locked day ends up selected in a
                            // single tap. A day just set to colorSelected is not changed again.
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

    var blockClick = false
    lateinit var controller: VerticalChartsFragment
    private lateinit var colorSelected: String
    private lateinit var colorDefault: String
    private lateinit var colorEditLock: String
    private var barDataSet: BarDataSet? = null
    private var chart: BarChart? = null
    private var presenter: VerticalChartsPresenter? = null
    private var nutrition: NutritionCalculation? = null
    private var calories = 0f
    private lateinit var mapWeakDays: HashMap<String, HashMap<String, Any>>
    private lateinit var mapWee: HashMap<String, Any>
    private var lastSelected: String? = null
    private lateinit var selectDays: ArrayList<Int>
    private lateinit var yValueGroup1 : ArrayList<BarEntry>

    private fun updateSummaryDataWeek() {
        // Reset first so that calling this again does not add onto the previous totals.
        mapWee["calories"] = 0f
        mapWee["protein"] = 0f
        mapWee["carbs"] = 0f
        mapWee["fat"] = 0f
        mapWee["proteinPercent"] = 0f
        mapWee["carbsPercent"] = 0f
        mapWee["fatPercent"] = 0f

        // Every day map must hold a Float under each of these keys. A missing or non-Float value
        // makes the cast throw. Example: three days with proteinPercent 30 sum to 90, which
        // becomes 90 / 7 ≈ 12.9 below, because the divisor is always 7. Calories, protein, carbs
        // and fat stay summed, not averaged.
        for (item in mapWeakDays) {
            if (item != mapWee) {
                mapWee["calories"] = mapWee["calories"] as Float + item.value["calories"] as Float
                mapWee["protein"] = mapWee["protein"] as Float + item.value["protein"] as Float
                mapWee["carbs"] = mapWee["carbs"] as Float + item.value["carbs"] as Float
                mapWee["fat"] = mapWee["fat"] as Float + item.value["fat"] as Float
                mapWee["proteinPercent"] =
                    mapWee["proteinPercent"] as Float + item.value["proteinPercent"] as Float
                mapWee["carbsPercent"] =
                    mapWee["carbsPercent"] as Float + item.value["carbsPercent"] as Float
                mapWee["fatPercent"] =
                    mapWee["fatPercent"] as Float + item.value["fatPercent"] as Float
            }
        }
        // Percentages are averaged over the seven days of the week
        mapWee["proteinPercent"] = mapWee["proteinPercent"].toFloatOrZero() / 7f
        mapWee["carbsPercent"] = mapWee["carbsPercent"].toFloatOrZero() / 7f
        mapWee["fatPercent"] = mapWee["fatPercent"].toFloatOrZero() / 7f
    }

}
