/*
 * Lists the three save-button actions, each carrying its label text in value.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

enum class SaveButtonActionType(var value: String) {
    SAVE_WEEK("Save Week"),
    SAVE_LOCK_THESE_DAYS("Save & Lock These Days"),
    SAVE_START_PLAN("Save & Start Plan")
}
