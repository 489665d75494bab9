package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.app.AlertDialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.github.mikephil.charting.charts.BarChart

class VerticalChartsProvider {

    //-----------Local values-----------//
    private var presenter: VerticalChartsPresenter? = null
    private var chart: BarChart? = null
    private var showGuidKey: Int = 0
    private var caloriesCount: Int = 0
    /**
     * Each day entry holds color, lockDay, calories and selectDay (its own key). "Weekly Summary"
     * has a "days" list instead of selectDay, so comparisons of selectDay against lastSelected are
     * never equal for it.
     */
    private var mapWeakDays: HashMap<String, HashMap<String,Any>> = hashMapOf(
        Pair("Mon", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Mon"))),
        Pair("Tue", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Tue"))),
        Pair("Wed", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Wed"))),
        Pair("Thu", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Thu"))),
        Pair("Fri", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Fri"))),
        Pair("Sat", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Sat"))),
        Pair("Sun", hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("selectDay", "Sun"))),
        Pair("Weekly Summary",  hashMapOf<String, Any>(Pair("color", Constants.colorDefault),Pair("lockDay", false),Pair("calories", 0f), Pair("days", arrayListOf<Pair<String,Any>>())))
    )
    private var lastSelected: String = ""
    private var selectDays = arrayListOf<Int>()
    private var colorSelected = Constants.colorSelected
    private var colorDefault = Constants.colorDefault
    private var colorEditLock = Constants.colorEditLock
    //--------------------------------//

    private fun showDefaultDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Dranelia Method")
        builder.setMessage("Unlock any day for complete this action!")
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    private fun showCaloriesRangeDialog(context: Context, low: Int, high: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Dranelia Method")
        builder.setMessage("Calories should be between $low and $high")
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * A nonzero "guide_key" from preferences replaces the in-memory step counter. "start" shows
     * the tour only until guide_advanced is set; "button" advances a step on every call.
     */
    private fun startGuide(key: String) {
        context?.let {
            val sharedPreferences = it.getSharedPreferences("SHARED_NAME_STRING", Context.MODE_PRIVATE)
            val isEnabled = sharedPreferences.getBoolean("guide_advanced", false)
            val savedKey = sharedPreferences.getInt("guide_key", 0)
            if (savedKey != 0) showGuidKey = savedKey
            when(key) {
                "start" -> {
                    if (!isEnabled) {
                        showGuidKey += 1
                        presenter?.showChartViewTour(showGuidKey)
                        sharedPreferences.edit()?.putBoolean("guide_advanced", true)?.apply()
                    }
                }
                "button" -> {
                    showGuidKey += 1
                    presenter?.showChartViewTour(showGuidKey)
                    sharedPreferences.edit()?.putBoolean("guide_advanced", true)?.apply()
                }
            }
        }
    }

    /**
     * "one" unlocks only lastSelected. "all" reloads everything from storage, preferring
     * newNutritionCalculation over the stored calculation's nutritionCalculation, and returns the
     * view to the weekly summary.
     */
    private fun unlockDay(key: String) {
        when (key) {
            "one" -> {
                mapWeakDays[lastSelected]?.set("lockDay", false)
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
                // Runs after both setData calls, so the summary is computed from the freshly
                // loaded days.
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
     * Any action other than ADD subtracts. For example, a summary of 2000 with caloriesCount 50
     * gives 2050 on ADD and 1950 otherwise. A missing value becomes "null", which parses to null
     * and then to 0.
     */
    private fun updateCaloriesValue(action: RecommendButtonActionType) {
        val calVal = ((mapWeakDays["Weekly Summary"]?.get("calories")).toString()).toFloatOrNull().orZero()
        val calculation = when(action) {
            RecommendButtonActionType.ADD -> calVal + caloriesCount.toString().toFloatOrNull().orZero()
            else -> calVal - caloriesCount.toString().toFloatOrNull().orZero()
        }
        mapWeakDays["Weekly Summary"]?.set("calories", calculation.orZero())

    }

    private fun updateChart() {
        selectDays.clear()
        var selectColor = "Adjusting"
        for (day in 0..6){
            // A day counts as selected only if it has the selected color and is not locked.
            if (mapWeakDays[convertToDaysInt(day)]?.get("color") == colorSelected && (mapWeakDays[convertToDaysInt(day)]?.get("lockDay") != true)) {
                selectDays.add(day)
                selectColor += " ${mapWeakDays[convertToDaysInt(day)]?.get("selectDay")},"
            }
        }

        // When the last-picked day is locked, the label shows only that day, if it is selected.
        // Every other day is reset to the default or edit-lock color. The last-picked day keeps
        // its current color.
        if(mapWeakDays[lastSelected]?.get("lockDay") == true) {
            if (mapWeakDays[lastSelected]?.get("color") == colorSelected) selectColor = "Adjusting ${mapWeakDays[lastSelected]?.get("selectDay")},"
            mapWeakDays.forEach {
                val lockDay = it.value["lockDay"] as? Boolean ?: false
                if ((!lockDay) && (it.value["selectDay"] != lastSelected)) it.value["color"] = colorDefault
                if ((lockDay) && (it.value["selectDay"] != lastSelected)) it.value["color"] = colorEditLock
            }
        }else {
            mapWeakDays.forEach {
                val lockDay = it.value["lockDay"] as? Boolean == true
                if (lockDay) it.value["color"] = colorEditLock
            }
        }
        var selectedDay = "Weekly Summary"
        // The label is unchanged when no day qualified. In that case index 7 in selectDays marks
        // the weekly summary, beside the day indexes 0..6.
        if (selectColor == "Adjusting") {
            selectColor = selectedDay
            setDiagramData(selectedDay)
            selectDays.add(7)
        } else {
            // Drops the trailing comma, so "Adjusting Mon, Wed," becomes "Adjusting Mon, Wed".
            selectColor = selectColor.dropLast(1)
            selectedDay = lastSelected
            setDiagramData(selectedDay)
        }

        for (number in 0..6){
            // INVISIBLE rather than GONE keeps each lock icon's layout space.
            if (mapWeakDays[convertToDaysInt(number)]?.get("lockDay") == true) convertToDaysView(number)?.visibility = View.VISIBLE
            else convertToDaysView(number)?.visibility = View.INVISIBLE
        }
        presenter?.weekdayTV?.text = selectColor
        // With n selected days the label is 8 + 5n characters long. Seven days (43) use 12sp, six
        // (38) use 14sp, four or five (28, 33) use 16sp, and up to three (23) use 18sp.
        if(selectColor.length > 38) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        else if(selectColor.length > 34) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        else if(selectColor.length > 26) presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        else presenter?.weekdayTV?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        setChartData(
            mapWeakDays["Mon"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Tue"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Wed"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Thu"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Fri"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Sat"]?.get("calories").toFloatOrZero(),
            mapWeakDays["Sun"]?.get("calories").toFloatOrZero()
        )

        // Clears any bar highlight left from the previous selection before the chart redraws with
        // the new values.
        chart?.isSelected = false
        chart?.highlightValues(null)
        chart?.notifyDataSetChanged()
    }

    private fun updateDietPlanDotNet(setupInfo: String) {
        NPDotNetApiClient.updateUserDietPlanSetup(
            setupInfo,
            DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    // The loading dialog is dismissed on both outcomes, before the activity-state
                    // check, so it never stays up.
                    CircleLoadingDialog.dismiss()
                    // Posted before finishing so listeners reload the plan even if the activity is
                    // already going away.
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    activity?.let {
                        // The activity may have closed while the request was running, so it is
                        // neither finished again nor used to show a message.
                        if (!it.isDestroyed && !it.isFinishing) {
                            it.finish()
                        }
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    activity?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            with(Extension) {
                                // A blank or missing server message falls back to the generic
                                // error string.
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
     * Same callback flow as the .NET path, but no auth key is passed.
     */
    private fun updateDietPlanPhp(setupInfo: String) {
        NPApiClient.saveAdvanced(
            setupInfo,
            object : NPApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    activity?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            it.finish()
                        }
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    activity?.let {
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
}
