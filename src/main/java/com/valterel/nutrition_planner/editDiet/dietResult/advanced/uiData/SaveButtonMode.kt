/*
 * Save button modes, each carrying the fixed label text shown on its button.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

enum class SaveButtonMode(val label: String) {
    SAVE_START_PLAN("Save & Start Plan"),
    SAVE_WEEK("Save Week"),
    SAVE_LOCK_THESE_DAYS("Save & Lock These Days")
}
