/*
 * Maps a stored unit string to a unit by matching each entry's value case-insensitively; null or
 * unknown input falls back to CM.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

enum class MeasurementUnitType(val value: String) {
    INCH("inches"), CM("cm");

    companion object {
        fun fromValue(value: String?): MeasurementUnitType {
            return entries.firstOrNull {
                it.value.equals(
                    value,
                    ignoreCase = true
                )
            } ?: CM
        }
    }
}
