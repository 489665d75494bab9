/*
 * Holds one timed set's number, completion time and code, readable through both Gson names and
 * kotlinx serialization, with isInProgress defaulting from the deprecated killedStartAgain flag.
 * Its checks read progress from isInProgress and completion from the numeric completedTime string,
 * and getSetData exports the three string fields as a map.
 */
package com.dranelia.method.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class TimeSetData(
    @SerializedName("set_no")
    var setNo: String? = null,

    @SerializedName("completed_time")
    var completedTime: String? = null,

    @SerializedName("set_code")
    val setCode: String? = "1",

    @SerializedName("killedStartAgain")
    @Deprecated("old property, use [isInProgress] instead")
    val killedStartAgain: Boolean? = false,

    @SerializedName("isInProgress")
    val isInProgress: Boolean? = killedStartAgain == true,

    @SerializedName("isFinished")
    private val _isFinished: Boolean? = null,
) {
    /**
     * Null or blank codes count as normal, and the code is trimmed before it is compared.
     */
    fun isNormalSet(): Boolean {
        return setCode.isNullOrBlank() || setCode.trim() == NORMAL_SET_CODE
    }

    fun isShowTimer() = isInProgress == true

    fun isTimerFinished(): Boolean {
        // A set in progress is never reported finished, even with a positive time.
        if (isShowTimer()) return false
        // A completedTime of "45" gives true, and "0" gives false.
        completedTime?.toIntOrNull().orZero().let { it ->
            return it > 0
        }
    }

    /**
     * Unlike isTimerFinished, this ignores isInProgress, so a running set with a positive time is
     * complete but not finished.
     */
    fun isComplete(): Boolean {
        var intValue : Int = 0

        completedTime?.toIntOrNull().let {
            if(it == null) intValue = 0 else intValue = it
        }

        return intValue > 0

    }

    fun getSetData(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            // Null fields become empty strings because the map's value type is the non-null Any.
            put("completed_time", completedTime.orEmpty())
            put("set_no", setNo.orEmpty())
            put("set_code", setCode.orEmpty())
        }
    }

    companion object {
        /**
         * As a getter, this builds a new instance on each access, so changes to one result's var
         * fields never reach another.
         */
        val emptyData get() = TimeSetData(setNo = "", completedTime = "", setCode = NORMAL_SET_CODE)
    }
}
