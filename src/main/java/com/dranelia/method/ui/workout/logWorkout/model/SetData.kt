/*
 * Represents one logged set as one of four sealed variants, so a when over SetData can cover every
 * case without an else branch.
 */
package com.dranelia.method.ui.workout.logWorkout.model

sealed class SetData {
    data class Strength(
        val setNo: Int = 1,
        val repsCount: Int = 0,
        val weight: Int = 0
    ) : SetData()

    data class Time(
        val setNo: Int = 1,
        val timeInSeconds: Int = 0,
        val timeText: String = ""
    ) : SetData()

    /**
     * Unlike Strength and Time, this variant has no set number.
     */
    data class Cardio(
        val timeInSeconds: Int = 0,
        val timeText: String = ""
    ) : SetData()

    data class MarkAsComplete(
        val completed: Boolean = false
    ) : SetData()
}
