package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.google.android.material.slider.Slider

/**
 * Rebalances the diet's protein, carbs and fat percentages when a slider moves, and hands the
 * result to the presenter's bars.
 */
class VerticalChartsProvider(
        private var presenter: VerticalChartsPresenter?
) {
    private var protein = 0f
    private var carbs = 0f
    private var fat = 0f
    private lateinit var lockSliders: HashMap<String, Boolean>

    private var instance = DietDataStorage.instance

    // Reacts when the user moves a macro slider and rebalances the protein, carbs and fat
    // percentages of the new nutrition calculation.
    private fun macrosSliderValueChanged(slider: Slider, progress: Float, fromUser: Boolean) {
        // Slider changes made in code are ignored, so setting slider values programmatically never
        // triggers a rebalance.
        if (fromUser) {
            // The first user move seeds the working calculation from a copy of the stored one.
            // Later moves keep building on that working copy. If both are null, every step below
            // does nothing and the bars receive null.
            DietDataStorage.instance.newNutritionCalculation = DietDataStorage.instance.newNutritionCalculation
                ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

            var tempNutritionCalculation = DietDataStorage.instance.newNutritionCalculation


            // the moved slider takes its value, the remaining percentage is pushed onto the other macros
            when (slider) {
                presenter?.overrideSliderProtein -> {
                    // lockSliders is lateinit, so it must be assigned before the first user move
                    // or this throws.
                    lockSliders["protein"] = false

                    tempNutritionCalculation?.percentage?.protein = progress
                    // Carbs absorb extraPercentage first, then fat. For example, extraPercentage
                    // -10 with carbs 50 gives carbs 40. A macro that cannot absorb it without
                    // going negative is set to 0.
                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.carbs ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.carbs = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.carbs
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                            ?: 0f)
                    } else {
                        tempNutritionCalculation?.percentage?.carbs = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.fat = 0f
                        }
                    }
                }

                presenter?.overrideSliderCarbs -> {
                    lockSliders["carbs"] = false
                    tempNutritionCalculation?.percentage?.carbs = progress

                    // Moving carbs pushes the difference onto fat first, then protein.
                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.fat ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.fat = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.fat
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                            ?: 0f)
                    } else {
                        tempNutritionCalculation?.percentage?.fat = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.protein = 0f
                        }
                    }
                }

                presenter?.overrideSliderFat -> {
                    lockSliders["fat"] = false
                    tempNutritionCalculation?.percentage?.fat = progress
                    // Moving fat pushes the difference onto carbs first, then protein.
                    if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.carbs ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.carbs = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.carbs
                            ?: 0f)
                    } else if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                        tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                            ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                            ?: 0f)
                    } else {
                        tempNutritionCalculation?.percentage?.carbs = 0f
                        if ((tempNutritionCalculation?.percentage?.extraPercentage ?: 0f) + (tempNutritionCalculation?.percentage?.protein ?: 0f) >= 0f) {
                            tempNutritionCalculation?.percentage?.protein = (tempNutritionCalculation?.percentage?.extraPercentage
                                ?: 0f) + (tempNutritionCalculation?.percentage?.protein
                                ?: 0f)
                        } else {
                            tempNutritionCalculation?.percentage?.protein = 0f
                        }
                    }
                }
            }
            // This runs only after all three percentages are settled, so the recalculation sees
            // the final split.
            tempNutritionCalculation?.recalculateWithPercentage()
            DietDataStorage.instance.newNutritionCalculation = tempNutritionCalculation

            // The bars always show the working calculation, not the stored one.
            presenter?.overrideDataBars = DietDataStorage.instance.newNutritionCalculation
        }
    }
}
