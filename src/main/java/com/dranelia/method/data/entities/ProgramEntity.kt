/*
 * Gson-parsed program record that answers the IProgramType queries: free status defaults to false
 * when absent, ownership comes from category membership, and set ids come from phase ids or,
 * failing that, the program id.
 */
package com.dranelia.method.data.entities

import com.google.gson.annotations.SerializedName

data class ProgramEntity(
    @SerializedName("program_id") val  programId: String,
    @SerializedName("cover3x2") val  cover3x2: String? = null,
    @SerializedName("program_name") val  programName: String? = null,
    @SerializedName("experience_level") val  experienceLevel: String? = null,
    @SerializedName("equipment_needed") val  equipmentNeeded: String? = null,
    @SerializedName("postContent") val  postContent: String? = null,
    @SerializedName("categoryIds") val  minimalCategoryItems: List<MinimalCategoryItem>? = null,
    @SerializedName("coaches") val  coaches: List<ProgramCoachData>? = null,
    @SerializedName("free_program") val  isFreeProgram: Boolean? = null,
    @SerializedName("is_owner") val  isOwner: Boolean? = null,
    @SerializedName("number_of_phases") val  numberOfPhases: Int? = null,
    @SerializedName("phases") val  phases: List<ProgramPhaseData>? = null,
    @SerializedName("number_of_weeks") val  numberOfWeeks: Int? = null,
    @SerializedName("week_data") val  weekData: ProgramWeekDataV2? = null,
) : IProgramType {

    override fun isFree(): Boolean = isFreeProgram ?: false

    /**
     * Ignores the isOwner field; only the category check decides.
     */
    override fun isOwned(): Boolean = isCustomProgram()

    override fun getSetIds(): Set<Int> = getPlanIds()

    /**
     * Stops at the first match; a null or empty category list gives false.
     */
    fun isCustomProgram(): Boolean {
        minimalCategoryItems?.forEach {
            if (it.id == "246") return true
        }
        return false
    }

    /**
     * Example: phase ids "12", "x", "12" give {12}; with no parsable phase id, program id "40"
     * gives {40}.
     */
    fun getPlanIds(): Set<Int> {
        val ids = mutableSetOf<Int>()
        phases?.forEach { phase ->
            phase.phaseId?.toIntOrNull()?.let { ids.add(it) }
        }
        if (ids.isEmpty()) {
            programId.toIntOrNull()?.let { ids.add(it) }
        }
        return ids
    }

    fun hasWorkoutSamples(): Boolean {
        // Null phases or weeks count as empty.
        return phases?.isNotEmpty() == true || weekData?.weeks?.isNotEmpty() == true
    }
}
