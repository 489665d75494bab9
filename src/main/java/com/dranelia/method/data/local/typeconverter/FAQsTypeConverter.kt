/*
 * Turns FAQ data (a whole FAQsEntity, nested FAQGroup lists and a HeaderContent) into JSON text
 * for Room columns and back, using Gson. Each write method pairs with the read method for the same
 * type, and Room chooses between them by parameter and return types. Some readers catch parse
 * errors and return null or an empty list, while the others let Gson's exception reach the caller.
 */
package com.dranelia.method.data.local.typeconverter

import androidx.room.TypeConverter
import com.dranelia.method.data.local.entities.FAQGroup
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.HeaderContent
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FAQsTypeConverter {


    private val gson: Gson by lazy { Gson() }

    @TypeConverter
    fun fromFAQEntityToString(faqEntity: FAQsEntity?): String {
        return Gson().toJson(faqEntity)
    }

    @TypeConverter
    fun fromStringToFAQEntity(json: String?): FAQsEntity? {
        val listType: Type = TypeToken.getParameterized(FAQsEntity::class.java).type?: return null
        return try {
            Gson().fromJson(json, listType)
        }catch (e: Exception){
            printDebugStackTrace(e)
            null
        }
    }

    @TypeConverter
    fun fromFAQGroupToString(faqGroup: ArrayList<ArrayList<FAQGroup>>?): String {
        return Gson().toJson(faqGroup)
    }

    @TypeConverter
    fun toFAQGroupFromString(json: String?): ArrayList<ArrayList<FAQGroup>>? {
        // The type is built from the inside out: first a list of FAQGroup, then a list of those
        // lists, so text such as [[{...},{...}],[]] becomes two inner lists.
        val listType: Type = TypeToken.getParameterized(ArrayList::class.java, TypeToken.getParameterized(ArrayList::class.java, FAQGroup::class.java).type).type?: return null
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromFAQGroupToStringV2(faqGroup: List<List<FAQGroup>>?): String {
        return Gson().toJson(faqGroup)
    }

    @TypeConverter
    fun toFAQGroupFromStringV2(json: String?): List<List<FAQGroup>> {
        val listType: Type = TypeToken.getParameterized(List::class.java, TypeToken.getParameterized(List::class.java, FAQGroup::class.java).type).type?: return emptyList()
        return try {
            // Gson returns null for null or empty input, so the elvis turns that into an empty
            // list, and callers of this reader never see null.
            Gson().fromJson(json, listType) ?: emptyList()
        }catch (e: Exception){
            printDebugStackTrace(e)
            emptyList()
        }
    }

    @TypeConverter
    fun fromHeaderContentToString(headerContent: HeaderContent?): String {
        return Gson().toJson(headerContent)
    }

    @TypeConverter
    fun toHeaderContentFromString(json: String?): HeaderContent? {
        val listType: Type = TypeToken.getParameterized(HeaderContent::class.java).type?: return null
        return Gson().fromJson(json, listType)
    }
}
