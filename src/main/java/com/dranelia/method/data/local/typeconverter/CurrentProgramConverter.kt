/*
 * Lets Room store a WorkoutGoal or WorkoutCalendarPlan in one text column by writing it as JSON
 * with Gson and reading it back, with a to-string and from-string pair for each type. A null value
 * is written as the text "null", which parses back to null. Malformed text makes Gson throw to the
 * caller, because nothing here catches it.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CurrentProgramConverter {

    @TypeConverter
    fun fromWorkoutGoalToString(workoutGoal: WorkoutGoal?): String {
        return Gson().toJson(workoutGoal)
    }

    @TypeConverter
    fun toWorkoutGoalFromString(json: String?): WorkoutGoal?{
        val listType: Type = TypeToken.getParameterized(WorkoutGoal::class.java).type?: return null
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromWorkoutCalendarPlanToString(workoutCalendarPlan: WorkoutCalendarPlan?): String {
        return Gson().toJson(workoutCalendarPlan)
    }

    @TypeConverter
    fun toWorkoutCalendarPlanFromString(json: String?): WorkoutCalendarPlan?{
        val listType: Type = TypeToken.getParameterized(WorkoutCalendarPlan::class.java).type?: return null
        return Gson().fromJson(json, listType)
    }

}
