/*
 * Turns a Program into tab titles plus one list of workout UI items per tab for the program
 * overview. When week data exists, weeks are grouped into tabs of four, each labelled with a range
 * such as 1-4. Otherwise each phase becomes a tab. The two returned lists stay index-aligned, so
 * tab i shows workoutsEachPhases[i]. Each item carries a Gson JSON of a Workout built from its
 * sample, which the detail screen uses as input.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.domain

import android.content.Context

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramPhase
import com.dranelia.method.domain.model.program.ProgramWeekSampleData
import com.dranelia.method.domain.model.program.WorkoutSample
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramWorkoutUiData
import com.google.gson.Gson

import javax.inject.Inject

class OverviewedProgramConvertUseCase @Inject constructor(
    private val appContext: Context,
    private val gson: Gson
) {
    /**
     * The range label in getGroupWeeksName adds 3 on its own, so that label and this group size
     * have to change together.
     */
    private val numberOfWeeksEachTab = 4

    /**
     * Week data takes priority over phases. When both lists are null or empty, both halves of the
     * returned pair are null.
     */
    fun convertLocalData(programEntity: Program): Pair<List<String>?, List<List<OverviewProgramWorkoutUiData>>?> {
        val phases = programEntity.phases
        val weekData = programEntity.weekData

        val weeksData = weekData?.weeks

        var phaseTabs: List<String>? = null
        var workoutsEachPhases: List<List<OverviewProgramWorkoutUiData>>? = null

        when {
            !weeksData.isNullOrEmpty() -> {
                handleWeekProgram(weeksData).let {
                    phaseTabs = it.first
                    workoutsEachPhases = it.second
                }
            }

            !phases.isNullOrEmpty() -> {
                handlePhaseProgram(phases).let {
                    phaseTabs = it.first
                    workoutsEachPhases = it.second
                }
            }
        }

        return phaseTabs to workoutsEachPhases
    }

    private fun handlePhaseProgram(
        phases: List<ProgramPhase?>,
    ): Pair<List<String>, List<List<OverviewProgramWorkoutUiData>>> {
        val phaseTabs = mutableListOf<String>()
        val workoutsEachPhase = mutableListOf<List<OverviewProgramWorkoutUiData>>()

        // Every element adds one tab and one list, including null phases. A null phase at position
        // 2 gives the tab "Phase 3" and an empty list, which keeps the two lists aligned.
        phases.forEachIndexed { phaseIndex, phase ->
            phaseTabs.add(phaseIndex.plus(1).run {
                convertToPhaseName(this, phase?.phaseTitle)
            })

            workoutsEachPhase.add(
                convertToWorkoutsListOfPhase(phase?.workoutSamples)
            )
        }

        return phaseTabs to workoutsEachPhase
    }

    private fun handleWeekProgram(
        weekList: List<ProgramWeekSampleData?>,
    ): Pair<List<String>, List<List<OverviewProgramWorkoutUiData>>> {
        val phaseTabs = mutableListOf<String>()
        val workoutsEachPhase = mutableListOf<List<OverviewProgramWorkoutUiData>>()

        // Collects the workouts of the tab currently being built. It is emptied each time
        // addConvertedWorkoutsToUiData stores it. Each item's index is the set size at the moment
        // it is added, so sorting by index restores insertion order.
        val workoutsEachWeeksTab = mutableSetOf<OverviewProgramWorkoutUiData>()
        var mainWeekIndex = 0

        weekList.forEachIndexed { index, data ->
            data ?: run {
                // A null last entry still has to store the open tab. Without this, a tab title
                // would be left with no workout list.
                if (index == weekList.lastIndex && phaseTabs.size > workoutsEachPhase.size) {
                    addConvertedWorkoutsToUiData(
                        workoutsEachWeeksTab,
                        workoutsEachPhase
                    )
                }
                return@forEachIndexed
            }

            // An explicit week number, at least 1, resets the counter. A missing number continues
            // from the previous week. For example, weeks with no numbers run 1, 2, 3, and so on,
            // while a later week=9 jumps straight to 9.
            data.week?.let {
                mainWeekIndex = it.coerceAtLeast(1)
            } ?: run {
                mainWeekIndex += 1
            }

            // A new tab starts only at weeks 1, 5, 9, and so on. If numbering skips, say from 3 to
            // 6, then 6 % 4 = 2, no tab opens, and week 6's workouts join the current tab.
            val isFromWeekOfNewTab = (mainWeekIndex % numberOfWeeksEachTab) == 1

            if (isFromWeekOfNewTab) {
                // Start handle week tab
                phaseTabs.add(toWeekTabName(mainWeekIndex))

                // At week 1 there is no earlier tab to store.
                if (mainWeekIndex > 1) {
                    // Store all workouts of the previous tab
                    addConvertedWorkoutsToUiData(
                        workoutsEachWeeksTab,
                        workoutsEachPhase
                    )
                }
            }

            data.workoutList?.forEach { workout ->
                val workoutId = workout.workoutId
                val workoutName = workout.workoutName

                // Workouts without a name are skipped. Names that are blank after trimming become
                // "N/A".
                workoutName?.let {
                    workoutsEachWeeksTab.add(
                        OverviewProgramWorkoutUiData(
                            index = workoutsEachWeeksTab.size,
                            workoutId = workoutId,
                            workoutName = it.trim()
                                .ifNullOrBlank {
                                "N/A"
                            },
                            workoutDescription = "",
                            titleDescription = "",
                            isOwnWorkout = workout.isOwnWorkout == true,
                            thumbnail = workout.cover?.trim(),
                            inputDataJsonForDetailWorkoutScreen = workout.getInputDataJsonOfDetailWorkoutScreen(),
                        )
                    )
                }
            }

            // Stores the last tab, since no later week boundary will do it.
            if (index == weekList.lastIndex) {
                // Finish
                addConvertedWorkoutsToUiData(
                    workoutsEachWeeksTab,
                    workoutsEachPhase
                )
            }
        }
        return phaseTabs to workoutsEachPhase
    }

    private fun addConvertedWorkoutsToUiData(
        workoutsEachWeeksTab: MutableSet<OverviewProgramWorkoutUiData>,
        workoutsEachPhase: MutableList<List<OverviewProgramWorkoutUiData>>
    ) {
        // sortedBy returns a new list, so the clear below does not empty the list that was just
        // stored.
        val ofWeek = workoutsEachWeeksTab
            .sortedBy {
                it.index
            }
            .toList()
        workoutsEachPhase.add(ofWeek)
        workoutsEachWeeksTab.clear()
    }

    private fun convertToPhaseName(
        phaseIndex: Int,
        phaseNameFromData: String?
    ): String {
        return if (phaseNameFromData.isNullOrBlank()) {
            "Phase $phaseIndex"
        } else {
            phaseNameFromData.trim()
        }
    }

    private fun convertToWorkoutsListOfPhase(workoutSamples: List<WorkoutSample?>?): List<OverviewProgramWorkoutUiData> {
        // Keeps the first occurrence of each workout id within the phase and drops later repeats.
        val visitedWorkoutIds = HashSet<String>()

        return workoutSamples?.mapNotNull {
            val workoutId = it?.workoutId
            val workoutName = it?.workoutName
            val isVisited = visitedWorkoutIds.contains(workoutId)

            // Entries missing an id or a name are dropped. Unlike the week path, this name is not
            // trimmed before the blank check.
            if (it == null || workoutId == null || workoutName == null || isVisited) {
                null
            } else {
                visitedWorkoutIds.add(workoutId)

                OverviewProgramWorkoutUiData(
                    workoutId = workoutId,
                    workoutName = workoutName.ifNullOrBlank {
                        "N/A"
                    },
                    workoutDescription = it.description,
                    titleDescription = "",
                    isOwnWorkout = it.isOwnWorkout == true,
                    thumbnail = it.cover,
                    inputDataJsonForDetailWorkoutScreen = it.getInputDataJsonOfDetailWorkoutScreen(),
                )
            }
        } ?: listOf()
    }

    private fun toWeekTabName(fromWeek: Int): String {
        return appContext.getString(
            R.string.overviewed_program_tab_week,
            getGroupWeeksName(fromWeek)
        )
    }

    private fun getGroupWeeksName(from: Int): String {
        // For example, from = 5 gives "5-8".
        val to = from + 3

        return "$from-$to"
    }

    /**
     * The JSON holds only the name, description, cover and id.
     */
    private fun WorkoutSample.getInputDataJsonOfDetailWorkoutScreen(): String {
        return gson.toJson(
            Workout(
                workoutName = workoutName,
                workoutDescription = description,
                cover = cover,
                workoutId = workoutId
            )
        )
    }
}
