/*
 * Program record filled by Gson from snake_case JSON and exposed through IProgramType. Type checks
 * read the category list: category id 600 marks a rolling program, 246 a custom one. Free needs
 * free_program to be exactly true. getSetIds delegates to getPlanIds, which gathers numeric phase
 * ids and uses the program id only when none parse.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramEntity(
    @SerializedName("program_id") val programId: String,
    @SerializedName("cover3x2") val cover3x2: String? = null,
    @SerializedName("program_name") val programName: String?= null,
    @SerializedName("experience_level") val experienceLevel: String? = null,
    @SerializedName("equipment_needed") val equipmentNeeded: String?= null,
    @SerializedName("postContent") val postContent: String?= null,
    @SerializedName("categoryIds") val minimalCategoryItems: List<MinimalCategoryItem>? = null,
    @SerializedName("coaches") val coaches: List<ProgramCoachData>? = null,
    @SerializedName("free_program") val isFreeProgram: Boolean? = null,
    @SerializedName("is_owner") val isOwner: Boolean? = null,
    @SerializedName("number_of_phases") val numberOfPhases: Int? = null,
    @SerializedName("phases") val phases: List<ProgramPhaseEntity>? = null,
    @SerializedName("number_of_weeks") val numberOfWeeks: Int? = null,
    @SerializedName("week_data") val weekData: ProgramWeekDataV2? = null,
    @SerializedName("how_this_program_works") val howThisProgramWorks: String? = null
) : IProgramType {

    /**
     * A null free_program counts as not free.
     */
    override fun isFree() = isFreeProgram == true

    override fun isCustom() = isCustomProgram()

    override fun isRollingProgram(): Boolean {
        // A null category list yields false rather than an error.
        return minimalCategoryItems?.any { it.id == "600" } == true
    }

    override fun getSetIds(): Set<Int> = getPlanIds()

    fun isCustomProgram(): Boolean {
        return minimalCategoryItems?.any { it.id == "246" } == true
    }

    // Phase ids as numbers, falling back to the program id when no phase id parses.
    fun getPlanIds(): Set<Int> {
        val existingSetIds = mutableSetOf<Int>()
        phases?.forEach { phase ->
            phase.phaseId?.toIntOrNull()?.let { existingSetIds.add(it) }
        }
        // The fallback runs only when no phase id parsed. For example, phases with ids "a" and
        // null plus programId "12" give {12}, and a non-numeric program id gives an empty set.
        if (existingSetIds.isEmpty()) {
            programId.toIntOrNull()?.let { existingSetIds.add(it) }
        }
        return existingSetIds
    }

    fun hasWorkoutSamples(): Boolean {
        // Any phase list counts as samples. Otherwise a week with workouts is needed, and null
        // weekData or weeks give false.
        if (!phases.isNullOrEmpty()) return true

        return weekData?.weeks?.any { week ->
            !week.workoutList.isNullOrEmpty()
        } == true
    }
}
