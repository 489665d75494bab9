/*
 * Height unit choices, each paired with its lowercase text form.
 */
package com.valterel.nutrition_planner.editDiet

enum class HeightUnit(var value: String) {
    Inches("inches"),
    Cm("cm")
}
