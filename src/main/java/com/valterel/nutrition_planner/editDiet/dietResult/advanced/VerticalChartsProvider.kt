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
import kotlin.math.roundToInt

class VerticalChartsProvider(private val controller: VerticalChartsFragment) {

    private var presenter: VerticalChartsPresenter? = null

    private var nutrition: NutritionCalculation? = null
    private var instance: DietDataStorage? = null

    private var selectDays = arrayListOf<Int>()
    private var lockSliders = hashMapOf<String, Boolean>()
    private var proteinPercent = 10f
    private var carbsPercent = 80f
    private var fatPercent = 10f

    private var yValueGroup1 = arrayListOf<BarEntry>()
    private var barDataSet: BarDataSet? = null
    private var program = MutableLiveData<WorkoutGoal>()

    private var mapWeakDays = hashMapOf<String, HashMap<String, Any>>()
    private var mapWee = hashMapOf<String, Any>()
    private var mapMon = hashMapOf<String, Any>()
    private var mapTue = hashMapOf<String, Any>()
    private var mapWed = hashMapOf<String, Any>()
    private var mapThu = hashMapOf<String, Any>()
    private var mapFri = hashMapOf<String, Any>()
    private var mapSat = hashMapOf<String, Any>()
    private var mapSun = hashMapOf<String, Any>()


    private var calories = 2001f
    private var protein = 8f
    private var carbs = 82f
    private var fat = 10f

    private var colorDefault: String = "#337F7F7F"
    private var colorEditLock: String = "#801FC09E"
    private var colorSelected: String = "#1FC09E"
    private var lastSelected: String = "Weekly Summary"
    private var caloriesCount: Int = 0
    private var arrColors: ArrayList<String>?=null

    private var chart: BarChart? = null
    private var showGuidKey: Int = 0
    private var blockClick: Boolean = false


    init {
        presenter = VerticalChartsPresenter(controller)

        // An edited calculation takes precedence over the stored base calculation.
        nutrition = DietDataStorage.instance.newNutritionCalculation
            ?: DietDataStorage.instance.calculation?.nutritionCalculation
        instance = DietDataStorage.instance

        val json = DietDataManager.instance.getJson("calendar_program")
        json?.let {
            program.value = Gson().fromJson(json, WorkoutGoal::class.java)
        }

        setData()
        initTargets()

        // 7 is the index that convertToDaysInt maps to "Weekly Summary", so the week view starts
        // selected.
        selectDays.add(7)
        // Carbs and fat listeners compare against false, so a missing key blocks their updates.
        // These entries must exist before any slider fires.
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

        chart = presenter?.chartConsumptionGraph

        weekGraphData()

        startGuide("start")
    }

    // Sizes each day's lock view by how far that day's calories lie from the chart's maximum.
    private fun calculateLayoutOfLocks() {
        val maxCalories = chart?.barData?.yMax ?: 0f

        (0 until 7).forEachIndexed { index, _ ->
            val day = convertToDaysInt(index)
            val dayValue = mapWeakDays[day]

            // With no bars yMax is 0, so the divisor falls back to 1 and the ratio becomes the
            // day's negated calories.
            val maxValue = if (maxCalories == 0f) null else maxCalories
            val valueLast = maxCalories - dayValue?.get("calories").toFloatOrZero()
            val procent = valueLast / (maxValue ?: 1f)

            // A ratio of 0, where the day equals the maximum, takes the else branch and also
            // yields 500. With max 2500 and a day at 2000, the ratio is 0.2 and the height is 500
            // - 100 = 400.
            val index2 = if (procent > 0) 500 - (abs(procent) * 500).toInt()
            else 500 + (abs(procent) * 500).toInt()

            // Heights never drop below 140, so far-below-max days keep a visible lock.
            val viewHeight = if (index2 < 140) 140 else index2

            val view = convertToDaysView(index)
            view?.let {
                val lp = it.layoutParams
                lp.height = viewHeight
                it.layoutParams = lp
            }

        }

    }

    private fun calculateAndChangeCaloriesValue(action: RecommendButtonActionType) {
        val value = presenter?.chartView?.caloriesValue

        when (action) {
            RecommendButtonActionType.ADD -> {
                // A missing displayed value counts as 0. The step size is caloriesCount, and
                // REMOVE is not clamped at zero.
                val newValue = (value.orZero() + caloriesCount)
                presenter?.chartView?.setCaloriesTextAfterCalculate(newValue.orZero().toString())
            }
            RecommendButtonActionType.REMOVE -> {
                val newValue = (value.orZero() - caloriesCount)
                presenter?.chartView?.setCaloriesTextAfterCalculate(newValue.orZero().toString())
            }
        }
        // The text is updated before updateCaloriesValue runs with the same action.
        updateCaloriesValue(action)
    }

    /**
     * Bar x positions sit at half steps (0.5 for Mon through 6.5 for Sun). Matching is exact float
     * equality, and any other x selects the weekly summary.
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

    private fun getActivity(): FragmentActivity? {
        return controller.getSafeActivityV2()
    }

    private fun getContext(): Context? {
        return controller.context
    }

    private fun initTargets() {
        presenter?.overrideSlider?.addOnChangeListener { _, value, _ ->
            val instance = DietDataStorage.instance

            // The editable calculation is created from the base one on the first change, so all
            // slider edits land in newNutritionCalculation.
            instance.newNutritionCalculation = DietDataStorage.instance.newNutritionCalculation
                ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            val calculations = DietDataStorage.instance.newNutritionCalculation
            // Zero clears every total and percentage directly instead of passing 0 to
            // overrideCalories.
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

            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
        }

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

        presenter?.backArrowTopCarbs?.setOnClickListener {
            getActivity()?.finish()
        }

        presenter?.infoButton?.setOnClickListener {
            showDialog(DietDiaLogType.INFO, null)
        }

        presenter?.editButton?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        presenter?.save_and_start?.setOnClickListener {
            // setData runs first so the progress bars and dialog read current values. A null
            // calorie total reaches the dialog as the text "null".
            setData()
            presenter?.setOverrideProgress(nutrition)
            showDialog(DietDiaLogType.SAVE, nutrition?.total?.calories?.roundToInt().toString())
        }

        presenter?.reset?.setOnClickListener {
            val instance = DietDataStorage.instance
            // Reset discards edits by replacing the edited calculation with a copy of the base
            // before the dialog opens.
            instance.newNutritionCalculation =
                DietDataStorage.instance.calculation?.nutritionCalculation?.copy()
            showDialog(DietDiaLogType.RESET, null)
        }

        presenter?.editCaloriesTV?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        presenter?.edit_calories_img?.setOnClickListener {
            showDialog(DietDiaLogType.EDIT, null)
        }

        presenter?.btnAutoReduceCalories?.setOnClickListener {
            showDialog(DietDiaLogType.LIMIT, nutrition?.total?.calories?.roundToInt().toString())
        }

    }
}
