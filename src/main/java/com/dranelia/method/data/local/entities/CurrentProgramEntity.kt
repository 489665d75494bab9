/*
 * Stores the current goal, program and calendar plan as one Room row; without autoGenerate, rows
 * built with the default id all share key 0.
 */
package com.dranelia.method.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal

@Entity(
    tableName = TABLE_CURRENT_PROGRAM
)
data class CurrentProgramEntity(
    @PrimaryKey
    val id: Int = 0,
    val goalInfo: WorkoutGoal? = null,
    val programInfo: WorkoutGoal? = null,
    val workoutPlan: WorkoutCalendarPlan? = null,
)
