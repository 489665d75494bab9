/*
 * Holds the program details payload that Gson reads from JSON: program ids, a list of phases and a
 * single weeks object, all nullable.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class GetProgramDetailsResponse(
    @SerializedName("program_ids")
    val programIds: List<Int>?,
    @SerializedName("phases")
    val phases: List<ProgramDetailsPhaseResponse>?,
    @SerializedName("weeks")
    val weeks: ProgramDetailsWeekResponse?
)
