package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class TimedExerciseSet(
    @SerializedName("completed_time") var completedTime: String? = null,
    @SerializedName("set_no") var set_no: String? = null,
    @SerializedName("killedStartAgain") var killedStartAgain: Boolean = false
) {

    val isComplete: Boolean
        get() {
            // A null, non-numeric, zero or negative completedTime counts as incomplete, so "45"
            // gives true while "abc" or "0" gives false.
            val completedValue = completedTime?.toIntOrNull() ?: 0
            return if (completedValue > 0) {
                true
            } else false
        }

    /**
     * A new map is built on each read, and killedStartAgain is left out of it.
     */
    val setData: HashMap<String, Any>
        get() {
            val map = HashMap<String, Any>()
            // A null value is stored as the text "null", not omitted.
            map["completed_time"] = completedTime.toString()
            map["set_no"] = set_no.toString()
            return map
        }
}
