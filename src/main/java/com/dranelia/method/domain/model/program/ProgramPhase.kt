/*
 * Describes one program phase with its text, sample workouts and optional live status; every field
 * is nullable, so readers must handle absence.
 */
package com.dranelia.method.domain.model.program

data class ProgramPhase(
        val phaseId: String?,
        val phaseTitle: String?,
        val notes: String?,
        val overview: String?,
        val workoutSamples: List<WorkoutSample>?,
        val isCompleted: Boolean? = null,
        val isLive: Boolean? = null,
        val liveWeekNumber: String? = null,
        val publishDate: String? = null,
        val totalWeek: Int? = null
    )
