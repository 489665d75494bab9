package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

class ExerciseItemType(
    private val items: List<QSWExerciseUiData>
) : (Int) -> Any? {
    // Items have no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws IndexOutOfBoundsException here rather than returning null.
        items[index]
        return null
    }
}
