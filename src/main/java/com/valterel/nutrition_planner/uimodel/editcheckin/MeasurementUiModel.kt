/*
 * Carries the body-measurement form state: a unit, a flag for showing the neck field, and six
 * editable text fields. default gives a centimetre form with all fields empty, while mock gives
 * inch values with the cursor placed after each two-digit entry.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Every property is a var, so values can be reassigned in place as well as replaced through copy;
 * each TextFieldValue keeps both the text and its selection.
 */
data class MeasurementUiModel(
    var unit: MeasurementUnitType,
    var isShowNeck: Boolean,
    var arm: TextFieldValue,
    var thigh: TextFieldValue,
    var waist: TextFieldValue,
    var hip: TextFieldValue,
    var neck: TextFieldValue,
    var chest: TextFieldValue
) {
    companion object {
        fun default(): MeasurementUiModel {
            return MeasurementUiModel(
                unit = MeasurementUnitType.CM,
                isShowNeck = false,
                arm = TextFieldValue(text = ""),
                thigh = TextFieldValue(text = ""),
                waist = TextFieldValue(text = ""),
                hip = TextFieldValue(text = ""),
                neck = TextFieldValue(text = ""),
                chest = TextFieldValue(text = "")
            )
        }
        /**
         * TextRange(2) is a collapsed selection at offset 2, so the cursor sits at the end of each
         * two-character value such as "15".
         */
        fun mock(): MeasurementUiModel {
            return MeasurementUiModel(
                unit = MeasurementUnitType.INCH,
                isShowNeck = false,
                arm = TextFieldValue(text = "15", selection = TextRange(2)),
                thigh = TextFieldValue(text = "26", selection = TextRange(2)),
                waist = TextFieldValue(text = "36", selection = TextRange(2)),
                hip = TextFieldValue(text = "47", selection = TextRange(2)),
                neck = TextFieldValue(text = "58", selection = TextRange(2)),
                chest = TextFieldValue(text = "69", selection = TextRange(2))
            )
        }
    }
}
