/*
 * Turns three preload lists (program categories, featured programs and workout tags) into JSON
 * text for Room and back again. The writers take non-null lists and return whatever the
 * toJsonOrNull extension yields. The readers build a List type token for the element class and
 * parse with a fresh Gson. On any exception they log through printDebugStackTrace and return null
 * instead of throwing.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PreloadConverter {

    @TypeConverter
    fun fromProgramCategoriesToString(programCategories: List<ProgramCategoryPreloadEntityItem>): String? =
        Gson().toJsonOrNull(programCategories)

    /**
     * A null json reaches Gson, which returns null for it. A string such as "[{...},{...}]" yields
     * a two-element list, and Gson builds it as its default ArrayList.
     */
    @TypeConverter
    fun fromStringToProgramCategories(json: String?): List<ProgramCategoryPreloadEntityItem>? {
        val type = TypeToken.getParameterized(
            List::class.java,
            ProgramCategoryPreloadEntityItem::class.java,
        ).type
            ?: return null
        val gson = Gson()
        return try {
            gson.fromJson<List<ProgramCategoryPreloadEntityItem>>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }


    @TypeConverter
    fun fromFeaturedProgramsToString(programCategories: List<PreloadFeaturedProgramItem>): String? =
        Gson().toJsonOrNull(programCategories)

    @TypeConverter
    fun fromStringToFeaturedPrograms(json: String?): List<PreloadFeaturedProgramItem>? {
        val type = TypeToken.getParameterized(
            List::class.java,
            PreloadFeaturedProgramItem::class.java,
        ).type
            ?: return null
        val gson = Gson()
        return try {
            gson.fromJson<List<PreloadFeaturedProgramItem>>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }


    @TypeConverter
    fun fromWorkoutCategoriesToString(programCategories: List<WorkoutTagPreloadEntityItem>): String? =
        Gson().toJsonOrNull(programCategories)


    /**
     * Same pattern as the category reader: malformed text, such as a bare object where an array is
     * expected, is caught and mapped to null.
     */
    @TypeConverter
    fun fromStringToWorkoutCategories(json: String?): List<WorkoutTagPreloadEntityItem>? {
        val type = TypeToken.getParameterized(
            List::class.java,
            WorkoutTagPreloadEntityItem::class.java,
        ).type
            ?: return null
        val gson = Gson()
        return try {
            gson.fromJson<List<WorkoutTagPreloadEntityItem>>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

}
