/*
 * Holds one strength-set row: its label and code, light- and dark-theme label colours, and
 * editable rep and weight fields. Two flags, shouldFadeIn and isSlidingToLeft, carry the row's
 * animation state.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_DARK
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_LIGHT

@Immutable
data class EditHistoryStrengthSetUiData(
    val setText: String = "",
    val setCode: String = "1",
    val lightSetColor: Color = EDIT_HISTORY_SET_TEXT_LIGHT,
    val darkSetColor: Color = EDIT_HISTORY_SET_TEXT_DARK,
    val totalRepsFieldValue: TextFieldValue = TextFieldValue(),
    val totalWeightsFieldValue: TextFieldValue = TextFieldValue(),
    val shouldFadeIn: Boolean = true,
    val isSlidingToLeft: Boolean = false,
) {
    /**
     * Worked cases: a setCode of "1", "" or "  " gives true, and "2" gives false. Because setCode
     * defaults to "1", a default instance counts as a normal set.
     */
    val isNormalSet: Boolean get() = setCode == "1" || setCode.isBlank()
}
