package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import kotlin.math.round

/**
 * Keeps the macro slider lock flags and the per-day override values keyed by lastSelected, and
 * passes updated calculations to the presenter.
 */
class VerticalChartsProvider {

    private var carbs: Float = 0f
    private var protein: Float = 0f
    private var fat: Float = 0f

    private var lockSliders = HashMap<String, Boolean>()
    private var lastSelected: String = ""
    /**
     * Values are Any because the fat and carbs overrides store an Int when the entry is capped and
     * a Float otherwise, so readers must handle both.
     */
    private var mapWeakDays = HashMap<String, HashMap<String, Any>>()
    private var presenter: VerticalChartsPresenter? = null

    companion object {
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

        @JvmStatic
        private fun showResetCaloriesDialog(context: Context, provider: VerticalChartsProvider) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Reset custom calories?")
            builder.setMessage("Recommended macros will be set")
            // The positive button only dismisses; the negative "Unlock" button is the one that
            // calls unlockDay("all").
            builder.setPositiveButton("Cancel") { di, _ ->
                di.dismiss()
            }
            builder.setNegativeButton("Unlock") { di, _ ->
                provider.unlockDay("all")
                di.dismiss()
            }
            builder.create().show()
        }

        @JvmStatic
        private fun applyFatOverride(
            provider: VerticalChartsProvider,
            text: EditText,
            calc: NutritionCalculation?,
            di: DialogInterface,
            x: Int
        ) {
            // The input dialog closes first, so a parse failure shows the error dialog on its own.
            di.dismiss()
            try {
                // Slider calories converted to grams of fat (9 kcal per gram)
                val maxCalories =
                    provider.presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 9
                // An entry above the limit is capped: the stored value becomes the limit and the
                // fat share becomes 100.
                if (maxCalories < text.text.toString().toFloat().roundToIntOrZero()) {
                    provider.mapWeakDays[provider.lastSelected]?.set(
                        "fat", maxCalories
                    )
                    calc?.percentage?.fat = 100f
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    // extraPercentage goes to carbs if that keeps carbs non-negative, otherwise to
                    // protein. If both would go negative, carbs is zeroed, extraPercentage is read
                    // again, and protein takes it or is floored at 0.
                    if ((calc?.percentage?.carbs ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.carbs =
                            (calc?.percentage?.carbs ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.carbs = 0.0f
                        val temp2 = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + temp2 >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + temp2
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                } else {
                    provider.mapWeakDays[provider.lastSelected]?.set(
                        "fat", text.text.toFloatOrZero()
                    )
                    // This equals entered / limit * 100, rounded. With a 200 g limit and 50 g
                    // entered, 100 - (150 / 200) * 100 = 25.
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
                        val temp2 = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + temp2 >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + temp2
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                    // This is the last write to total.fat, so the rounded entered grams replace
                    // whatever the recalculation put there.
                    calc?.total?.fat = round(text.text.toString().toFloat())
                }
                // Fat stays locked at the entered value while carbs and protein remain adjustable.
                provider.lockSliders["protein"] = false
                provider.lockSliders["carbs"] = false
                provider.lockSliders["fat"] = true
                // With a null calc every step above does nothing, and null is stored here.
                DietDataStorage.instance.newNutritionCalculation = calc
                provider.presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
            } catch (e: Exception) {
                provider.showDialog(
                    DietDiaLogType.INCORRECT_INPUT_TYPE,
                    null
                )
            }
        }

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
                // An entry above the limit is capped: the stored value becomes the limit and the
                // carbs share becomes 100.
                if (maxCalories < text.text.toString().toFloat().roundToIntOrZero()) {
                    provider.mapWeakDays[provider.lastSelected]?.set(
                        "carbs", maxCalories
                    )
                    calc?.percentage?.carbs = 100f
                    val percentage = calc?.percentage?.extraPercentage ?: 0f
                    // extraPercentage goes to fat first, then to protein. If both would go
                    // negative, fat is zeroed, extraPercentage is read again, and protein takes it
                    // or is floored at 0.
                    if ((calc?.percentage?.fat ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.fat =
                            (calc?.percentage?.fat ?: 0f) + percentage
                    } else if ((calc?.percentage?.protein ?: 0f) + percentage >= 0.0f) {
                        calc?.percentage?.protein =
                            (calc?.percentage?.protein ?: 0f) + percentage
                    } else {
                        calc?.percentage?.fat = 0.0f
                        val temp2 = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + temp2 >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + temp2
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                } else {
                    provider.mapWeakDays[provider.lastSelected]?.set(
                        "carbs", text.text.toFloatOrZero()
                    )
                    // This equals entered / limit * 100, rounded. With a 450 g limit and 90 g
                    // entered, the share is 20.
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
                        val temp2 = calc?.percentage?.extraPercentage ?: 0f
                        if ((calc?.percentage?.protein ?: 0f) + temp2 >= 0.0f) {
                            calc?.percentage?.protein =
                                (calc?.percentage?.protein ?: 0f) + temp2
                        } else {
                            calc?.percentage?.protein = 0.0f
                        }
                    }
                    calc?.recalculateWithPercentage()
                    // This is the last write to total.carbs, so the rounded entered grams replace
                    // the recalculated value.
                    calc?.total?.carbs = round(text.text.toString().toFloat())
                }
                provider.lockSliders["protein"] = false
                // Carbs stays locked at the entered value while fat and protein remain adjustable.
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
}
