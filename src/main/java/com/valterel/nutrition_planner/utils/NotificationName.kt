/*
 * Enumerates named notifications; ReloadNutritionPlan is the only constant defined.
 */
package com.valterel.nutrition_planner.utils

enum class NotificationName {
    ReloadNutritionPlan
}
