package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import java.util.ArrayList
import java.util.HashMap

class VerticalChartsProvider {

    /**
     * These lateinit fields must be set before resultToSave runs. Otherwise the first access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mapWeakDays :HashMap<String,HashMap<String,Any>>
    private lateinit var selectDays: ArrayList<Int>
    private lateinit var colorEditLock: String

    private var presenter: VerticalChartsPresenter? = null
    var calories = 0f
    var protein = 0f
    var carbs = 0f
    var fat = 0f
    var proteinPercent = 0f
    var carbsPercent = 0f
    var fatPercent = 0f

    // Copies the new nutrition values (or the setup calculation's values if reading them fails)
    // into the week summary fields and the per-day maps, then refreshes the screen.
    private fun resultToSave(key: SaveButtonActionType) {
        // For SAVE_WEEK the loop body never uses the current day, so the outcome is the same
        // however many days are selected. With no selected days nothing is written, but the
        // refresh below still runs.
        selectDays.forEach {
            // The converted value is a key into mapWeakDays and is used only by the lock branch.
            val day = convertToDaysInt(it)
            when (key) {
                SaveButtonActionType.SAVE_WEEK ->{
                    // The setup calculation's values are used only when reading or converting the
                    // new values throws. A null along the ?. chain reaches toFloatOrZero instead
                    // of throwing.
                    try {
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
                    mapWeakDays.forEach {
                        // The fallback is decided per entry, so different days can end up holding
                        // values from different sources.
                        try {
                            // These writes change the per-day maps in place, so anything else
                            // holding the same maps sees the new values.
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
                        // A day with no entry in mapWeakDays is skipped without notice. If a read
                        // throws partway through, the keys already written stay set and the error
                        // is only logged, so color and lockDay may be missing.
                        mapWeakDays[day]?.run{
                            this["calories"] = (DietDataStorage.instance.newNutritionCalculation?.total?.calories).toFloatOrZero()
                            this["protein"] = (DietDataStorage.instance.newNutritionCalculation?.total?.protein).toFloatOrZero()
                            this["carbs"] = (DietDataStorage.instance.newNutritionCalculation?.total?.carbs).toFloatOrZero()
                            this["fat"] = (DietDataStorage.instance.newNutritionCalculation?.total?.fat).toFloatOrZero()
                            this["proteinPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.protein).toFloatOrZero()
                            this["carbsPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.carbs).toFloatOrZero()
                            this["fatPercent"] = (DietDataStorage.instance.newNutritionCalculation?.percentage?.fat).toFloatOrZero()
                            this["color"] = colorEditLock
                            this["lockDay"] = true
                        }
                    }catch (e: Exception){printDebugStackTrace(e)}
                }
                else -> {}
            }
        }
        // The week summary is rebuilt first, so the text, diagram, chart and lock layout all read
        // the values written above.
        updateSummaryDataWeek()
        setCalculationText()
        setDiagramData("Weekly Summary")
        updateChart()
        calculateLayoutOfLocks()
        // This uses the same title that was passed to setDiagramData.
        presenter?.weekdayTV?.text = "Weekly Summary"
    }


}
