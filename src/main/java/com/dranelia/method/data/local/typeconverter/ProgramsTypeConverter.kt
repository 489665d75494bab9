/*
 * Maps program data to and from Room columns: string lists, workout samples, phases, category
 * items, coach lists and a single ProgramWeekDataV2 are each written as JSON with Gson and parsed
 * back. Most readers return null for null or blank text before parsing, and return null for any
 * parse exception after handing it to printDebugStackTrace. The plain string-list reader has
 * neither guard. Writers for the entity types use toJsonOrNull, so their column may hold null,
 * while the string-list writer always yields text, "null" for a null list.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.local.entities.MinimalCategoryItem
import com.dranelia.method.data.local.entities.ProgramCoachData
import com.dranelia.method.data.local.entities.ProgramPhaseEntity
import com.dranelia.method.data.local.entities.ProgramWeekDataV2
import com.dranelia.method.data.local.entities.WorkoutSampleData
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProgramsTypeConverter {

    @TypeConverter
    fun fromListStringToString(stringList: List<String>?): String {
        return Gson().toJson(stringList)
    }

    @TypeConverter
    fun fromStringToListString(json: String?): List<String>?{
        val listType = TypeToken.getParameterized(List::class.java, String::class.java).type
        // A null json gives null, but malformed text throws from Gson straight to the caller,
        // since nothing here catches it.
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromListSampleToString(sampleList: List<WorkoutSampleData>?): String?{
        return Gson().toJsonOrNull(sampleList)
    }

    @TypeConverter
    fun fromStringToWorkoutSampleList(json: String?): List<WorkoutSampleData>?{
        // Null, "" and "   " all return null here, so Gson only ever sees text with content.
        if(json.isNullOrBlank()) return null
        val listType = TypeToken.getParameterized(List::class.java, WorkoutSampleData::class.java).type
        return try {
            // A stored list like [{...},{...}] becomes two WorkoutSampleData objects, while text
            // that is not a JSON array, such as {}, makes Gson throw and the catch returns null.
            Gson().fromJson<List<WorkoutSampleData>>(json, listType)
        }catch (error: Exception){
            printDebugStackTrace(error)
            null
        }
    }

    @TypeConverter
    fun fromProgramPhaseListToString(programPhases: List<ProgramPhaseEntity>?): String? {
        return Gson().toJsonOrNull(programPhases)
    }

    @TypeConverter
    fun fromStringToProgramPhaseList(json: String?): List<ProgramPhaseEntity>?{
        if(json.isNullOrBlank()) return null
        val listType = TypeToken.getParameterized(List::class.java, ProgramPhaseEntity::class.java).type
        return try {
            Gson().fromJson<List<ProgramPhaseEntity>>(json, listType)
        }catch (error: Exception){
            printDebugStackTrace(error)
            null
        }
    }

    @TypeConverter
    fun fromCategoryListToString(categoryItems: List<MinimalCategoryItem>?): String? {
        return Gson().toJsonOrNull(categoryItems)
    }

    @TypeConverter
    fun fromStringToCategoryList(json:String?): List<MinimalCategoryItem>?{
        if(json.isNullOrBlank()) return null
        val listType = TypeToken.getParameterized(List::class.java, MinimalCategoryItem::class.java).type
        return try {
            Gson().fromJson<List<MinimalCategoryItem>>(json, listType)
        }catch (error: Exception){
            printDebugStackTrace(error)
            null
        }
    }

    @TypeConverter
    fun fromCoachListToString(coachItems: List<ProgramCoachData>?): String? {
        return Gson().toJsonOrNull(coachItems)
    }

    @TypeConverter
    fun fromStringToCoachList(json:String?): List<ProgramCoachData>?{
        // Same guard and catch as the other entity readers, so a blank coach column reads as null,
        // not as an empty list.
        if(json.isNullOrBlank()) return null
        val listType = TypeToken.getParameterized(List::class.java, ProgramCoachData::class.java).type
        return try {
            Gson().fromJson<List<ProgramCoachData>>(json, listType)
        }catch (error: Exception){
            printDebugStackTrace(error)
            null
        }
    }

    @TypeConverter
    fun fromWeekDataToString(weekData: ProgramWeekDataV2?): String? {
        return Gson().toJsonOrNull(weekData)
    }

    @TypeConverter
    fun fromStringToWeekData(json:String?): ProgramWeekDataV2?{
        if(json.isNullOrBlank()) return null
        // Only one class is passed, so this token is just ProgramWeekDataV2 itself, and the text
        // must hold a single JSON object, not a list.
        val listType = TypeToken.getParameterized(ProgramWeekDataV2::class.java).type
        return try {
            Gson().fromJson<ProgramWeekDataV2>(json, listType)
        }catch (error: Exception){
            printDebugStackTrace(error)
            null
        }
    }
}
