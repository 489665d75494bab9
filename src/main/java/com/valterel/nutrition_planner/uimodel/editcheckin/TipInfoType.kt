/*
 * Enumerates four kinds of tip as plain constants with no attached data.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

enum class TipInfoType{
    SLEEP_QUALITY,
    MOOD,
    APPETITE,
    ACTIONABLE_GOAL
}
