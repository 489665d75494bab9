/*
 * Gson-mapped goal record whose flags arrive as strings. Its helpers read those flags and rebuild
 * a JSON object from the record's editable fields.
 */
package unnamed

import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.util.Date

data class ActionableGoal(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
    @SerializedName("archived")
    var archived: String? = null,
    @SerializedName("goal_title")
    var goalTitle: String? = null,
    @SerializedName("goal_title_template")
    val goalTitleTemplate: String? = null,
    @SerializedName("is_denied")
    val isDenied: String? = null,
    @SerializedName("completed")
    var completed: String? = null,
    @SerializedName("template")
    val template: Boolean = false

) {


    /**
     * An archived goal also counts as completed. Only the exact string "1" sets either flag, so
     * null or "true" reads as false.
     */
    fun isCompleted(): Boolean {
        return archived == "1" || completed == "1"
    }

    fun isNotArchived(): Boolean {
        return archived != "1"
    }

    fun getJson(): JSONObject {
        val js = JSONObject()
        try {
            // In org.json, putting a null value removes the key, so absent fields are left out
            // rather than written as null.
            js.put("id", id)
            js.put("goal_title", goalTitle)
            js.put("archived", archived)
            js.put("completed", completed)
            js.put("is_denied", isDenied)
            // A missing timestamp gets the current time in whole epoch seconds, e.g. 12345678 ms
            // becomes "12345".
            js.put("timestamp", timestamp ?: (Date().time / 1000).toString())
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return js
    }
}
