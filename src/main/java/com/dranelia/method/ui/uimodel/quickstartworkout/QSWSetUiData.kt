/*
 * Holds the editable state of one workout set row, covering both rep and weight entry and a timer,
 * and converts it into stored set records. A set counts as normal when its setCode is "1" or
 * blank, and a normal set is complete only when both text fields hold non-blank text. The three
 * timer flags combine with completedTime to give the ready, running, paused and completed states
 * used for display.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData

val SET_TEXT_LIGHT = Color(0xFF002019)
val SET_TEXT_DARK = Color(Color.White.value)

data class QSWSetUiData(
    val setText: String = "",
    val lightTextColor: Color = SET_TEXT_LIGHT,
    val darkTextColor: Color = SET_TEXT_DARK,
    val rep: TextFieldValue = TextFieldValue(),
    val weight: TextFieldValue = TextFieldValue(),
    val completedTime: Long = 0L,
    val time: Long = 0L,
    val timeDisplay: String = "",
    val setCode: String = "1",
    val isTimerInReady: Boolean = false,
    val isTimerInProgress: Boolean = false,
    val isTimerCompleted: Boolean = false
) {
    /**
     * A Normal Set's set code is 1 (or blank)
     * */
    fun isNormalSet(): Boolean {
        return setCode == "1" || setCode.isBlank()
    }

    fun isNormalSetCompleted(): Boolean {
        return rep.text.isNotBlank() && weight.text.isNotBlank()
    }

    fun isNormalSetRepAndWeightEmpty(): Boolean {
        return rep.text.isBlank() && weight.text.isBlank()
    }

    fun isNormalSetRepEmpty(): Boolean {
        return rep.text.isBlank()
    }

    fun isNormalSetWeightEmpty(): Boolean {
        return weight.text.isBlank()
    }

    fun isTimedSetCompleted(): Boolean {
        return isTimerCompleted
    }

    // Completed wins over the progress flags, so timeDisplay "01:30" with isTimerCompleted gives
    // "01:30 Completed" even if isTimerInProgress is still true.
    fun getTimerStatusText(): String {
        return if (isTimerCompleted) {
            "$timeDisplay Completed"
        } else if (isTimerInProgress || isTimerInReady) {
            "In Progress"
        } else {
            timeDisplay
        }
    }

    // Paused means time has been recorded while none of the three flags is set, for example
    // completedTime 45 with all flags false.
    fun isTimerPaused(): Boolean {
        return completedTime > 0L && !isTimerInReady && !isTimerInProgress && !isTimerCompleted
    }

    // The timer stays visible while ready, running or paused with recorded time, and is hidden
    // once it is completed.
    fun isTimerVisible(): Boolean {
        return (isTimerInReady || isTimerInProgress || completedTime > 0L) && !isTimerCompleted
    }

    fun isTimerActivated(): Boolean {
        return isTimerInReady || isTimerInProgress || isTimerCompleted
    }

    // Rep and weight text is passed on as entered, so blank fields stay blank strings.
    fun toNormalExerciseSet(): StrengthSetData {
        return StrengthSetData(
            setNo = setText,
            setCode = setCode,
            totalReps = rep.text,
            total_weights = weight.text
        )
    }

    // completedTime is stored as its decimal string, so 45L becomes "45", and rep and weight are
    // not carried over.
    fun toTimedExerciseSet(): TimeSetData {
        return TimeSetData(
            setNo = setText,
            setCode = setCode,
            completedTime = completedTime.toString()
        )
    }
}
