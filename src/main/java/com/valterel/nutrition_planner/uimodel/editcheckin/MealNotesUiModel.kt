/*
 * Holds a dated note as two plain strings and supplies sample data: mocks builds six entries over
 * two date labels, and mocksGroup buckets them by their date string.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

data class MealNotesUiModel(val date: String = "", val notes: String = "") {
    companion object {
        /**
         * groupBy matches dates by exact string and keeps first-seen order, so the sample yields
         * two keys with three notes each.
         */
        fun mocksGroup(): Map<String, List<MealNotesUiModel>> { return mocks().groupBy { it.date } }
        fun mocks(): List<MealNotesUiModel> { return listOf(
            MealNotesUiModel(
                date = "1 April, Mon",
                notes = "Note 1"
            ),
            MealNotesUiModel(
                date = "1 April, Mon",
                notes = "Note 2"
            ),
            MealNotesUiModel(
                date = "1 April, Mon",
                notes = "Note 3"
            ),
            MealNotesUiModel(
                date = "2 April, Tue",
                notes = "Note 1"
            ),
            MealNotesUiModel(
                date = "2 April, Tue",
                notes = "Note 2"
            ),
            MealNotesUiModel(
                date = "2 April, Tue",
                notes = "Note 3"
            )
        ) }
    }
}
