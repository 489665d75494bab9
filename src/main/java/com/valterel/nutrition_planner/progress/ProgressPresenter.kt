/*
 * Binds the progress screen's views from the owning fragment, fills the start, current and change
 * summary from a list of check-ins, and plots one chosen metric over time on a line chart. The
 * views are looked up once, at construction, and later calls reach them through null-safe fields.
 * Calling reloadChartData builds chart entries whose x is a timestamp in milliseconds, then calls
 * reloadRange. That applies the checked week, month or year button by limiting the visible span
 * and installing a renderer that places ticks on day, week or month boundaries, which the date
 * formatter labels.
 */
package com.valterel.nutrition_planner.progress

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.DietCheckIn
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import org.joda.time.DateTime
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Create this only once the fragment's view exists: every field is read from controller.view in
 * init, and if it is null they all stay null and later calls silently do nothing.
 */
class ProgressPresenter(private val controller: ProgressFragment) {

    var scrollView: NestedScrollView? = null
    var loadingView: ProgressBar? = null
    var weightSpinner: Spinner? = null
    var spinnerTitle: TextView? = null
    var termRadioGroup: RadioGroup? = null
    /**
     * These three RadioButtons are read only by reloadRange to decide which span to apply.
     */
    private var weekRadioGroup: RadioButton? = null
    private var monthRadioGroup: RadioButton? = null
    private var yearRadioGroup: RadioButton? = null
    private var progressArrow: ImageView? = null
    var backButton: ImageView? = null
    var recycleViewHistory: RecyclerView? = null
    private var startWeight: TextView? = null
    private var currentWeight: TextView? = null
    private var progressWeight: TextView? = null
    private var startUnit: TextView? = null
    private var currentUnit: TextView? = null
    private var progressUnit: TextView? = null
    private var lineChart: LineChart? = null

    init {
        initUI()
    }

    private fun initUI() {
        scrollView = controller.view?.findViewById(R.id.nestedScrollView)
        loadingView = controller.view?.findViewById(R.id.loading_view)
        weightSpinner = controller.view?.findViewById(R.id.sp_weight)
        spinnerTitle = controller.view?.findViewById(R.id.spinner_title)
        termRadioGroup = controller.view?.findViewById(R.id.term_radio_group)
        weekRadioGroup = controller.view?.findViewById(R.id.weekRadioButton)
        monthRadioGroup = controller.view?.findViewById(R.id.monthRadioButton)
        yearRadioGroup = controller.view?.findViewById(R.id.yearRadioButton)
        progressArrow = controller.view?.findViewById(R.id.progress_arrow)
        backButton = controller.view?.findViewById(R.id.backArrow)
        recycleViewHistory = controller.view?.findViewById(R.id.rv_progress_history)
        startWeight = controller.view?.findViewById(R.id.start_weight)
        currentWeight = controller.view?.findViewById(R.id.current_weight)
        progressWeight = controller.view?.findViewById(R.id.progress_weight)
        startUnit = controller.view?.findViewById(R.id.start_unit)
        currentUnit = controller.view?.findViewById(R.id.current_unit)
        progressUnit = controller.view?.findViewById(R.id.progress_unit)
        initChart()
    }

    /**
     * Styles the chart once. Axis, grid and zero-line colours are set only when the fragment has a
     * context.
     */
    private fun initChart() {
        lineChart = controller.view?.findViewById(R.id.line_chart)

        lineChart?.description?.isEnabled = false
        lineChart?.legend?.isEnabled = false

        var xAxis = lineChart?.xAxis

        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // Every x value is an epoch-millisecond timestamp, so the labels are produced by the date
        // formatter rather than the default numeric one.
        lineChart?.xAxis?.valueFormatter = MyXAxisFormatter()

        try{
            controller.context?.let {
                xAxis?.gridColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                xAxis?.textColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisLeft?.gridColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisLeft?.zeroLineColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisLeft?.textColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisRight?.gridColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisRight?.zeroLineColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
                lineChart?.axisRight?.textColor = ContextCompat.getColor(it, R.color.colorTextSecondary)
            }
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Treats the first element as the current reading and the last as the starting one, so the
     * caller's list is expected with the newest check-in first. A null or empty list leaves the
     * summary untouched.
     */
    fun setWeightData(checkIn: List<DietCheckIn>?){
        if(checkIn.isNullOrEmpty().not()){
            try{
                // Keeps at most two decimals and drops trailing zeros, for example 78.456 shows as
                // "78.46" and 80.0 as "80".
                val formatter = DecimalFormat("#0.##")
                startWeight?.text = formatter.format(checkIn?.last()?.validWeight)
                startUnit?.text = checkIn?.last()?.weightType.toString()
                currentWeight?.text = formatter.format(checkIn?.first()?.validWeight)
                currentUnit?.text = checkIn?.first()?.weightType.toString()
                // The change is current minus start. Example: start 80, current 78 gives -2, which
                // is shown as "2" with a down arrow.
                val pg = checkIn?.let { it.first().validWeight - it.last().validWeight }
                progressWeight?.text = formatter.format(abs(pg ?: 0f))
                progressUnit?.text = checkIn?.last()?.weightType.toString()
                if (pg != null) {
                    // Zero change counts as non-negative and gets the up arrow.
                    if(pg < 0){
                        progressArrow?.setBackgroundResource(R.drawable.ic_action_downarrow)
                    }else{
                        progressArrow?.setBackgroundResource(R.drawable.ic_action_uparrow)
                    }
                    // The arrow is tinted only when a context is available.
                    getColor(R.color.nutrition_planner_color_accent)?.let{
                        progressArrow?.setColorFilter(it)
                    }
                }
            }catch (e: java.lang.Exception){
                printDebugStackTrace(e)
            }
        }
    }

    /**
     * Rebuilds the chart for the metric named by the spinner title, then reapplies the selected
     * range and scrolls to the latest point.
     */
    fun reloadChartData(checkInList: ArrayList<DietCheckIn>) {
        // Keeps only entries whose flag is exactly false, so a null flag is excluded too. Sorting
        // ascending, with a null time treated as 0, puts the newest point last.
        val list = checkInList.filter { it.isCheckInFromUpdateGoal == false }.sortedBy { it.time ?: 0L }
        val weightChart: ArrayList<Entry> = ArrayList()
        list.forEach { checkIn ->
            val validWeight: Float = checkIn.validWeight
            // A point is added only when both time and date are set. Its x comes from date, not
            // time.
            if (checkIn.time != null) {
                checkIn.date?.let { date ->
                    val value = Entry(date.time.toFloat(), validWeight, checkIn.weightType)
                    // The metric is chosen by matching the displayed title text. Any other title
                    // adds no entries and leaves an empty chart. Measurement metrics take the
                    // first measurement with the matching lowercase name, and skip check-ins that
                    // lack it or have no value.
                    when (spinnerTitle?.text.toString()) {
                        "Weight" -> weightChart.add(value)
                        "Waist" -> checkIn?.measurements?.firstOrNull { it.name == "waist" }?.let {
                            it.value?.let { weightValue ->
                                weightChart.add(Entry(date.time.toFloat(), weightValue.toFloat(), it.unit))
                            }
                        }
                        "Chest" -> checkIn?.measurements?.firstOrNull { it.name == "chest" }?.let {
                            it.value?.let { weightValue ->
                                weightChart.add(Entry(date.time.toFloat(), weightValue.toFloat(), it.unit))
                            }
                        }
                        "Hip" -> checkIn?.measurements?.firstOrNull { it.name == "hip" }?.let {
                            it.value?.let { weightValue ->
                                weightChart.add(Entry(date.time.toFloat(), weightValue.toFloat(), it.unit))
                            }
                        }
                        "Thigh" -> checkIn?.measurements?.firstOrNull { it.name == "thigh" }?.let {
                            it.value?.let { weightValue ->
                                weightChart.add(Entry(date.time.toFloat(), weightValue.toFloat(), it.unit))
                            }
                        }
                        "Arm" -> checkIn?.measurements?.firstOrNull { it.name == "arm" }?.let {
                            it.value?.let { weightValue ->
                                weightChart.add(Entry(date.time.toFloat(), weightValue.toFloat(), it.unit))
                            }
                        }
                        "Calories" -> checkIn?.calories?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero()))
                        }
                        "Protein" -> checkIn?.protein?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero(), "g"))
                        }
                        "Carbs" -> checkIn?.carbs?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero(), "g"))
                        }
                        "Fats" -> checkIn?.fat?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero(), "g"))
                        }
                        "Appetite" -> checkIn?.appetiteRating?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero()))
                        }
                        "Sleep" -> checkIn?.sleepRating?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero()))
                        }
                        "Energy & Mood" -> checkIn?.energyRating?.let {
                            weightChart.add(Entry(date.time.toFloat(), it.toFloatOrZero()))
                        }
                    }
                }
            }
        }

        // One unlabeled data set is built in the accent colour with small circles on each point.
        val lineDataSet = LineDataSet(weightChart, "")
        controller.context?.let{
            lineDataSet.color = ContextCompat.getColor(it, R.color.nutrition_planner_color_accent)
        }
        lineDataSet.setDrawCircles(true)
        lineDataSet.circleRadius=2.0f

        controller.context?.let{
            lineDataSet.setCircleColor(ContextCompat.getColor(it, R.color.nutrition_planner_color_accent))
        }
        lineDataSet.lineWidth=2.0f
        lineDataSet.valueFormatter = ProgressProvider.MyValueFormatter()
        controller.context?.let{
            lineDataSet.valueTextColor = ContextCompat.getColor(it, R.color.colorText)
        }

        val lineDataSets = ArrayList<ILineDataSet>()
        lineDataSets.add(lineDataSet)

        val lineData = LineData(lineDataSets)
        lineChart?.data = lineData
        lineChart?.xAxis?.setDrawLabels(true)
        // The range must be applied after the new data is set, because it calls
        // notifyDataSetChanged on the chart's current data.
        reloadRange()
        // Since the list is sorted ascending, the last entry is the latest date. Skipping an empty
        // chart avoids last() throwing.
        if(weightChart.isNotEmpty()){
            val x = weightChart.last().x
            lineChart?.moveViewToX(x)
        }
    }

    enum class ProgressRange{
        Week, Month, Year
    }

    /**
     * If no button is checked, the previous range and renderer are left in place.
     */
    private fun reloadRange() {
        when {
            weekRadioGroup?.isChecked == true -> weekRangeSelected()
            monthRadioGroup?.isChecked == true -> monthRangeSelected()
            yearRadioGroup?.isChecked == true -> yearRangeSelected()
        }
    }

    private fun weekRangeSelected() {
        lineChart?.let { chart ->
            chart.data?.setDrawValues(true)
            // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms. Passing it as the maximum visible range
            // stops the user zooming out beyond one week.
            val weekMax: Float = 1000f * 60 * 60 * 24 * 7// 1 week
            chart.setVisibleXRange(0f, weekMax)
            chart.setXAxisRenderer(XAxisWeekRenderer(ProgressRange.Week, chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)))
            chart.notifyDataSetChanged()
        }
    }

    private fun monthRangeSelected() {
        lineChart?.let { chart ->
            chart.data?.setDrawValues(true)
            // A month is taken as 31 days, which is 2,678,400,000 ms.
            val monthMax: Float = 1000f * 60 * 60 * 24 * 31 // 1 month
            chart.setVisibleXRange(0f, monthMax)
            chart.setXAxisRenderer(XAxisWeekRenderer(ProgressRange.Month, chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)))
            chart.notifyDataSetChanged()
        }
    }

    private fun yearRangeSelected() {
        lineChart?.let { chart ->
            chart.data?.setDrawValues(false)
            // 365 days, which is 31,536,000,000 ms.
            val yearMax: Float = 1000f * 60 * 60 * 24 * 365 * 1 // 1 year
            chart.setVisibleXRange(0f, yearMax)
            chart.setXAxisRenderer(XAxisWeekRenderer(ProgressRange.Year, chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)))
            chart.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the base renderer's evenly spaced ticks with calendar-aligned ones. The step
     * depends on range: a day for Week, seven days for Month and one calendar month for Year.
     */
    class XAxisWeekRenderer(
        private val range: ProgressRange,
        viewPortHandler: ViewPortHandler,
        val axis: XAxis,
        trans: Transformer
    ) : XAxisRenderer(viewPortHandler, axis, trans) {

        override fun computeAxis(min: Float, max: Float, inverted: Boolean) {
            val minTime = DateTime(min.toLong())
            val maxTime = DateTime(max.toLong())

            // Ticks start at midnight of the first visible day in Joda's default time zone, so the
            // first tick can fall left of min.
            var currentTime = minTime.withTimeAtStartOfDay()
            val values = arrayListOf(currentTime.millis.toFloat())

            // The loop adds one step past max, so the last tick can lie beyond the visible edge.
            // Example: Week range from Mon 15:00 to Wed 10:00 gives ticks at Mon, Tue, Wed and Thu
            // midnight.
            while (maxTime.millis > currentTime.millis) {
                when (range) {
                    ProgressRange.Week -> {
                        // Set new value on every day
                        currentTime = currentTime.plusDays(1)
                    }

                    ProgressRange.Month -> {
                        // Set new value on every week
                        currentTime = currentTime.plusDays(7)
                    }

                    ProgressRange.Year -> {
                        // Set new value on every month
                        currentTime = currentTime.plusMonths(1)
                    }
                }
                values.add(currentTime.millis.toFloat())
            }

            // An inverted axis gets its ticks in descending order.
            if (inverted) {
                values.reverse()
            }

            // The base computation runs first, because it rebuilds the axis entries. The custom
            // ticks are written afterwards so they are not overwritten.
            super.computeAxis(min, max, inverted)
            axis.mEntries = values.toFloatArray()
            axis.mEntryCount = values.size
            // Forcing the count makes the axis use exactly these ticks.
            axis.setLabelCount(values.size, true)
        }
    }

    /**
     * Labels each tick as day/month, for example "05/03", using the default time zone. A new
     * SimpleDateFormat is built per call.
     */
    class MyXAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val date = Date(value.toLong())
            val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
            return dateFormat.format(date)
        }
    }

    /**
     * Resolves a colour resource, or returns null when the fragment has no context, so callers can
     * skip styling.
     */
    private fun getColor(@ColorRes colorRes: Int): Int? {
        controller.context?.let { context ->
            return ContextCompat.getColor(context, colorRes)
        }
        return null
    }

}
