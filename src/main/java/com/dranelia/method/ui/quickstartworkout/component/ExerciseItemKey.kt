/*
 * Adapts a key function taking an index and an exercise into a lookup by index alone, reading the
 * exercise from the given list, so an index outside the list fails.
 */
package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

class ExerciseItemKey(
    private val key: (Int, QSWExerciseUiData) -> Any,
    private val items: List<QSWExerciseUiData>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
