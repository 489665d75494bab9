/*
 * Lists the kinds of diet dialog, each paired with a label string held in its mutable value
 * property.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

enum class DietDiaLogType(var value: String) {
    EDIT("Edit"),
    INCORRECT_INPUT_TYPE("Incorrect Input Type"),
    ERROR("Error"),
    LOCK_DAY("Lock day"),
    NEED_UNLOCK("Need Unlock"),
    AUTO_REDUCE_UNLOCK("Auto Reduce Unlock"),
    CALORIES_MORE_6K_OR_0("Calories more 6k or 0")
}
