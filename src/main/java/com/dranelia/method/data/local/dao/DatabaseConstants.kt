package com.dranelia.method.data.local.dao

import com.dranelia.method.data.local.entities.TABLE_WORKOUT_BODY_PARTS
import com.dranelia.method.data.local.entities.TABLE_WORKOUT_EXERCISE_STYLES
import com.dranelia.method.data.local.entities.TABLE_WORKOUT_LIBRARY

/**
 * Table names the workout queries use; the workout tables keep their names from the entities.
 */
object DatabaseConstants {
    const val TABLE_WORKOUTS = TABLE_WORKOUT_LIBRARY
    const val TABLE_WORKOUT_DRAFT_ENTITY = "edited_workouts"
    const val TABLE_WORKOUTS_EXERCISE_STYLES = TABLE_WORKOUT_EXERCISE_STYLES
    const val TABLE_WORKOUT_EXERCISE_BODY_PART = TABLE_WORKOUT_BODY_PARTS
}
