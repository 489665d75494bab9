/*
 * Holds a new weight entry with its unit label and a precomputed difference string, and formats
 * both for display by appending the unit.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

data class NewWeightUiModel(
    val unit: String,
    val weight: TextFieldValue,
    val weightDifference: String
) {
    /**
     * Blank input returns an empty string rather than a lone unit; for example, text "82" with
     * unit "Kg" gives "82 Kg".
     */
    fun getWeightNewDisplay(): String {
        return if (weight.text.isBlank()) "" else "${weight.text} $unit"
    }

    /**
     * The difference is shown as given, so "-1" with "Kg" becomes "-1 Kg", and no sign is added.
     */
    fun getWeightDifferenceDisplay(): String {
        return if (weightDifference.isBlank()) "" else "$weightDifference $unit"
    }

    companion object {
        fun default(): NewWeightUiModel {
            return NewWeightUiModel(
                unit = "",
                weight = TextFieldValue(text = ""),
                weightDifference = ""
            )
        }

        fun mock(): NewWeightUiModel {
            return NewWeightUiModel(
                unit = "Kg",
                weight = TextFieldValue(text = "82", selection = TextRange(2)),
                weightDifference = "-1"
            )
        }
    }
}
