/*
 * Shows an editable weekly diet breakdown. It has a seven-bar calorie chart with per-day lock
 * icons, a macro pie view that swaps with an override panel of calorie and macro sliders, and a
 * calorie hint with an auto-reduce button. User actions (bar taps, clicks, slider moves, dialog
 * confirmations) are passed to VerticalChartsViewModel. Its uiState flow is collected while the
 * view is started and drawn back into the binding. Each state goes through two paths: one handles
 * one-shot errors and effects and reports each back as consumed, and one redraws everything from
 * uiData. The isUpdatingSliders flag is shared by the redraw and the slider listeners, so slider
 * values set by code are not sent back as user edits.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import androidx.fragment.app.Fragment

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentVerticalChartsBinding
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.AdvancedDietErrorDialog
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiEffect
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.CalculationTextState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.DayNutritionData
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.VerticalChartsUiData
import com.valterel.nutrition_planner.model.Nutrition
import com.valterel.nutrition_planner.pieChart.AppPieChart
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/**
 * Hilt-injected fragment; the view model comes from viewModels(), which scopes it to this
 * fragment.
 */
@AndroidEntryPoint(Fragment::class)
class VerticalChartsFragment : Hilt_VerticalChartsFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; onViewCreated returns
     * early when it is null.
     */
    private var _binding: FragmentVerticalChartsBinding? = null

    /**
     * True only while renderUiData writes slider values and bounds. Each slider listener returns
     * early while it is set, so those writes never reach the view model.
     */
    private var isUpdatingSliders = false

    internal val viewModel: VerticalChartsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVerticalChartsBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    /**
     * The chart and listeners are set up before state collection is launched, so rendered states
     * land on a configured chart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        setupBarChart(binding)
        setupListeners(binding)
        observeUiState(binding)
    }

    /**
     * Fixes the chart to seven day slots on an x axis from 0 to 7, with labels centered between
     * integer ticks to match bars at index + 0.5. Zoom is off and the left axis starts at zero.
     * Nothing is configured when the fragment has no context.
     */
    private fun setupBarChart(binding: FragmentVerticalChartsBinding) {
        val context = context ?: return
        val days = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
        binding.chartConsumptionGraph.apply {
            description.isEnabled = false
            description.textSize = 0f
            legend.isEnabled = false
            setScaleEnabled(false)
            isDragEnabled = true
            axisRight.isEnabled = false
            // The minimum and maximum visible range are both 7, so the whole week is always shown
            // at once.
            setVisibleXRange(1f, 7f)
            setVisibleXRangeMaximum(7f)
            setVisibleXRangeMinimum(7f)
            xAxis.apply {
                granularity = 1f
                isGranularityEnabled = true
                setCenterAxisLabels(true)
                setDrawGridLines(false)
                textSize = 9f
                position = XAxis.XAxisPosition.BOTTOM
                valueFormatter = IndexAxisValueFormatter(days)
                textColor = ContextCompat.getColor(context, R.color.nutrition_planner_color_text)
                labelCount = days.size
                axisMinimum = 0f
                axisMaximum = 7f
                setAvoidFirstLastClipping(true)
                spaceMin = 2f
                spaceMax = 2f
            }
            axisLeft.apply {
                valueFormatter = LargeValueFormatter()
                setDrawGridLines(false)
                textColor = ContextCompat.getColor(context, R.color.nutrition_planner_color_text)
                spaceTop = 1f
                axisMinimum = 0f
            }
            // A tapped bar's x value is turned into a day key for the view model; clearing the
            // selection tells it no day is selected.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // A null entry is ignored rather than treated as a deselection.
                    val entry = e ?: return
                    val day = convertToDayKey(entry.x)
                    viewModel.onDaySelected(day)
                }

                override fun onNothingSelected() {
                    viewModel.onDayDeselected()
                }
            })
        }
    }

    private fun setupListeners(binding: FragmentVerticalChartsBinding) {
        binding.backArrowTopCarbs.setOnClickListener { viewModel.onBackClicked() }
        binding.infoButton.setOnClickListener { viewModel.onInfoButtonClicked() }
        binding.editButton.setOnClickListener { viewModel.onEditClicked() }
        binding.reset.setOnClickListener { viewModel.onResetClicked() }
        binding.saveAndStart.setOnClickListener { viewModel.onSaveClicked() }
        binding.btnAutoReduceCalories.setOnClickListener { viewModel.onAutoReduceCaloriesClicked() }

        binding.overrideCaloriesText.setOnClickListener { viewModel.onEditCaloriesClicked() }
        binding.editCalories.setOnClickListener { viewModel.onEditCaloriesClicked() }

        // The calories listener drops fromUser, so every unguarded change is sent; the macro
        // listeners pass fromUser on to the view model.
        binding.seekBar.addOnChangeListener { _, value, _ ->
            if (isUpdatingSliders) return@addOnChangeListener
            viewModel.onCaloriesChanged(value)
        }

        binding.proteinSeekBar.addOnChangeListener { _, value, fromUser ->
            if (isUpdatingSliders) return@addOnChangeListener
            viewModel.onProteinChanged(value, fromUser)
        }
        binding.carbsSeekBar.addOnChangeListener { _, value, fromUser ->
            if (isUpdatingSliders) return@addOnChangeListener
            viewModel.onCarbsChanged(value, fromUser)
        }
        binding.fatSeekBar.addOnChangeListener { _, value, fromUser ->
            if (isUpdatingSliders) return@addOnChangeListener
            viewModel.onFatChanged(value, fromUser)
        }
    }

    /**
     * Both collectors run only while the view is at least STARTED. They are cancelled when it
     * drops below that and relaunched on return, so the latest state is drawn again.
     */
    private fun observeUiState(binding: FragmentVerticalChartsBinding) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Error and effect handling and the full redraw collect the same flow in separate
                // coroutines, independently of each other.
                launch { viewModel.uiState.collect { handleUiState(binding, it) } }
                launch { viewModel.uiState.collect { renderUiData(binding, it.uiData) } }
            }
        }
    }

    /**
     * Bars sit at index + 0.5, so x = 0.5 maps to Mon and x = 6.5 to Sun. Any value of 6 or more,
     * including out-of-range ones, falls through to Sun.
     */
    private fun convertToDayKey(x: Float): String {
        return when {
            x < 1f -> "Mon"
            x < 2f -> "Tue"
            x < 3f -> "Wed"
            x < 4f -> "Thu"
            x < 5f -> "Fri"
            x < 6f -> "Sat"
            else -> "Sun"
        }
    }

    /**
     * Redraws the whole screen from one VerticalChartsUiData: panel visibility, day title, pie
     * macros, sliders, calorie hint, button state, bars and lock icons. It runs for every
     * emission, so each step overwrites what the previous state left.
     */
    internal fun renderUiData(binding: FragmentVerticalChartsBinding, uiData: VerticalChartsUiData) {
        binding.overrideView.isVisible = uiData.isOverrideViewVisible
        binding.chartView.isVisible = !uiData.isOverrideViewVisible

        with(binding.weekDay) {
            text = uiData.selectedDay
            // Text size shrinks as the title grows: 40 characters give 12sp, 36 give 14sp, 30 give
            // 16sp, and 26 or fewer keep 18sp.
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                when {
                    uiData.selectedDay.length > 38 -> 12f
                    uiData.selectedDay.length > 34 -> 14f
                    uiData.selectedDay.length > 26 -> 16f
                    else -> 18f
                }
            )
        }

        // The top circle gets the absolute macro amounts and the bottom circle the percentage
        // values; both use the same calories figure.
        with(uiData.pieChartNutrition) {
            val nutritionTopCircle = Nutrition(
                calories = calories,
                protein = protein,
                carbs = carbs,
                fat = fat,
            )
            val nutritionBottomCircle = Nutrition(
                calories = calories,
                protein = proteinPercent,
                carbs = carbsPercent,
                fat = fatPercent,
            )

            binding.chartView.setMacros(
                total = nutritionTopCircle,
                percentage = nutritionBottomCircle
            )
        }

        // Set before any slider write and cleared in finally, so the guard is released even if a
        // slider update throws.
        isUpdatingSliders = true

        try {
            with(uiData.caloriesSlider) {
                // Bounds change only when the new range is non-empty. Otherwise the slider keeps
                // its old bounds, while the min and max labels below still show the new numbers.
                if (valueFrom < valueTo) {
                    binding.seekBar.run {
                        // Widen to the union of both ranges first so each bound update stays valid
                        val minEnvelope = kotlin.math.min(valueFrom, this@with.valueFrom)
                        // Unqualified valueFrom and valueTo here are the slider's current bounds;
                        // the this@with ones are the new bounds from uiData.
                        val maxEnvelope = kotlin.math.max(valueTo, this@with.valueTo)
                        // Example: current 1000..3000 and new 3500..5000 widen first to
                        // 1000..5000. Then valueFrom 3500 and valueTo 5000 are set, and valueFrom
                        // never passes valueTo along the way.
                        if (minEnvelope < maxEnvelope) {
                            valueFrom = minEnvelope
                            valueTo = maxEnvelope
                        }
                        valueFrom = this@with.valueFrom
                        valueTo = this@with.valueTo
                    }
                }

                // The value is set only after the bounds have been moved to the new range.
                binding.seekBar.setValueSafe(value)
                // The labels truncate the bounds toward zero, so 1499.9 shows as 1499.
                binding.sliderMinText.text = valueFrom.toInt().toString()
                binding.sliderMaxText.text = valueTo.toInt().toString()
                binding.overrideCaloriesText.text = displayText
            }

            with(uiData.proteinSlider) {
                // Macro sliders only get a value and text here; their bounds are not touched.
                binding.proteinSeekBar.setValueSafe(value)
                binding.overrideProteinText.text = displayText
            }

            with(uiData.carbsSlider) {
                binding.carbsSeekBar.setValueSafe(value)
                binding.overrideCarbsText.text = displayText
            }

            with(uiData.fatSlider) {
                binding.fatSeekBar.setValueSafe(value)
                binding.overrideFatText.text = displayText
            }
        } finally {
            isUpdatingSliders = false
        }

        renderCalculationText(binding, uiData.calculationText)

        binding.saveAndStart.text = uiData.saveButtonLabel

        // While the view model blocks clicks, only save and auto-reduce are disabled; the other
        // buttons and the sliders stay active.
        binding.saveAndStart.isEnabled = !uiData.isBlockingClicks
        binding.btnAutoReduceCalories.isEnabled = !uiData.isBlockingClicks

        updateBarChart(binding, uiData.weekDayData)
        updateLockOverlays(binding, uiData.weekDayData)
    }

    /**
     * Hidden removes both the hint and the auto-reduce button from the layout. NeedAdd and
     * NeedRemove show both and differ in wording and highlight color (the theme accent versus
     * red). Nothing changes when the fragment has no context.
     */
    private fun renderCalculationText(binding: FragmentVerticalChartsBinding, state: CalculationTextState) {
        val context = context ?: return
        when (state) {
            is CalculationTextState.Hidden -> {
                binding.tvCalculation.isGone = true
                binding.btnAutoReduceCalories.isGone = true
            }

            is CalculationTextState.NeedAdd -> {
                binding.tvCalculation.isVisible = true
                binding.btnAutoReduceCalories.isVisible = true
                binding.tvCalculation.text = buildCaloriesSpannable(
                    prefix = "You need to add ",
                    calories = state.calories.toString(),
                    postfix = " more calories",
                    colorRes = ContextCompat.getColor(context, R.color.nutrition_planner_color_accent)
                )
                binding.btnAutoReduceCalories.text = state.buttonLabel
            }

            is CalculationTextState.NeedRemove -> {
                binding.tvCalculation.isVisible = true
                binding.btnAutoReduceCalories.isVisible = true
                binding.tvCalculation.text = buildCaloriesSpannable(
                    prefix = "You need to remove ",
                    calories = state.calories.toString(),
                    postfix = " more calories",
                    colorRes = Color.RED
                )
                binding.btnAutoReduceCalories.text = state.buttonLabel
            }
        }
    }

    /**
     * colorRes carries an already resolved color int, not a resource id. Only the calories number
     * is colored.
     */
    private fun buildCaloriesSpannable(prefix: String, calories: String, postfix: String, colorRes: Int): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(prefix)
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading over text appended after it,
            // so the postfix stays uncolored.
            append(calories, ForegroundColorSpan(colorRes), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(postfix)
        }
    }

    /**
     * Rebuilds the data set on each call, with one single-value stacked entry per day at index +
     * 0.5. With the 0..7 axis and centered labels, each bar sits under its day label, and a bar
     * width of 0.9 leaves a 0.1 gap between neighbors.
     */
    private fun updateBarChart(binding: FragmentVerticalChartsBinding, weekDayData: ImmutableList<DayNutritionData>) {
        val entries = weekDayData.mapIndexed { index, data ->
            val centeredValue = index + 0.5f
            BarEntry(centeredValue, floatArrayOf(data.calories))
        }

        // A hex color that fails to parse is logged and replaced by a fixed fallback color, so one
        // bad entry does not stop the chart from rendering.
        val colors = weekDayData.map { dayData ->
            try {
                Color.parseColor(dayData.barColorHex)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                Color.parseColor("#337F7F7F")
            }
        }

        val dataSet = BarDataSet(entries, "").apply {
            setColors(colors)
            setDrawIcons(false)
            setDrawValues(false)
        }

        binding.chartConsumptionGraph.apply {
            this.data = BarData(dataSet).apply {
                barWidth = 0.9f
            }

            // The axis is pinned to 0..7 again on every refresh, so the seven slots stay fixed
            // whatever data is set.
            xAxis.apply {
                axisMinimum = 0f
                axisMaximum = 7f
            }

            // Any highlighted bar is cleared on each redraw, so a tapped bar does not stay
            // highlighted across state updates.
            isSelected = false
            highlightValues(null)

            // notifyDataSetChanged recomputes the chart's bounds from the new data, then
            // invalidate schedules the redraw.
            notifyDataSetChanged()
            invalidate()
        }
    }

    /**
     * Entry i of weekDayData drives lock icon i, Monday first. getOrNull ignores entries past the
     * seventh, and icons beyond a shorter list keep their previous visibility.
     */
    private fun updateLockOverlays(binding: FragmentVerticalChartsBinding, weekDayData: ImmutableList<DayNutritionData>) {
        val lockViews = listOf(
            binding.lockMon, binding.lockTue, binding.lockWed,
            binding.lockThu, binding.lockFri, binding.lockSat, binding.lockSun
        )
        weekDayData.forEachIndexed { index, dayData ->
            lockViews.getOrNull(index)?.isVisible = dayData.isLocked
        }
    }

    /**
     * Errors and effects are checked separately, so one state can show an error dialog and also
     * run an effect. Each is reported to the view model as consumed right after it is acted on.
     */
    internal fun handleUiState(binding: FragmentVerticalChartsBinding, state: VerticalChartsUiState) {
        when (state) {
            is VerticalChartsUiState.Error -> {
                showErrorDialog(state.error)
                viewModel.onErrorConsumed()
            }

            VerticalChartsUiState.StandBy,
            is VerticalChartsUiState.Success -> Unit
        }

        when (val effect = state.effect) {
            VerticalChartsUiEffect.NavigateBack -> {
                // Going back through the activity's back dispatcher lets registered back callbacks
                // run. Without an activity nothing happens, but the effect is still reported as
                // consumed.
                activity?.onBackPressedDispatcher?.onBackPressed()
                viewModel.onEffectConsumed()
            }
            VerticalChartsUiEffect.ShowEditCaloriesDialog -> {
                showEditCaloriesDialog()
                viewModel.onEffectConsumed()
            }
            is VerticalChartsUiEffect.ShowTourStep -> {
                showChartViewTour(binding, effect.step)
                viewModel.onEffectConsumed()
            }
            null -> Unit
        }
    }

    /**
     * Empty or non-numeric input gives null from toFloatOrNull and is dropped with no feedback.
     * The keyboard allows decimals but sets no sign flag, and any parsed number, including 0, is
     * passed on.
     */
    private fun showEditCaloriesDialog() {
        val context = context ?: return
        val editText = EditText(context).apply {
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        AlertDialog.Builder(context)
            .setTitle("Edit calories")
            .setView(editText)
            .setPositiveButton("OK") { _, _ ->
                val value = editText.text.toString().toFloatOrNull()
                if (value != null) {
                    viewModel.onEditCaloriesConfirmed(value)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Maps each error type to an alert. NeedUnlock and LockDay have a confirm button that calls
     * back into the view model; the others can only be dismissed. No dialog appears when the
     * fragment has no context.
     */
    private fun showErrorDialog(dialog: AdvancedDietErrorDialog) {
        val context = context ?: return

        when (dialog) {
            is AdvancedDietErrorDialog.CaloriesOutOfRange -> {
                AlertDialog.Builder(context)
                    .setMessage("Calories must be between ${dialog.min} and ${dialog.max}.")
                    .setPositiveButton("OK", null)
                    .show()
            }

            is AdvancedDietErrorDialog.AutoReduceUnlock -> {
                AlertDialog.Builder(context)
                    .setMessage("Auto reduce is only available when editing the whole week.")
                    .setPositiveButton("OK", null)
                    .show()
            }

            AdvancedDietErrorDialog.IncorrectInput -> {
                AlertDialog.Builder(context)
                    .setMessage("Incorrect input")
                    .setPositiveButton("OK", null)
                    .show()
            }

            AdvancedDietErrorDialog.NeedUnlock -> {
                AlertDialog.Builder(context)
                    .setMessage("You need to unlock all days to edit the weekly summary.")
                    .setPositiveButton("Unlock") { _, _ ->
                        viewModel.onUnlockAllConfirmed()
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            }

            AdvancedDietErrorDialog.LockDay -> {
                AlertDialog.Builder(context)
                    .setMessage("This day is locked. Unlock and edit?")
                    .setPositiveButton("Unlock and edit") { _, _ ->
                        viewModel.onUnlockDayConfirmed()
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            }

            is AdvancedDietErrorDialog.SaveFailed -> {
                AlertDialog.Builder(context)
                    .setMessage(dialog.message)
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    /**
     * First of three tour steps, each started from the previous step's click: chart view, then bar
     * layout, then the slider panel, ending with onTourConsumed. The step key is appended to each
     * overlay id.
     */
    private fun showChartViewTour(binding: FragmentVerticalChartsBinding, key: Int) {
        val activity = activity ?: return

        // The overlay targets chartView, so the chart view is shown and the override panel hidden
        // before the overlay appears.
        if (!binding.chartView.isVisible) {
            binding.chartView.isVisible = true
            binding.overrideView.isGone = true
        }

        IntroViewHelper.show(
            activity = activity,
            itemOverlay = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay1(
                binding.chartView,
                "showChartViewTour_$key"
            ),
            onClickListener = {
                showBarChartTour(binding, key)
            }
        )
    }

    private fun showBarChartTour(binding: FragmentVerticalChartsBinding, key: Int) {
        val activity = activity ?: return
        // The step is reported complete as soon as the second overlay starts; with no activity,
        // nothing is reported.
        viewModel.onTourStepCompleted(key)

        // Switches to the override panel so the sliders targeted by the last step are on screen.
        // The next rendered state applies isOverrideViewVisible again.
        if (binding.chartView.isVisible) {
            binding.chartView.isGone = true
            binding.overrideView.isVisible = true
        }

        IntroViewHelper.show(
            activity = activity,
            itemOverlay = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay2(
                binding.barLayout,
                "showBarChartTour_$key"
            ),
            onClickListener = {
                showSliderBarsTour(binding, key)
            }
        )
    }

    private fun showSliderBarsTour(binding: FragmentVerticalChartsBinding, key: Int) {
        val activity = activity ?: return

        IntroViewHelper.show(
            activity = activity,
            itemOverlay = NpXmlViewOverlayGenerator.createAdvancedDietSettingOverlay3(
                binding.overrideView,
                "showSliderBarsTour_$key"
            ),
            onClickListener = {
                viewModel.onTourConsumed()
            }
        )
    }

    /**
     * The binding is released before super, so this field stops holding the destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
