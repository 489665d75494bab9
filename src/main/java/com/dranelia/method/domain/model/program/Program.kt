/*
 * Holds a program's display data, phases and week data, and derives its IProgramType answers from
 * them: free status from a flag, custom and rolling status from category ids, and set ids from
 * phase ids.
 */
package com.dranelia.method.domain.model.program

import com.dranelia.method.data.local.entities.IProgramType

data class Program(
    val programId: String,
    val cover3x2: String? = null,
    val programName: String? = null,
    val experienceLevel: String? = null,
    val equipmentNeeded: String? = null,
    val postContent: String? = null,
    val minimalCategoryItems: List<ProgramCategoryRef>? = null,
    val coaches: List<ProgramCoach>? = null,
    val isFreeProgram: Boolean? = null,
    val isOwner: Boolean? = null,
    val numberOfPhases: Int? = null,
    val phases: List<ProgramPhase>? = null,
    val numberOfWeeks: Int? = null,
    val weekData: ProgramWeekData? = null,
    val howThisProgramWorks: String? = null
) : IProgramType {
    /**
     * A null flag counts as not free.
     */
    override fun isFree(): Boolean = isFreeProgram == true
    override fun isCustom(): Boolean = isCustomProgram()

    // Rolling programs are tagged with category id "600"
    override fun isRollingProgram(): Boolean =
        minimalCategoryItems?.any { it.id == "600" } == true
    override fun getSetIds(): Set<Int> = getPlanIds()

    // Custom programs are tagged with category id "246"
    fun isCustomProgram(): Boolean = minimalCategoryItems?.any { it.id == "246" } == true

    fun getPlanIds(): Set<Int> {
        // Null or non-numeric phase ids are dropped, and duplicates collapse into one.
        val ids = phases?.mapNotNull { it.phaseId?.toIntOrNull() }?.toMutableSet() ?: mutableSetOf()
        // The program id is used only when no phase gave a usable id, so no phases and programId
        // "42" give {42}.
        if (ids.isEmpty()) programId.toIntOrNull()?.let { ids.add(it) }
        return ids
    }

    fun hasWorkoutSamples(): Boolean {
        // Empty phases still pass if any week lists a workout.
        return !phases.isNullOrEmpty() || weekData?.weeks?.any { !it.workoutList.isNullOrEmpty() } == true
    }
}
