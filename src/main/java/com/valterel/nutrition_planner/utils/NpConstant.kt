/*
 * Holds the float calorie bounds, zero and 6000, as compile-time constants.
 */
package com.valterel.nutrition_planner.utils

object NpConstant {
    const val MIN_CALORIES = 0.toFloat()
    const val MAX_CALORIES = 6000.toFloat()

}
