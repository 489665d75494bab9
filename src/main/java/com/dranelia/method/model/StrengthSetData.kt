/*
 * Models one strength-training set, with its number, reps and weight held as strings and readable
 * by both Gson and kotlinx.serialization. Equality ignores the per-instance localId. getSetData
 * builds a key-value map, and three checks classify the set by which fields are filled.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class StrengthSetData(
    @SerializedName("set_no")
    val setNo: String? = null,
    @SerializedName("total_reps")
    val totalReps: String? = null,
    @SerializedName("total_weights")
    val total_weights: String? = null,
    @SerializedName("set_code")
    val setCode: String? = "1",
    @SerializedName("is_input_enabled")
    val isInputEnabled: Boolean = true,
    @Transient val localId: Long = System.nanoTime()
) {

    // localId is left out of equality
    override fun equals(other: Any?): Boolean {
        // Compares only the five serialized fields, so two sets with equal values are equal even
        // when their localIds differ.
        return other is StrengthSetData &&
                setNo == other.setNo &&
                totalReps == other.totalReps &&
                total_weights == other.total_weights &&
                setCode == other.setCode &&
                isInputEnabled == other.isInputEnabled
    }

    /**
     * Combines the same five fields as equals with the 31-multiplier pattern, counting null as 0,
     * so equal sets hash alike.
     */
    override fun hashCode(): Int {
        var result = setNo?.hashCode() ?: 0
        result = 31 * result + (totalReps?.hashCode() ?: 0)
        result = 31 * result + (total_weights?.hashCode() ?: 0)
        result = 31 * result + (setCode?.hashCode() ?: 0)
        result = 31 * result + isInputEnabled.hashCode()
        return result
    }

    fun getSetData(): HashMap<String, Any> {

        // if weight, reps and set number are all empty or blank, then return empty map
        if (total_weights.isNullOrBlank() && totalReps.isNullOrBlank() && setNo.isNullOrBlank()) {
            return hashMapOf()
        }

        val map = hashMapOf<String, Any>()
        map["total_weights"] = total_weights.toString()
        map["set_no"] = setNo.toString()
        map["total_reps"] = totalReps.toString()
        // Notes are always sent empty, and a null setCode becomes an empty string.
        map["set_notes"] = ""
        map["set_code"] = setCode ?: ""
        return map
    }

    fun isComplete(): Boolean {
        return !totalReps.isNullOrBlank() && !total_weights.isNullOrBlank()
    }

    /**
     * With reps "10" and weights "", the set is neither complete nor empty: isComplete needs both
     * fields filled and this check needs both blank.
     */
    fun isValueEmpty(): Boolean {
        return totalReps.isNullOrBlank() && total_weights.isNullOrBlank()
    }

    fun isNormalSet(): Boolean {
        // A null or blank code counts as a normal set, as does any code equal to NORMAL_SET_CODE
        // after trimming.
        return this.setCode.isNullOrBlank() || this.setCode.trim() == NORMAL_SET_CODE
    }

    companion object {
        fun getEmptyData(setNo: String = ""): StrengthSetData{
            // Gives blank reps and weights, set code "1" and a fresh localId, so the set starts
            // out as a normal set.
            return StrengthSetData(setNo, "", "", 1.toString(), localId = System.nanoTime())
        }
    }
}
