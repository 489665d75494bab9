/*
 * Holds a workout note's text with its timestamp and display string.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.Note

data class QSWUserNotesUiData(
    val notes: String = "",
    val date: Long = 0L,
    val dateDisplay: String = ""
) {
    /**
     * Blank or whitespace-only text gives null, so no empty Note is created, and dateDisplay is
     * not carried over.
     */
    fun toUserNote(): Note? {
        return if (notes.isBlank()) {
            null
        } else {
            Note(
                timestamp = date,
                note = notes
            )
        }
    }
}
