/*
 * Holds one completed workout for the calendar; toUiData never sets isDeleting, so it stays false
 * after mapping.
 */
package com.dranelia.method.ui.forum.model

import java.time.LocalDate

data class CalendarCompletedWorkoutUiItem(
    val uiId: Int = 0,
    val workoutId: Long = -1L,
    val workoutName: String = "",
    val workoutDescription: String = "",
    val createdAt: String = "",
    val createdAtInterval: Long = -1L,
    val workoutCover: String = "",
    val localDate: LocalDate = LocalDate.now(),
    val isDeleting: Boolean = false,
)
