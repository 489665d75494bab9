/*
 * Stores a WorkoutGoal and a WorkoutCalendarPlan in Room as JSON text and reads them back. Each
 * type has a writer and a reader that build a fresh Gson on every call and share no state.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CurrentProgramConverter {

    /**
     * Gson writes a null goal as the text "null", which toWorkoutGoalFromString reads back as
     * null.
     */
    @TypeConverter
    fun fromWorkoutGoalToString(workoutGoal: WorkoutGoal?): String =
        Gson().toJson(workoutGoal)

    @TypeConverter
    fun toWorkoutGoalFromString(json: String?): WorkoutGoal? {
        val type = TypeToken.getParameterized(WorkoutGoal::class.java).type ?: return null
        return Gson().fromJson<WorkoutGoal>(json, type)
    }

    @TypeConverter
    fun fromWorkoutCalendarPlanToString(workoutCalendarPlan: WorkoutCalendarPlan?): String =
        Gson().toJson(workoutCalendarPlan)

    @TypeConverter
    fun toWorkoutCalendarPlanFromString(json: String?): WorkoutCalendarPlan? {
        val type = TypeToken.getParameterized(WorkoutCalendarPlan::class.java).type ?: return null
        return Gson().fromJson<WorkoutCalendarPlan>(json, type)
    }


}
