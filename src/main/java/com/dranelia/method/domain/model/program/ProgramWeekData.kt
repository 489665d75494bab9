/*
 * Groups a program's title, text and per-week sample workouts under a required id.
 */
package com.dranelia.method.domain.model.program

data class ProgramWeekData(
    val id: String,
    val title: String? = null,
    val overview: String? = null,
    val notes: String? = null,
    val weeks: List<ProgramWeekSampleData>? = null
)
