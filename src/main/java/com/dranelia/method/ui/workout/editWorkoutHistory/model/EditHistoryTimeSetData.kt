/*
 * Holds the editable state of one timed set row: its set label, code and colours, minutes and
 * seconds fields, and animation flags.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

data class EditHistoryTimeSetData(
    val setText: String = "",
    val setCode: String = "1",
    val lightSetColor: Color = Color.Black,
    val darkSetColor: Color = Color.Black,
    val minutesField: TextFieldValue = TextFieldValue(),
    val secondsField: TextFieldValue = TextFieldValue(),
    val shouldFadeIn: Boolean = true,
    val isSlidingToLeft: Boolean = false
) {
    /**
     * A blank code counts as a normal set, as does the default code "1".
     */
    fun isNormalSet(): Boolean = setCode == "1" || setCode.isBlank()
}
