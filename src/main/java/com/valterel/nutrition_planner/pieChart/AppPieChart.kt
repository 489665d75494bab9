/*
 * Compound view that inflates a layout holding a donut PieChart and text views for calories and
 * the three macronutrients, then fills them from either a Macros or a Nutrition value. Each
 * setMacros overload writes the labels and then calls its matching setChartData, which turns grams
 * into calorie shares (4 per gram for protein and carbs, 9 for fat) drawn as three slices in
 * protein, carbs, fat order. Child views are looked up once in init, and the highlight setters
 * recolour one label at a time. getCaloriesValue reads back whatever the calories label currently
 * shows.
 */
package com.valterel.nutrition_planner.pieChart

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.Nutrition
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import unnamed.Macros

class AppPieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each reference is null if the inflated layout lacks that id, which is why every use goes
     * through a safe call.
     */
    var chart: PieChart? = null
    var caloriesText: TextView? = null
    var remainsText: TextView? = null
    var proteinInfoText: TextView? = null
    var fatInfoText: TextView? = null
    var carbsInfoText: TextView? = null

    init {
        // Inflating with this as root attaches the layout's children directly to this
        // ConstraintLayout, so findViewById on the result searches them.
        val view = inflate(context, R.layout.app_pie_chart, this)
        chart = view.findViewById(R.id.pie_chart)
        caloriesText = view.findViewById(R.id.calories_text_view)
        remainsText = view.findViewById(R.id.remains_text_view)
        proteinInfoText = view.findViewById(R.id.protein_info_text)
        fatInfoText = view.findViewById(R.id.fat_info_text)
        carbsInfoText = view.findViewById(R.id.carbs_info_text)

        // Runs after the lookups because it configures the chart found above.
        initChart()
    }

    private fun initChart() {
        chart?.apply {
            description?.isEnabled = false
            setHighlightPerTapEnabled(false)
            legend?.isEnabled = false
            // With touch and tap highlighting off, the chart only displays data.
            setTouchEnabled(false)
            // holeRadius is a percentage of the radius, so 80 leaves a thin ring, and the hole
            // takes the background colour.
            holeRadius = 80f
            transparentCircleRadius = 0f
            setHoleColor(ResourcesCompat.getColor(context.resources, R.color.colorBackground, context.theme))
        }
    }

    /**
     * Slice values are calories, not grams: protein 10 g, carbs 20 g and fat 5 g give 40, 80 and
     * 45, so fat's slice is about 27% though it is the smallest weight. Negative amounts count as
     * 0, and a null nutrition gives three zero slices.
     */
    private fun setChartData(nutrition: Macros?) {
        val values = ArrayList<PieEntry>()

        values.add(PieEntry(4f * max(0f, nutrition?.protein.toFloatOrZero())))
        values.add(PieEntry(4f * max(0f, nutrition?.carbs.toFloatOrZero())))
        values.add(PieEntry(9f * max(0f, nutrition?.fat.toFloatOrZero())))

        val pieDataSet = PieDataSet(values, "").apply {
            // Colour order must match the entry order above: protein, carbs, fat.
            colors = arrayListOf(
                ResourcesCompat.getColor(resources, R.color.nutrition_planner_protein_color, context.theme),
                ResourcesCompat.getColor(resources, R.color.nutrition_planner_carbs_color, context.theme),
                ResourcesCompat.getColor(resources, R.color.nutrition_planner_fat_color, context.theme)
            )
        }

        val pieData = PieData(pieDataSet)
        // Size 0 hides the numeric labels on the slices.
        pieData.setValueTextSize(0f)
        chart?.data =  pieData
        // Clearing highlights before invalidating redraws the new data with no leftover selection.
        chart?.highlightValues(null)
        chart?.invalidate()
    }

    fun setMacros(total: Macros?) {
        // One decimal in the device locale, so 1234.56 shows as 1234.6, or with a comma separator
        // in some locales.
        caloriesText?.text = String.format(Locale.getDefault(), "%.1f", total?.calories.toFloatOrZero())
        proteinInfoText?.text = String.format(Locale.getDefault(), "%.1f", total?.protein?.toFloatOrZero()) + "g"
        fatInfoText?.text = String.format(Locale.getDefault(), "%.1f", total?.fat?.toFloatOrZero()) + "g"
        carbsInfoText?.text = String.format(Locale.getDefault(), "%.1f", total?.carbs?.toFloatOrZero()) + "g"

        setChartData(total)
    }

    /**
     * Calories are rounded to a whole number, so 1234.6 shows 1235. remains only toggles the
     * remains label. With percentage set, each macro label shows percent and grams; otherwise it
     * shows grams alone.
     */
    fun setMacros(total: Nutrition?, percentage: Nutrition? = null, remains: Boolean = false) {
        caloriesText?.text = total?.calories.orZero().roundToInt().toString()
        remainsText?.isVisible = remains


        if (percentage != null) {
            proteinInfoText?.text = percentage.protein.getMacrosString(total?.protein)
            fatInfoText?.text = percentage.fat.getMacrosString(total?.fat)
            carbsInfoText?.text = percentage.carbs.getMacrosString(total?.carbs)
        } else {
            proteinInfoText?.text = total?.protein.getMacrosString()
            fatInfoText?.text = total?.fat.getMacrosString()
            carbsInfoText?.text = total?.carbs.getMacrosString()
        }


        setChartData(total)
    }

    fun setCaloriesHighlighted(isHighlighted: Boolean) {
        setTextViewHighlighted(caloriesText, isHighlighted)
    }

    fun setProteinHighlighted(isHighlighted: Boolean) {
        setTextViewHighlighted(proteinInfoText, isHighlighted)
    }

    fun setCarbsHighlighted(isHighlighted: Boolean) {
        setTextViewHighlighted(carbsInfoText, isHighlighted)
    }

    fun setFatHighlighted(isHighlighted: Boolean) {
        setTextViewHighlighted(fatInfoText, isHighlighted)
    }

    /**
     * A null view is ignored; otherwise the text turns red when highlighted and back to colorText
     * when not.
     */
    private fun setTextViewHighlighted(textView: TextView?, isHighlighted: Boolean) {
        textView ?: return
        textView.setTextColor(
            if (isHighlighted) {
                ResourcesCompat.getColor(resources, android.R.color.holo_red_light, context.theme)
            } else {
                ResourcesCompat.getColor(resources, R.color.colorText, context.theme)
            }
        )
    }

    fun setCaloriesTextAfterCalculate(value: String) {
        caloriesText?.text = value
    }

    /**
     * Parses the label as an Int and returns 0 when it isn't one, e.g. after the Macros overload
     * writes "1234.6".
     */
    fun getCaloriesValue(): Int = caloriesText?.text.toString().toIntOrNull() ?: 0

    /**
     * Same calorie weighting and colour order as the Macros version, but colours come from the
     * deprecated getColor without a theme.
     */
    @Suppress("DEPRECATION")
    private fun setChartData(nutrition: Nutrition?) {
        val values = ArrayList<PieEntry>()

        // A null nutrition or field counts as 0 grams.
        values.add(PieEntry(max(0f, nutrition?.protein ?: 0f) * 4f))
        values.add(PieEntry(max(0f, nutrition?.carbs ?: 0f) * 4f))
        values.add(PieEntry(max(0f, nutrition?.fat ?: 0f) * 9f))

        val pieDataSet = PieDataSet(values, "").apply {
            colors = arrayListOf(
                resources.getColor(R.color.nutrition_planner_protein_color),
                resources.getColor(R.color.nutrition_planner_carbs_color),
                resources.getColor(R.color.nutrition_planner_fat_color)
            )
        }

        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(0f)
        chart?.data = pieData
        chart?.highlightValues(null)
        chart?.invalidate()
    }
}
