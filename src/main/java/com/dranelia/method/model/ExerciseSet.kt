/*
 * Holds one exercise set's number, reps, weight, notes and completion time as nullable strings,
 * readable by Gson or kotlinx. getSetData turns the set into a map, and isComplete and
 * isValueEmpty report how much of it has been filled in.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ExerciseSet(
    @SerializedName("set_no")
    var set_no: String? = null,

    @SerializedName("total_reps")
    var total_reps: String? = null,

    @SerializedName("total_weights")
    var total_weights: String? = null,

    @SerializedName("set_notes")
    val set_notes: String? = null,

    @SerializedName("completed_time")
    val completed_time:String?=null
) {

    /**
     * Returns the set's values, or an empty map when weight, reps and set number are all blank.
     */
    fun getSetData(): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        if (!(total_weights.isNullOrBlank() && total_reps.isNullOrBlank() && set_no.isNullOrBlank())) {
            // A null field's toString gives the text "null", so a set with only reps still stores
            // "null" for weight, number and notes; completed_time is never stored.
            map["total_weights"] = total_weights.toString()
            map["set_no"] = set_no.toString()
            map["total_reps"] = total_reps.toString()
            map["set_notes"] = set_notes.toString()
        }
        return map
    }

    fun isComplete(): Boolean {
        return !total_reps.isNullOrBlank() && !total_weights.isNullOrBlank()
    }

    fun isValueEmpty(): Boolean {
        if ((!total_reps.isNullOrBlank() || !total_weights.isNullOrBlank())
            || (!completed_time.isNullOrBlank() && completed_time?.toIntOrNull() != 0)){
            return false
        }
        return true
    }
}
