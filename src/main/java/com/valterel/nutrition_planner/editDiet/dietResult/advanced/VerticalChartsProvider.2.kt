package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.view.View
import androidx.core.view.isVisible
import com.valterel.nutrition_planner.editDiet.DietDataStorage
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
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.google.android.material.slider.Slider

// Click and slider handlers for the targets; each works on the provider's own state.
class VerticalChartsProvider {

    private var blockClick = false
    private var caloriesCount = 0
    private var lastSelected: String = ""
    private var selectDays = ArrayList<Int>()
    private var mapWeakDays = HashMap<String, HashMap<String, Any>>()
    private var presenter: VerticalChartsPresenter? = null

    private fun onFirstMacrosSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        macrosSliderValueChanged(slider, value, fromUser)
    }

    private fun onSecondMacrosSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        macrosSliderValueChanged(slider, value, fromUser)
    }

    private fun onEditClick(view: View) {
        showDialog(EDIT, null)

    }

    private fun onOverrideDataClick(view: View) {
        DietDataStorage.instance.apply {
            newNutritionCalculation = calculation?.nutritionCalculation?.copy()
        }
        presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
    }

    private fun onSaveClick(view: View) {
        if (blockClick) return
        // The button text works as the save mode. The override toggle sets it, and each override
        // branch sets it back to SAVE_START_PLAN so the next click saves the plan.
        when (presenter?.save_and_start?.text) {
            SAVE_START_PLAN.value -> saveRequest()
            SAVE_WEEK.value -> {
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

    private fun onOverrideToggleClick(view: View) {
        if (presenter?.chartView?.isVisible == true) {
            // When 7 is selected, a lock on any entry blocks overriding, and the "Weekly Summary"
            // entry is not skipped here.
            if (
                selectDays.contains(7))
                for (i in mapWeakDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    if (lock) {
                        showDialog(NEED_UNLOCK, null)
                        return
                    }
                }
            // A missing entry for lastSelected counts as unlocked.
            val lock = mapWeakDays[lastSelected]?.get("lockDay") as? Boolean ?: false
            if (lock) {
                showDialog(LOCK_DAY, null)
                return
            }
            presenter?.chartView?.visibility = View.GONE
            presenter?.overrideView?.visibility = View.VISIBLE
            // This text decides which branch onSaveClick takes.
            if (selectDays.contains(7)) {
                presenter?.save_and_start?.text = SAVE_WEEK.value
            } else {
                presenter?.save_and_start?.text = SAVE_LOCK_THESE_DAYS.value
            }

            presenter?.tvCalculation?.visibility = View.GONE
            presenter?.btnAutoReduceCalories?.apply {
                visibility = View.GONE
            }
        } else {
            // The calculation text is refreshed before the chart is shown again.
            setCalculationText()
            presenter?.chartView?.visibility = View.VISIBLE
            presenter?.overrideView?.visibility = View.GONE
            presenter?.save_and_start?.text = SAVE_START_PLAN.value
        }
    }

    private fun onGuideClick(view: View) {
        startGuide("button")
    }

    private fun onBackClick(view: View) {
        getActivity()?.onBackPressed()
    }

    private fun onAutoReduceClick(view: View) {
        if (blockClick) return
        // Example: 1003 left calories and 2 locked days give 1003 / 5 = 200 per unlocked day, so 3
        // calories are dropped by integer division.
        val leftedCalories = caloriesCount
        var lockDays = 0
        for (i in mapWeakDays) {
            val lock = i.value["lockDay"] as? Boolean ?: false
            // The "Weekly Summary" entry is not a day, so a lock on it does not count towards the
            // seven.
            if (lock && i.value["selectDay"] != "Weekly Summary")
                lockDays++
        }
        // The guard keeps the divisor at 1 or more: with all seven days locked, the dialog asks to
        // unlock one instead of dividing by zero.
        if (lockDays < 7) {
            // Integer share of the left calories for every unlocked day
            val okCalories = (leftedCalories / (7 - lockDays)).toFloat()
            if (presenter?.tvCalculation?.text.toString().contains("add")) {
                for (i in mapWeakDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    val calories = i.value["calories"] as? Float ?: 0f
                    // Every unlocked day is checked before any is changed, so one day going over
                    // 6000 leaves the whole map untouched.
                    val sum = calories + okCalories.orZero()
                    val day = i.value["selectDay"]
                    val notLock = lock.not()
                    if (sum > 6000 && notLock && day != "Weekly Summary") {
                        showDialog(CALORIES_MORE_6K_OR_0, null)
                        return
                    }
                }
                // This runs only when no unlocked day would pass 6000, so each unlocked day gets
                // the same share.
                for (i in mapWeakDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    if (!lock && i.value["selectDay"] != "Weekly Summary") {
                        val calories = i.value["calories"] as? Float ?: 0f
                        i.value["calories"] = calories + okCalories
                    }
                }
                setDiagramData(lastSelected)
                updateChart()
                setSliderChartData(lastSelected, false)
                calculateAndChangeCaloriesValue(ADD)
            }

            // Both checks read the current label text, so one click applies whichever of "add" and
            // "remove" that text contains.
            if (presenter?.tvCalculation?.text.toString().contains("remove")) {
                for (i in mapWeakDays) {
                    val lock = i.value["lockDay"] as? Boolean ?: false
                    val calories =
                        okCalories - (i.value["calories"] as? Float
                            ?: 0f)

                    // diff equals the day's calories minus the share. Example: 150 calories and a
                    // share of 200 give -50, so the dialog is shown and no day is reduced below
                    // zero.
                    val diff = 0 - calories
                    val day = i.value["selectDay"]

                    if (!lock && diff < 0 && day != "Weekly Summary") {
                        showDialog(CALORIES_MORE_6K_OR_0, null)
                        return
                    }
                }
                // As with adding, every day is checked before any is changed, so the map is never
                // left partly reduced.
                for (i in mapWeakDays) {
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

            presenter?.tvCalculation?.visibility = View.GONE
            presenter?.btnAutoReduceCalories?.apply {
                visibility = View.GONE
            }
        } else {
            showDialog(AUTO_REDUCE_UNLOCK, null)
        }
    }
}
