/*
 * Converts workout data for Room: lists of Workout and Exercise, exercise styles, body parts and
 * nullable integers, each written with Gson.toJson and read back through a matching type token.
 * The Workout and Exercise readers return ArrayList and have no catch, so bad text throws to the
 * caller. The later readers return null for blank text or parse errors, and the style and body
 * part readers also drop null entries.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class WorkoutTypeConverter {

    /**
     * toJson writes a null list as the text "null", which the matching reader parses back to null.
     */
    @TypeConverter
    fun fromListWorkoutToString(workoutList: List<Workout>?): String {
        return Gson().toJson(workoutList)
    }

    @TypeConverter
    fun toListWorkoutFromString(json: String?): ArrayList<Workout>?{
        val listType: Type = TypeToken.getParameterized(ArrayList::class.java, Workout::class.java).type?: return null
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromListExerciseToString(exerciseList: List<Exercise>?): String {
        return Gson().toJson(exerciseList)
    }

    @TypeConverter
    fun toListExerciseFromString(json: String?): ArrayList<Exercise>?{
        // The token is built on ArrayList so that the collection Gson creates matches the
        // ArrayList return type.
        val listType: Type = TypeToken.getParameterized(ArrayList::class.java, Exercise::class.java).type?: return null
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromWorkoutExerciseStylesToJson(recommendedPrograms: List<WorkoutExerciseStyleEntity>?): String {
        return Gson().toJson(recommendedPrograms)
    }

    @TypeConverter
    fun fromJsonToWorkoutExerciseStyles(json: String?): List<WorkoutExerciseStyleEntity>?{
        if(json.isNullOrBlank()) return null
        val listType: Type = TypeToken.getParameterized(List::class.java, WorkoutExerciseStyleEntity::class.java).type?: return null
        return try {
            // Elements are read as nullable so that JSON nulls survive parsing, and filterNotNull
            // then removes them; for example, [{a}, null, {b}] becomes a two-item list.
            Gson().fromJson<List<WorkoutExerciseStyleEntity?>>(json, listType)?.filterNotNull()
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromWorkoutBodyPartsToJson(recommendedPrograms: List<WorkoutBodyPartEntity>?): String {
        return Gson().toJson(recommendedPrograms)
    }

    @TypeConverter
    fun fromJsonToWorkoutBodyParts(json: String?): List<WorkoutBodyPartEntity>?{
        if(json.isNullOrBlank()) return null
        val listType: Type = TypeToken.getParameterized(List::class.java, WorkoutBodyPartEntity::class.java).type?: return null
        return try {
            Gson().fromJson<List<WorkoutBodyPartEntity?>>(json, listType)?.filterNotNull()
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromListIntValuesToJson(values: List<Int?>?): String {
        return Gson().toJson(values)
    }

    @TypeConverter
    fun fromJsonToListIntValues(json: String?): List<Int?>?{
        if(json.isNullOrBlank()) return null
        // An anonymous TypeToken subclass captures List<Int?>, so numbers come back as Int rather
        // than Double, and nulls stay in place: [1,null,3] reads as 1, null, 3.
        val listType: Type = object: TypeToken<List<Int?>>(){}.type
        return try {
            Gson().fromJson<List<Int?>>(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

}
