package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ManageOwnWorkoutViewModel : BaseAppViewModel() {

    private val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())

    private fun publishExercises() {
        syncExerciseKeys()
        val data = buildExercisesUiData()
        _uiModel.update {
            // Edit mode never shows the empty state.
            val showEmptyState = !it.isEditMode && data.isEmpty()
            it.copy(
                showEmptyState = showEmptyState,
                exercises = data
            )
        }
    }

    private fun updateExercisesCodeInPlace(exercises: List<DraftOwnExerciseData>) {
        // Starting at -1 leaves rows before the first zero-set row unlabelled.
        var exerciseIndex = -1
        exercises.forEach { item ->
            val setCount = item.setsCount ?: return@forEach
            // A set count of 0 starts a new exercise group
            if (setCount == 0) exerciseIndex += 1
            if (exerciseIndex >= 0) {
                // The second group's zero-set row becomes "B1".
                item.setText = "${getPrefixByIndex(exerciseIndex)}${setCount + 1}"
            }
        }
    }

    companion object {
        private val AtoZLetters: List<Char> = ('A'..'Z').toList()

        /** Prefix letter for exercise index (0 → A, 1 → B, …; beyond the letters → Z<index>). */
        fun getPrefixByIndex(index: Int): String = if (index in 0 until AtoZLetters.size)
            AtoZLetters[index].toString() else
            "Z$index"

        /**
         * @param position index of the exercise (or superset row) when applicable; for **sets** it
         * selects the exercise row whose prefix the new set should reuse.
         */
        fun nextPrefix(
            currentExercises: List<DraftOwnExerciseData>,
            key: String,
            position: Int?,
        ): String = when (key) {
            "exercise" -> {
                val exercisePrefix = when {
                    position != null -> {
                        // Positions 0 to 25 map to letters; from 26 on, numbering restarts, so 26
                        // gives "1.1".
                        if (position < 26)
                            ('A' + position).toString() else "${position - 25}."
                    }

                    else -> {
                        val last = currentExercises.lastOrNull() ?: return "A1"
                        val setText = last.setText ?: return "A1"
                        val first = setText.trim().firstOrNull() ?: return "A1"
                        val code = first.code
                        // The range stops before 'Z', so a last row starting with 'Z' or a digit
                        // goes to the numbered form. "C2" gives "D", "3.1" gives "4." and "Z5"
                        // gives "1.".
                        when (code) {
                            in 'A'.code..<'Z'.code -> (code + 1).toChar().toString()
                            else -> "${(first.toString().toIntOrNull() ?: 0) + 1}."
                        }
                    }
                }
                "${exercisePrefix}1"
            }

            "sets" -> nextSuperSetCode(
                currentExercises = currentExercises,
                position = position
            )

            else -> "A1"
        }

        fun nextSuperSetCode(
            currentExercises: List<DraftOwnExerciseData>,
            position: Int?,
        ): String {
            // A null or out-of-range position falls back to "A1".
            val setText = currentExercises.getOrNull(position ?: -1)?.setText ?: return "A1"
            val text = setText.toCharArray()
            if (text.size < 2) return "A1"
            val prefix = text.first()
            val isNum = prefix.isDigit()
            // A digit prefix is written as "N.k", so the set digit sits at index 2, while a letter
            // prefix "Ak" has it at index 1. Only that one character is read: "B3" gives "B4" and
            // "2.1" gives "2.2".
            val lastItem = (if (isNum) text.getOrNull(2) else text.getOrNull(1))?.toString()
                ?.toIntOrNull() ?: 0
            return "${if (isNum) "$prefix." else prefix}${lastItem + 1}"
        }
    }
}
