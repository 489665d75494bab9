/*
 * Holds a previous weight as ready-to-show strings; getWeightDisplay joins weight and unit with
 * one space, so mock() gives "82 Kg".
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

data class PreviousWeightUiModel(
    val date: String,
    val unit: String,
    val weight: String,
){
    fun getWeightDisplay(): String = "$weight $unit"

    companion object {
        fun default(): PreviousWeightUiModel {
            return PreviousWeightUiModel("", "", "")
        }

        fun mock(): PreviousWeightUiModel {
            return PreviousWeightUiModel("29 Mar", "Kg", "82")
        }
    }
}
