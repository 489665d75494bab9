/*
 * Turns a domain Program and a selected page index into the ProgramDetailsData one details page
 * shows. map builds the phase tabs first, because for rolling programs the visible-phase list they
 * return is what the page index points into. extractPageContent then picks that page's overview,
 * notes and workouts. mapWorkoutSamples flattens each workout's exercise groups into labelled rows
 * with link markers and animation delays. Publish dates of upcoming phases are parsed and
 * formatted through the injected DateTimeConverter.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.increaseLastChar
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toSpannableString
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramPhase
import com.dranelia.method.domain.model.program.WorkoutSample
import com.dranelia.method.ui.viewProgram.model.buildCategoryChips
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import java.util.TimeZone
import javax.inject.Inject

class ProgramDetailsUiMapper @Inject constructor(
    private val dateTimeConverter: DateTimeConverter
) {


    fun map(
        program: Program,
        pageIndex: Int
    ): ProgramDetailsData {
        val isRollingProgram = program.isRollingProgram()
        // For rolling programs, tab i and rollingPhases[i] are the same phase except for the
        // trailing NextPhase tab; for other programs rollingPhases is empty.
        val (tabs, rollingPhases) = buildPhaseTabs(program)
        val (phaseOverview, phaseNotes, workouts) =
            extractPageContent(
                program = program,
                rollingVisiblePhases = rollingPhases,
                pageIndex = pageIndex
            )
        val categoryChips = program.buildCategoryChips()

        return ProgramDetailsData(
            categoryChips = categoryChips,
            programName = (program.programName).ifNullOrBlank { "Program" },
            phaseOverview = phaseOverview,
            notes = phaseNotes,
            workoutSamples = mapWorkoutSamples(workouts),
            isRollingProgram = isRollingProgram,
            phaseTabs = tabs,
            startPhase = resolveStartPhaseInfo(isRollingProgram, tabs, pageIndex).first,
            rollingVisiblePhases = rollingPhases
        )
    }

    fun extractPageContent(
        program: Program,
        rollingVisiblePhases: List<ProgramPhase>,
        pageIndex: Int
    ): Triple<String, String, List<WorkoutSample>> {
        val isRollingProgram = program.isRollingProgram()

        // Phases take priority over weekData: a program with at least one phase never reads
        // weekData, even when the chosen page has no phase.
        if (!program.phases.isNullOrEmpty()) {
            // Negative indexes are clamped to 0. An index past the end, such as the rolling
            // NextPhase tab, yields null and so an empty overview, empty notes and no workouts.
            val phase = if (isRollingProgram) rollingVisiblePhases.getOrNull(pageIndex.coerceAtLeast(0))
            else program.phases.getOrNull(pageIndex.coerceAtLeast(0))
            return Triple(
                phase?.overview ?: "",
                phase?.notes ?: "",
                phase?.workoutSamples ?: emptyList()
            )
        }

        // Without phases, only the first week's workouts are shown.
        return Triple(
            program.weekData?.overview ?: "",
            program.weekData?.notes ?: "",
            program.weekData?.weeks?.firstOrNull()?.workoutList ?: emptyList()
        )
    }

    fun resolveStartPhaseInfo(
        isRolling: Boolean,
        phaseTabs: List<PhaseTabType>,
        pageIndex: Int
    ): Pair<String, String> {
        // pageIndex is not clamped here, so a negative index finds no tab and gives an empty
        // title.
        val selectedTab = phaseTabs.getOrNull(pageIndex)
        // The second element is empty in every branch. A title comes back only when the tab kind
        // matches the program kind; Upcoming and NextPhase tabs give an empty string.
        return when {
            isRolling && selectedTab is PhaseTabType.Live ->
                selectedTab.phaseTitle to ""

            !isRolling && selectedTab is PhaseTabType.Standard ->
                selectedTab.phaseTitle to ""

            else -> "" to ""
        }
    }

    fun mapWorkoutSamples(
        workoutSamples: List<WorkoutSample>
    ): ImmutableList<SampleWorkoutUiData> {
        return workoutSamples.map { workout ->

            val exercises = mutableListOf<SampleExerciseUiData>()
            // The group letter starts at A and advances once per group through increaseLastChar,
            // while the position inside the group gives the number, so the second exercise of the
            // first group is A2.
            var groupOrder = "A"
            // itemOrder runs across all groups of one workout and restarts for the next workout.
            var itemOrder = 0L

            workout.groupedExerciseList.orEmpty().forEachIndexed { groupIndex, group ->
                val lastIndexOfGroup = group.lastIndex
                // groupCount is the index of the last group, not the number of groups.
                val groupCount = workout.groupedExerciseList?.lastIndex ?: -1

                group.forEachIndexed { exerciseIndex, exercise ->

                    val exerciseOrderLabel = "$groupOrder${exerciseIndex + 1}"
                    // Each exercise takes the order reached before its own offset is added
                    val currentOrder = itemOrder

                    val codeStick: ExerciseCodeStick
                    // Single-exercise groups get no link marker and leave itemOrder unchanged. In
                    // a group of three, the delays are 0, 150 and 450, and the next group starts
                    // at 700: the first exercise adds 150, the middle one 300 and the last 250.
                    if (group.size < 2) {
                        codeStick = ExerciseCodeStick.NONE
                    } else {
                        // In a two-exercise group, index 0 takes the first branch and index 1
                        // matches lastIndexOfGroup, so there is no middle case.
                        when (exerciseIndex) {
                            0 -> {
                                codeStick = ExerciseCodeStick.BOTTOM
                                itemOrder += 150
                            }

                            lastIndexOfGroup -> {
                                codeStick = ExerciseCodeStick.TOP
                                itemOrder += 250
                            }

                            else -> {
                                codeStick = ExerciseCodeStick.TOP_AND_BOTTOM
                                itemOrder += 300
                            }
                        }
                    }

                    // The name keeps only the text after the last ":." and then after the last
                    // ":", so "Block:Squat" becomes "Squat". Every row gets a bottom divider
                    // except the last exercise of the last group.
                    exercises += SampleExerciseUiData(
                        code = exerciseOrderLabel,
                        stick = codeStick,
                        delayRunAnimStick = currentOrder,
                        name = (exercise.exerciseName ?: "")
                            .trim()
                            .substringAfterLast(":.")
                            .substringAfterLast(":"),
                        description = (exercise.notes ?: "").trim().toSpannableString(0),
                        thumbnailUrl = (exercise.thumbnail ?: "").trim(),
                        videoUrl = exercise.videoInfo?.url?.trim().orEmpty(),
                        hasBottomDivider = groupIndex < groupCount || exerciseIndex < lastIndexOfGroup
                    )
                }

                groupOrder = groupOrder.increaseLastChar()
            }

            SampleWorkoutUiData(
                name = (workout.workoutName ?: "").trim(),
                exercises = exercises.toImmutableList()
            )

        }.toImmutableList()
    }


    private fun buildPhaseTabs(program: Program): Pair<ImmutableList<PhaseTabType>, List<ProgramPhase>> {
        // Non-rolling programs get one Standard tab per phase and no visible-phase list, because
        // extractPageContent indexes program.phases directly for them.
        if (!program.isRollingProgram()) {
            return program.phases.orEmpty()
                .map { phase -> PhaseTabType.Standard(phase.phaseTitle.orEmpty()) }
                .toImmutableList() to emptyList()
        }

        val rollingProgramVisiblePhases = mutableListOf<ProgramPhase>()

        // A rolling phase is shown only if it is live or has a future publish date; other phases
        // get no tab. Each shown phase is added to both lists in the same branch, which keeps the
        // indices aligned. Live is checked first, so a live phase with a future date stays Live.
        val rollingPhaseTabs = buildList<PhaseTabType> {
            program.phases.orEmpty().forEach { phase ->
                when {
                    phase.isLive == true -> {
                        add(PhaseTabType.Live(phase.phaseTitle.orEmpty()))
                        rollingProgramVisiblePhases.add(phase)
                    }

                    !phase.publishDate.isNullOrBlank()
                            && isPublishDateUpComing(phase.publishDate) -> {
                        add(
                            PhaseTabType.Upcoming(
                                phaseTitle = phase.phaseTitle.orEmpty(),
                                liveStartDate = formatLiveStartDate(phase.publishDate)
                            )
                        )
                        rollingProgramVisiblePhases.add(phase)
                    }
                }
            }
            // NextPhase always comes last and has no matching phase.
            add(PhaseTabType.NextPhase)
        }

        return rollingPhaseTabs.toImmutableList() to rollingProgramVisiblePhases
    }



    private fun isPublishDateUpComing(publishDate: String): Boolean {
        // Publish dates are read as UTC timestamps with milliseconds and a literal Z suffix.
        val millis = dateTimeConverter.convertDateTimeStringToInterval(
            inputString = publishDate,
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            inputTimeZone = TimeZone.getTimeZone("UTC")
        )
        // A converter result of 0 counts as not upcoming, and so does any time at or before now.
        return millis != 0L && millis > System.currentTimeMillis()
    }

    private fun formatLiveStartDate(liveStartDate: String): String {
        val formattedDate = dateTimeConverter.convertStringToString(
            inputString = liveStartDate,
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            inputTimeZone = TimeZone.getTimeZone("UTC"),
            outputPattern = "EEEE, d MMM",
        )
        // If formatting gives a blank string, the raw publish date is shown instead.
        return formattedDate.ifBlank { liveStartDate }
    }
}
