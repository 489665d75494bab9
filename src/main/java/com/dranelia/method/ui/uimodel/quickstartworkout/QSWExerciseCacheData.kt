/*
 * Mirrors QSWExerciseUiData field for field as a cacheable data class that holds sets as a plain
 * List. toUiData turns a cached copy back into UI data, and from builds one from UI data, so the
 * two types round-trip. A field added to either type must be added to both mappings, or it is
 * dropped on conversion.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.setup.WeightUnit
import kotlinx.collections.immutable.toImmutableList

/**
 * The defaults mark an empty entry: id -1 with empty code and name. calculatorInputDataJson keeps
 * the calculator input as a JSON string and is copied through unparsed.
 */
data class QSWExerciseCacheData(
    val isInitial: Boolean = false,
    val index: Int = 0,
    val id: Int = -1,
    val code: String = "",
    val name: String = "",
    val type: ExerciseType = ExerciseType.STRENGTH,
    val video: QSWVideoUiData = QSWVideoUiData(),
    val description: String = "",
    val weightUnit: WeightUnit = WeightUnit.KG,
    val sets: List<QSWSetUiData> = emptyList(),
    val userNotes: QSWUserNotesUiData = QSWUserNotesUiData(),
    val calculatorInputDataJson: String = "", // json
    val restTime: Long = 0,
    val exerciseTime: Long = 0,
    val isAdded: Boolean = false
) {
    /**
     * Copies every field unchanged except sets, which is wrapped with toImmutableList.
     */
    fun toUiData() = QSWExerciseUiData(
        isInitial = isInitial,
        index = index,
        id = id,
        code = code,
        name = name,
        type = type,
        video = video,
        description = description,
        weightUnit = weightUnit,
        sets = sets.toImmutableList(),
        userNotes = userNotes,
        calculatorInputDataJson = calculatorInputDataJson,
        restTime = restTime,
        exerciseTime = exerciseTime,
        isAdded = isAdded
    )

    companion object {
        // Reverses toUiData. toList copies sets into a new list, while video and userNotes stay
        // shared by reference.
        fun from(uiData: QSWExerciseUiData): QSWExerciseCacheData {
            return QSWExerciseCacheData(
                isInitial = uiData.isInitial,
                index = uiData.index,
                id = uiData.id,
                code = uiData.code,
                name = uiData.name,
                type = uiData.type,
                video = uiData.video,
                description = uiData.description,
                weightUnit = uiData.weightUnit,
                sets = uiData.sets.toList(),
                userNotes = uiData.userNotes,
                calculatorInputDataJson = uiData.calculatorInputDataJson,
                restTime = uiData.restTime,
                exerciseTime = uiData.exerciseTime,
                isAdded = uiData.isAdded
            )
        }
    }
}
