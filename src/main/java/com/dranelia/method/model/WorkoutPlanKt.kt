/*
 * Helpers that give workout exercises group codes, parse such codes off names, and read or flip
 * mark-as-complete state. flattenExerciseList numbers each pager's exercises through
 * getExerciseCode and joins them, while splitExerciseName strips a code again using
 * REGEX_EXERCISE_CODE.
 */
@file:JvmName("WorkoutPlanKt")

package com.dranelia.method.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.getUppercaseLetterByIndex
import com.dranelia.method.log.printDebugStackTrace

/**
 * Matches a leading code such as "A1." or "2.1.", meaning a letter with digits or dot-joined
 * numbers, then one or more dots and any spaces.
 */
const val REGEX_EXERCISE_CODE = "^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*"
const val NORMAL_SET_CODE = "1"

/**
 * A null receiver gives an empty list; each returned entry is a copy carrying its new code and
 * rewritten name.
 */
fun ArrayList<ArrayList<Exercise>>?.flattenExerciseList(newCodeSeparator: String = ":"): ArrayList<Exercise> {
    val result = arrayListOf<Exercise>()
    // Only non-empty pagers advance the group code (A, B, C,...)
    var pagerCode = 0
    this?.forEach { exercisesForEachPager ->
        val exercises = arrayListOf<Exercise>()
        exercisesForEachPager.forEachIndexed { index, exercise ->
            val number = pagerCode.getExerciseCode(index)
            exercises.add(
                exercise.copy(
                    code = number,
                    exerciseName = exercise.transformExerciseName(inputCode = number, newSeparator = newCodeSeparator)
                )
            )
        }
        if (exercises.isNotEmpty()) {
            result.addAll(exercises)
            pagerCode++
        }
    }
    return result
}

fun Int.getExerciseCode(index: Int): String {
    return when(val groupCode = getUppercaseLetterByIndex(this)) {
        // When no letter comes back, group 27 at index 0 gets the code "2.1".
        null -> "${this-25}.${index+1}" /*For pager beyond Z groups*/
        else -> "${groupCode}${index+1}"
    }
}

/**
 * Counts exercises across all pagers that were added or are custom; a null workout gives 0.
 */
fun Workout?.getAddedExercisesNumber(): Int {
    val newExercises = this?.exerciseList
    var count = 0
    newExercises?.forEach { exercisesForEachPager ->
        exercisesForEachPager.forEach { exercise ->
            if (exercise.wasAdded == true || exercise.isExerciseCustom()) count++
        }
    }
    return count
}

fun String?.splitExerciseName(pattern: Regex = Regex(REGEX_EXERCISE_CODE)): Pair<String, String?> {
    var code = ""
    var name: String? = this?.trim()
    if (name.isNullOrBlank()) {
        return Pair("", "")
    }
    try {
        val matches = pattern.findAll(name)
        if (matches.count() > 0) {
            // For "A1. Squat" the match trims to "A1.", so the code becomes "A1" and the name
            // "Squat".
            val match = matches.first().value.trim()
            if (match.length > 1) {
                code = match.dropLast(1)
                name = name.substringAfter(match).trim()
            } else if (match.length == 1) {
                name = name.substring(1)
            }
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
    return Pair(code, name)
}

fun Exercise.isMarkedAsComplete(): Boolean {
    // True on the first set whose trimmed flag reads true in any letter case; a null list or no
    // such set ends in false.
    return markCompleteSets?.forEach {
        if (it?.isCompleted?.trim().toBoolean()) {
            return true
        }
    }.run { false }
}

fun Exercise.copyWithToggleMarkCompletedValue(): Exercise {
    if (this.exerciseKind != ExerciseType.MARK_AS_COMPLETE) {
        return this
    }
    if (this.markCompleteSets.isNullOrEmpty()) {
        return this.copy(markCompleteSets = arrayListOf(MarkCompleteSet("true")))
    }
    this.markCompleteSets?.forEach {
        val isCompleted = it?.isCompleted
        if (isCompleted != null) {
            // The first non-null flag decides: "true" becomes a single "false" set, anything else
            // a single "true" set.
            return when(isCompleted.trim().lowercase()) {
                "true" -> this.copy(markCompleteSets = arrayListOf(MarkCompleteSet("false")))
                else -> this.copy(markCompleteSets = arrayListOf(MarkCompleteSet("true")))
            }
        }
    }
    return this.copy(markCompleteSets = arrayListOf(MarkCompleteSet("true")))

}
