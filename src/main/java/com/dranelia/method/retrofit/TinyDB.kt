package com.dranelia.method.retrofit

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Objects and lists of objects kept as Gson JSON in the app's default SharedPreferences (the older
 * app's offline workout queues and the workout to restore, see the top-level DataManager).
 */
class TinyDB(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Each element is stored as its own JSON string; an absent key gives an empty list. */
    fun putListObject(key: String, objArray: ArrayList<Any>) {
        val strings = ArrayList<String>()
        for (obj in objArray) strings.add(gson.toJson(obj))
        putListString(key, strings)
    }

    fun getListObject(key: String, mClass: Class<*>): ArrayList<Any> {
        val objects = ArrayList<Any>()
        for (json in getListString(key)) gson.fromJson(json, mClass)?.let { objects.add(it) }
        return objects
    }

    fun putObject(key: String, obj: Any) {
        preferences.edit().putString(key, gson.toJson(obj)).apply()
    }

    fun <T> getObject(key: String, classOfT: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return gson.fromJson(json, classOfT)
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    private fun putListString(key: String, list: ArrayList<String>) {
        preferences.edit().putString(key, list.joinToString(SEPARATOR)).apply()
    }

    private fun getListString(key: String): List<String> {
        val joined = preferences.getString(key, "") ?: ""
        return if (joined.isEmpty()) emptyList() else joined.split(SEPARATOR)
    }

    private companion object {
        /** joins the stored JSON strings; JSON text never holds this character unescaped */
        const val SEPARATOR = "\u201a\u2017\u201a"
    }
}
