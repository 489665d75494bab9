/*
 * Mutable unit and value pair, both nullable and null by default.
 */
package com.valterel.nutrition_planner.editDiet

data class UnitValue(
    var unit: String? = null,
    var value: String? = null
)
