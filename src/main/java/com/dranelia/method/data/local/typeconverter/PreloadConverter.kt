/*
 * Converts three preload lists (program categories, featured programs and workout tags) between
 * Kotlin lists and JSON strings for Room. Writing goes through the toJsonOrNull extension, so the
 * stored column may be null. Reading builds a List type token for the element class and lets Gson
 * rebuild the items. Each reader catches any parsing exception, passes it to printDebugStackTrace
 * and returns null, so a bad row yields a null list instead of an exception.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.local.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.local.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.local.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PreloadConverter {


    @TypeConverter
    fun fromProgramCategoriesToString(programCategories: List<ProgramCategoryPreloadEntityItem>): String? {
        return Gson().toJsonOrNull(programCategories)
    }

    @TypeConverter
    fun fromStringToProgramCategories(json: String?): List<ProgramCategoryPreloadEntityItem>?{
        // The parameterized List type matters because of erasure: with a raw List, Gson would
        // build generic maps instead of ProgramCategoryPreloadEntityItem objects.
        val listType: Type = TypeToken.getParameterized(List::class.java, ProgramCategoryPreloadEntityItem::class.java).type?: return null
        return try {
            // A null json reaches Gson unchanged and comes back as null, the same result as a
            // parse failure.
            Gson().fromJson<List<ProgramCategoryPreloadEntityItem>>(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromFeaturedProgramsToString(programCategories: List<PreloadFeaturedProgramItem>): String? {
        return Gson().toJsonOrNull(programCategories)
    }

    @TypeConverter
    fun fromStringToFeaturedPrograms(json: String?): List<PreloadFeaturedProgramItem>?{
        val listType: Type = TypeToken.getParameterized(List::class.java, PreloadFeaturedProgramItem::class.java).type?: return null
        return try {
            Gson().fromJson<List<PreloadFeaturedProgramItem>>(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromWorkoutCategoriesToString(programCategories: List<WorkoutTagPreloadEntityItem>): String? {
        return Gson().toJsonOrNull(programCategories)
    }

    @TypeConverter
    fun fromStringToWorkoutCategories(json: String?): List<WorkoutTagPreloadEntityItem>?{
        val listType: Type = TypeToken.getParameterized(List::class.java, WorkoutTagPreloadEntityItem::class.java).type?: return null
        return try {
            Gson().fromJson<List<WorkoutTagPreloadEntityItem>>(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }
}
