/*
 * Holds one workout set's editable rep and weight text, its number, times and timer flags. It
 * answers filled-or-blank and timer-state questions from those values and converts the row into an
 * ExerciseSet or a TimedExerciseSet.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.TimedExerciseSet

data class QSWSetUiModel(
    var number: Int = 0,
    val rep: TextFieldValue = TextFieldValue(),
    var weight: TextFieldValue = TextFieldValue(),
    var completedTime: Long = 0,
    var time: Long = 0,
    var timeDisplay: String = "",
    val isTimerInReady: Boolean = false,
    val isTimerInProgress: Boolean = false,
    val isTimerCompleted: Boolean = false
) {
    fun isNormalSetCompleted(): Boolean {
        // Blank includes whitespace-only text, so a field holding only spaces counts as not
        // entered.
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

    fun getTimerStatusText(): String {
        // Completed wins over the other flags, e.g. timeDisplay "01:30" gives "01:30 Completed";
        // ready and in progress both show "In Progress"; with no flag set only timeDisplay shows.
        return if (isTimerCompleted) {
            "${timeDisplay} Completed"
        } else {
            if (isTimerInProgress || isTimerInReady) {
                "In Progress"
            } else {
                timeDisplay
            }
        }
    }

    fun isTimerRunning(): Boolean {
        // A set flagged both in progress and completed counts as not running.
        return isTimerInProgress && !isTimerCompleted
    }

    fun isTimerActivated(): Boolean {
        return isTimerInReady || isTimerInProgress || isTimerCompleted
    }

    fun toNormalExerciseSet(): ExerciseSet {
        // The number becomes a decimal string, and the fourth argument is always empty.
        return ExerciseSet(
            number.toString(),
            rep.text,
            weight.text,
            ""
        )
    }

    fun toTimedExerciseSet(): TimedExerciseSet {
        // Sends completedTime rather than time, both as decimal strings; number 3 gives count "3".
        return TimedExerciseSet(
            time = completedTime.toString(),
            count = number.toString()
        )
    }
}
