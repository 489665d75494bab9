/*
 * Immutable snapshot of the about form, with numbers kept as raw text and defaults of Male, empty
 * strings, Cm and Kg.
 */
package com.valterel.nutrition_planner.editDiet.about.uiData

import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.editDiet.HeightUnit
import com.valterel.nutrition_planner.editDiet.WeightUnit

data class EditAboutUiData(
    val gender: Gender = Gender.Male,
    val age: String = "",
    val heightValue: String = "",
    val heightUnit: HeightUnit = HeightUnit.Cm,
    val weightValue: String = "",
    val weightUnit: WeightUnit = WeightUnit.Kg
)
