/*
 * Lists the fields an About error can flag; an error state carries a set of these.
 */
package com.valterel.nutrition_planner.editDiet.about.uiState

enum class EditAboutErrorType {
    Age,
    Height,
    Weight
}
