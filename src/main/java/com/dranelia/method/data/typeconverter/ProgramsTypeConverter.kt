/*
 * Holds the Room converters for program fields, each stored as JSON text: string lists, workout
 * samples, phases, minimal categories, coaches and a ProgramWeekDataV2. Most readers first treat
 * null or blank text as no value. They then parse with a fresh Gson and map any exception to null
 * after logging it through printDebugStackTrace. The string-list pair works differently: its
 * writer uses plain toJson and its reader has neither a blank guard nor a catch. The other writers
 * delegate to the toJsonOrNull extension and may return null.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.entities.MinimalCategoryItem
import com.dranelia.method.data.entities.ProgramCoachData
import com.dranelia.method.data.entities.ProgramPhaseData
import com.dranelia.method.data.entities.ProgramWeekDataV2
import com.dranelia.method.data.entities.WorkoutSampleData
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProgramsTypeConverter {

    /**
     * Gson writes a null list as the text "null" and two strings as ["a","b"]; the reader turns
     * "null" back into null.
     */
    @TypeConverter
    fun fromListStringToString(stringList: List<String>?): String =
        Gson().toJson(stringList)

    /**
     * There is no try block here, so malformed text such as "[1," throws out of this reader to its
     * caller.
     */
    @TypeConverter
    fun fromStringToListString(json: String?): List<String>? {
        val type = TypeToken.getParameterized(List::class.java, String::class.java).type
        return Gson().fromJson<List<String>>(json, type)
    }

    @TypeConverter
    fun fromListSampleToString(sampleList: List<WorkoutSampleData>?): String? =
        Gson().toJsonOrNull(sampleList)

    /**
     * The blank check runs before any Gson work, so null, "" and "   " all return null. Only
     * non-blank text is parsed, and a parse failure is logged and also returns null.
     */
    @TypeConverter
    fun fromStringToWorkoutSampleList(json: String?): List<WorkoutSampleData>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                WorkoutSampleData::class.java,
            ).type
            val gson = Gson()
            try {
                gson.fromJson<List<WorkoutSampleData>>(json, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }

    @TypeConverter
    fun fromProgramPhaseListToString(programPhases: List<ProgramPhaseData>?): String? =
        Gson().toJsonOrNull(programPhases)


    @TypeConverter
    fun fromStringToProgramPhaseList(json: String?): List<ProgramPhaseData>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                ProgramPhaseData::class.java,
            ).type
            val gson = Gson()
            try {
                gson.fromJson<List<ProgramPhaseData>>(json, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }

    @TypeConverter
    fun fromCategoryListToString(categoryItems: List<MinimalCategoryItem>?): String? =
        Gson().toJsonOrNull(categoryItems)

    @TypeConverter
    fun fromStringToCategoryList(json: String?): List<MinimalCategoryItem>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                MinimalCategoryItem::class.java,
            ).type
            val gson = Gson()
            try {
                gson.fromJson<List<MinimalCategoryItem>>(json, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }


    @TypeConverter
    fun fromCoachListToString(coachItems: List<ProgramCoachData>?): String? =
        Gson().toJsonOrNull(coachItems)

    @TypeConverter
    fun fromStringToCoachList(json: String?): List<ProgramCoachData>? {
        return if (json.isNullOrBlank()) {
            null
        } else {
            val type = TypeToken.getParameterized(
                List::class.java,
                ProgramCoachData::class.java
            ).type
            val gson = Gson()
            try {
                gson.fromJson<List<ProgramCoachData>>(json, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }



    @TypeConverter
    fun fromWeekDataToString(weekData: ProgramWeekDataV2?): String? =
        Gson().toJsonOrNull(weekData)

    /**
     * Parses a single object rather than a list. getParameterized with no type arguments yields
     * the plain ProgramWeekDataV2 class, so text like {...} maps to one instance.
     */
    @TypeConverter
    fun fromStringToWeekData(json: String?): ProgramWeekDataV2? {
        return if (json.isNullOrBlank()) null
        else {
            val type = TypeToken.getParameterized(ProgramWeekDataV2::class.java).type
            val gson = Gson()
            try {
                (gson.fromJson<ProgramWeekDataV2>(json, type))
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        }
    }


}
