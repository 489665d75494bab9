/*
 * Converts FAQ data for Room: a whole FAQsEntity, nested FAQGroup lists in ArrayList and List
 * forms, and a HeaderContent. Each is written to JSON and parsed back with a new Gson per call.
 * Room picks a pair by the declared field type, so a field declared as ArrayList uses one
 * nested-list pair and a List field uses the other. Only the FAQsEntity reader and the List reader
 * catch parse errors; they log them through printDebugStackTrace and return null, while the other
 * readers let Gson's exception reach the caller.
 */
package com.dranelia.method.data.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.entities.FAQGroup
import com.dranelia.method.data.entities.FAQsEntity
import com.dranelia.method.data.entities.HeaderContent
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FAQsTypeConverter {

    private val gson: Gson by lazy { Gson() }

    @TypeConverter
    fun fromFAQEntityToString(faqEntity: FAQsEntity?): String =
        Gson().toJson(faqEntity)

    @TypeConverter
    fun fromStringToFAQEntity(json: String?): FAQsEntity? {
        val type = TypeToken.getParameterized(FAQsEntity::class.java).type ?: return null
        return try {
            Gson().fromJson<FAQsEntity>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }


    @TypeConverter
    fun fromFAQGroupToString(faqGroup: ArrayList<ArrayList<FAQGroup>>?): String =
        Gson().toJson(faqGroup)

    /**
     * The reader type is built from the inside out: ArrayList<FAQGroup> first, then that type
     * becomes the element of the outer ArrayList. So JSON like [[{...}],[]] gives two inner lists,
     * and the second one is empty.
     */
    @TypeConverter
    fun toFAQGroupFromString(json: String?): ArrayList<ArrayList<FAQGroup>>? {
        val type =
            TypeToken.getParameterized(ArrayList::class.java, TypeToken.getParameterized(ArrayList::class.java, FAQGroup::class.java).type).type
                ?: return null
        return Gson().fromJson<ArrayList<ArrayList<FAQGroup>>>(json, type)
    }

    @TypeConverter
    fun fromFAQGroupToStringV2(faqGroup: List<List<FAQGroup>>?): String =
        Gson().toJson(faqGroup)

    @TypeConverter
    fun toFAQGroupFromStringV2(json: String?): List<List<FAQGroup>>? {
        val type =
            TypeToken.getParameterized(List::class.java, TypeToken.getParameterized(List::class.java, FAQGroup::class.java).type).type
                ?: return null
        return try {
            Gson().fromJson<List<List<FAQGroup>>>(json, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromHeaderContentToString(headerContent: HeaderContent?): String =
        Gson().toJson(headerContent)


    @TypeConverter
    fun toHeaderContentFromString(json: String?): HeaderContent? {
        val type = TypeToken.getParameterized(HeaderContent::class.java).type ?: return null
        return Gson().fromJson<HeaderContent>(json, type)
    }


}
