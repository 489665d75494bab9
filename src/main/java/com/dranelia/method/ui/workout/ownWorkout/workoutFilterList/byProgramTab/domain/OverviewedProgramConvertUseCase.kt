/*
 * Turns a stored program into tab titles plus one workout list per tab for the program overview
 * screen. convertLocalData picks the source: week samples when present, otherwise phases,
 * otherwise nothing. Week programs are grouped into blocks of four weeks. Each block collects its
 * workouts in a set, which is flushed into the result when the next block opens and at the end of
 * the list. Phase programs get one tab per phase. Each workout item carries a Gson JSON of a
 * Workout, built from the sample, for the detail screen.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.domain

import android.content.Context

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.ProgramPhaseData
import com.dranelia.method.data.entities.ProgramWeekSample
import com.dranelia.method.data.entities.WorkoutSampleData
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramWorkoutUiData
import com.google.gson.Gson

import javax.inject.Inject

/**
 * Needs an app Context for the week tab string resource and a Gson instance for the detail-screen
 * JSON.
 */
class OverviewedProgramConvertUseCase @Inject constructor(
    private val appContext: Context,
    private val gson: Gson,
) {

    /**
     * Because of the modulo check in handleWeekProgram, week tabs open only at weeks 1, 5, 9 and
     * so on.
     */
    private val numberOfWeeksEachTab: Int = 4

    /**
     * Both titles and lists are null when the entity has neither weeks nor phases, and week data
     * wins when both exist.
     */
    fun convertLocalData(
        programEntity: ProgramEntity,
    ): Pair<List<String>?, List<List<OverviewProgramWorkoutUiData>>?> {
        val phases = programEntity.phases
        val weekData = programEntity.weekData
        var tabList: List<String>? = null
        val workoutList: List<List<OverviewProgramWorkoutUiData>>?

        if (!weekData?.weeks.isNullOrEmpty()) {
            val weekList = weekData?.weeks ?: emptyList()
            weekList.let {
                (handleWeekProgram(it)).let { newData ->
                    tabList = newData.first
                    workoutList = newData.second
                }
            }
        } else if (!phases.isNullOrEmpty()) {
            phases.let {
                (handlePhaseProgram(it)).let { newData ->
                    tabList = newData.first
                    workoutList = newData.second
                }
            }
        } else {
            workoutList = null
        }
        return tabList to workoutList
    }

    private fun handlePhaseProgram(
        phases: List<ProgramPhaseData?>?,
    ): Pair<List<String>, List<List<OverviewProgramWorkoutUiData>>> {
        val tabList: MutableList<String> = mutableListOf()
        val workoutList: MutableList<List<OverviewProgramWorkoutUiData>> = mutableListOf()
        // Every entry yields a tab, null entries included, so titles and workout lists stay
        // aligned. Untitled phases are numbered from 1 upward, e.g. the first becomes "Phase 1".
        var currentPhase = 1
        phases.orEmpty().forEach { phaseData ->
            tabList.add(convertToPhaseName(currentPhase, phaseData?.phaseTitle))
            workoutList.add(convertToWorkoutsListOfPhase(phaseData?.workoutSamples))
            currentPhase += 1
        }
        return tabList to workoutList
    }

    private fun handleWeekProgram(
        weekList: List<ProgramWeekSample?>,
    ): Pair<List<String>, List<List<OverviewProgramWorkoutUiData>>> {
        val tabList: MutableList<String> = mutableListOf()
        val workoutList: MutableList<List<OverviewProgramWorkoutUiData>> = mutableListOf()
        val workoutOfEachWeekList: MutableSet<OverviewProgramWorkoutUiData> = mutableSetOf()
        var previousWeek = 0
        weekList.forEachIndexed { index, weekSample ->
            if (weekSample != null) {
                // A missing week number continues from the previous non-null sample, and values
                // below 1 become 1; e.g. weeks null, null, 0 give 1, 2, 1.
                previousWeek = weekSample.week?.coerceAtLeast(1) ?: (previousWeek + 1)

                // Week 5 leaves remainder 1, so it adds the tab built from "5-8" and, being past
                // week 1, first flushes the workouts gathered for weeks 1 to 4.
                if (previousWeek % numberOfWeeksEachTab == 1) {
                    tabList.add(toWeekTabName(fromWeek = previousWeek))
                    if (previousWeek > 1) {
                        addConvertedWorkoutsToUiData(
                            workoutListToBeConvert = workoutOfEachWeekList,
                            convertedWorkoutList = workoutList,
                        )
                    }
                }

                weekSample.workoutList?.forEach { workout ->
                    val workoutId = workout.workoutId
                    val workoutName = workout.workoutName

                    // Workouts without a name are dropped; a kept name is trimmed and blank
                    // becomes "N/A".
                    if (workoutName != null) {
                        // The index is the group's current size, so it restarts at 0 after every
                        // flush and records insertion order within the group.
                        val workoutIndex = workoutOfEachWeekList.size
                        val inputDataJsonOfDetailWorkoutScreen = getInputDataJsonOfDetailWorkoutScreen(workout)
                        workoutOfEachWeekList.add(
                            OverviewProgramWorkoutUiData(
                                index = workoutIndex,
                                workoutId = workoutId,
                                workoutName = workoutName.trim().ifNullOrBlank { "N/A" },
                                warmupSets = "",
                                workoutCategory = "",
                                isOwnWorkout = workout.isOwnWorkout == true,
                                workoutCover = workout.cover?.trim(),
                                inputDataJsonOfDetailWorkoutScreen = inputDataJsonOfDetailWorkoutScreen,
                            )
                        )
                    }
                }

                // The last sample always flushes whatever the open group holds.
                if (index == weekList.lastIndex) {
                    addConvertedWorkoutsToUiData(
                        workoutListToBeConvert = workoutOfEachWeekList,
                        convertedWorkoutList = workoutList,
                    )
                }
            } else if (index == weekList.lastIndex && tabList.size > workoutList.size) {
                addConvertedWorkoutsToUiData(
                    workoutListToBeConvert = workoutOfEachWeekList,
                    convertedWorkoutList = workoutList,
                )
            }
        }
        return tabList to workoutList
    }

    private fun addConvertedWorkoutsToUiData(
        workoutListToBeConvert: MutableSet<OverviewProgramWorkoutUiData>,
        convertedWorkoutList: MutableList<List<OverviewProgramWorkoutUiData>>,
    ) {
        // Sorting by insertion index builds a new list before the clear, since the same set is
        // reused for the next group.
        val converted = workoutListToBeConvert
            .sortedBy { it.index }
        convertedWorkoutList.add(converted)
        workoutListToBeConvert.clear()
    }

    private fun convertToPhaseName(
        phaseIndex: Int,
        phaseNameFromData: String?,
    ): String {
        // A title of only spaces also falls back, e.g. index 3 gives "Phase 3".
        return phaseNameFromData?.trim().ifNullOrBlank {
            "Phase $phaseIndex"
        }
    }

    // Skips samples without id or name and samples whose id was already added
    private fun convertToWorkoutsListOfPhase(
        workoutSamples: List<WorkoutSampleData?>?,
    ): List<OverviewProgramWorkoutUiData> {
        // Holds the ids seen so far in this phase, so a repeated id keeps only its first sample.
        // Unlike week items, the name is not trimmed, the index keeps its default and the
        // description becomes warmupSets.
        val filterIds = HashSet<String?>()
        return workoutSamples?.mapNotNull { data ->
            val workoutId = data?.workoutId
            val workoutName = data?.workoutName
            val containsId = filterIds.contains(workoutId)
            if (data != null && workoutId != null && workoutName != null && !containsId) {
                filterIds.add(workoutId)
                OverviewProgramWorkoutUiData(
                    workoutId = workoutId,
                    workoutName = workoutName.ifNullOrBlank { "N/A" },
                    warmupSets = data.description,
                    workoutCover = data.cover,
                    workoutCategory = "",
                    isOwnWorkout = data.isOwnWorkout == true,
                    inputDataJsonOfDetailWorkoutScreen = getInputDataJsonOfDetailWorkoutScreen(data),
                )
            }
            else null
        } ?: emptyList()
    }

    /**
     * Fills the tab resource with the week range, e.g. week 1 becomes "1-4".
     */
    private fun toWeekTabName(fromWeek: Int): String {
        return appContext.getString(
            R.string.overviewed_program_tab_week,
            getGroupWeeksName(fromWeek),
        )
    }

    private fun getGroupWeeksName(from: Int): String {
        // With four weeks per tab, from 5 gives until 8, so the result is "5-8".
        val until = from + (numberOfWeeksEachTab - 1)
        return "$from-$until"
    }

    /**
     * Serializes a Workout holding the id, the name, the description as warmupSets, and the cover,
     * for the detail screen to read.
     */
    private fun getInputDataJsonOfDetailWorkoutScreen(workout: WorkoutSampleData): String {
        return gson.toJson(
            Workout(
                workoutId = workout.workoutId,
                workoutName = workout.workoutName,
                warmupSets = workout.description,
                workoutCover = workout.cover,
            )
        )
    }

}
