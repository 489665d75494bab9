/*
 * Converts workout fields for Room between objects and JSON text: lists of Workout, Exercise,
 * exercise styles, body parts and Int values. Every writer calls Gson.toJson directly, so a null
 * list is stored as the text "null". The Workout and Exercise readers parse straight into
 * ArrayList and do not catch parse errors. The remaining readers return null for null or blank
 * text and log and swallow parse errors. The style and body-part readers also drop null elements.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WorkoutTypeConverter {

    @TypeConverter
    fun fromListWorkoutToString(workoutList: List<Workout>?): String =
        Gson().toJson(workoutList)

    /**
     * The declared type is ArrayList, so Gson builds an ArrayList<Workout> directly. A null input
     * or the text "null" yields null.
     */
    @TypeConverter
    fun toListWorkoutFromString(json: String?): ArrayList<Workout>? {
        val type = TypeToken.getParameterized(ArrayList::class.java, Workout::class.java).type ?: return null
        return Gson().fromJson<ArrayList<Workout>>(json, type)
    }

    @TypeConverter
    fun fromListExerciseToString(exerciseList: List<Exercise>?): String =
        Gson().toJson(exerciseList)

    @TypeConverter
    fun toListExerciseFromString(json: String?): ArrayList<Exercise>? {
        val type =
            TypeToken.getParameterized(ArrayList::class.java, Exercise::class.java).type ?: return null
        return Gson().fromJson<ArrayList<Exercise>>(json, type)
    }


    @TypeConverter
    fun fromWorkoutExerciseStylesToJson(recommendedPrograms: List<WorkoutExerciseStyleEntity>?): String =
        Gson().toJson(recommendedPrograms)


    /**
     * Example: "[{...},null]" parses to a two-slot list whose second slot is null. filterNotNull
     * leaves one style, and a failed parse stays null through the safe call.
     */
    @TypeConverter
    fun fromJsonToWorkoutExerciseStyles(json: String?): List<WorkoutExerciseStyleEntity>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                WorkoutExerciseStyleEntity::class.java,
            ).type
                ?: return null
            val gson = Gson()
            val result = json.let {
                try {
                    gson.fromJson<List<WorkoutExerciseStyleEntity>>(
                        it, type
                    )
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }
            }
            result?.filterNotNull()
        }
    }


    @TypeConverter
    fun fromWorkoutBodyPartsToJson(recommendedPrograms: List<WorkoutBodyPartEntity>?): String =
        Gson().toJson(recommendedPrograms)


    /**
     * Mirrors the exercise-style reader: blank text gives null, and JSON null elements are
     * filtered out of the parsed list.
     */
    @TypeConverter
    fun fromJsonToWorkoutBodyParts(json: String?): List<WorkoutBodyPartEntity>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                WorkoutBodyPartEntity::class.java,
            ).type
                ?: return null
            val gson = Gson()
            val result = json.let {
                try {
                    gson.fromJson<List<WorkoutBodyPartEntity>>(
                        it, type
                    )
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }
            }
            result?.filterNotNull()
        }
    }


    @TypeConverter
    fun fromListIntValuesToJson(values: List<Int>?): String =
        Gson().toJson(values)

    /**
     * The anonymous TypeToken subclass captures List<Int>, so "[3,5]" parses to the integers 3 and
     * 5 rather than the doubles Gson gives untyped numbers.
     */
    @TypeConverter
    fun fromJsonToListIntValues(json: String?): List<Int>? {
        return if (json.isNullOrBlank()) null
        else {
            val type = object : TypeToken<List<Int>>() {}.type
            val gson = Gson()
            try {
                gson.fromJson<List<Int>>(json, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }

}
