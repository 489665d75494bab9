/*
 * Wraps Gson so that null input or any exception yields null instead of throwing, with the
 * exception passed to printDebugStackTrace. The parse overloads take a String or a JsonElement and
 * a target given as a Class, a reflected Type, or a reified type captured through an anonymous
 * TypeToken subclass. asJsonObjectOrNull applies the same rule to casting an element.
 */
package com.dranelia.method.common.dataHelper.extensions

import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

fun <T> Gson.fromJsonOrNull(json: String?, clazz: Class<T>): T? {
    if (json != null) try {
        return this.fromJson(json, clazz)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    return null
}

fun <T> Gson.fromJsonOrNull(json: String?, type: Type): T? {
    if (json != null) {
        try {
            return this.fromJson(json, type)
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
        }
    }
    return null
}

fun <T> Gson.fromJsonOrNull(json: JsonElement?, clazz: Class<T>): T? {
    if (json != null) try {
        return this.fromJson(json, clazz)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    return null
}

/**
 * The type comes from the call site (T may itself be generic, an array or nullable).
 */
inline fun <reified T> Gson.fromJsonOrNull(json: String?): T? =
    fromJsonOrNull<T>(json, object : TypeToken<T>() {}.type)

inline fun <reified T> Gson.fromJsonOrNull(json: JsonElement?): T? {
    if (json != null) try {
        return this.fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    return null
}

fun JsonElement?.asJsonObjectOrNull(): JsonObject? {
    if (this != null) {
        try {
            // asJsonObject throws when the element is an array, a primitive or JsonNull.
            return asJsonObject
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
        }
    }
    return null
}

/**
 * Gson writes a null obj as the text null, so a null result here only signals an exception.
 */
fun Gson.toJsonOrNull(obj: Any?): String? {
    try {
        return toJson(obj)
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    return null
}
