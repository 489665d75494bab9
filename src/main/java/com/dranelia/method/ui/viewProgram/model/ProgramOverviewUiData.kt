/*
 * Turns program data into the immutable state shown on the program overview screen, either from a
 * freshly loaded domain Program or from a cached snapshot. The details factory decides, from the
 * rolling flag and the phase list, which subtitle and primary button to show, and for a rolling
 * program without a live phase it formats the upcoming publish date. It also de-duplicates coaches
 * and converts overview and how-it-works text from HTML into AnnotatedString. The cache factory
 * maps stored string tags back into chip and subtitle variants and derives the load state from the
 * cached loading and error fields.
 */
package com.dranelia.method.ui.viewProgram.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.model.program.Program
import java.util.TimeZone
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * UI data model for the Program Overview screen.
 */
data class ProgramOverviewUiData(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val categoryChips: ImmutableList<ProgramOverviewChip> = persistentListOf(),
    val phasesWeeksSubtitle: ProgramOverviewSubtitle = ProgramOverviewSubtitle.Week(),
    val experienceLevel: String = "",
    val equipments: String = "",
    val overview: AnnotatedString = AnnotatedString(""),
    val overviewText: String = "",
    val freeProgram: Boolean = false,
    val customProgram: Boolean = false,
    val aboutCoaches: ImmutableList<ViewProgramCoachData> = persistentListOf(),
    val isRollingProgram: Boolean = false,
    val howTrainingTeamsWork: AnnotatedString = AnnotatedString(""),
    val startButton: ProgramOverviewPrimaryButton = ProgramOverviewPrimaryButton.Normal,
    val loadState: LoadStateV2 = LoadStateV2.STANDBY,
    val errorMessage: String? = null,
    val isRefreshing: Boolean = false,
    val isProgramActivated: Boolean = false,
) {
    // False when the next state is to be shown without reloading the screen.
    var updateWithoutReload: Boolean = true

    /**
     * Both factories leave isProgramActivated at false and updateWithoutReload at true, so callers
     * must set these themselves if needed.
     */
    companion object {
        /**
         * Exactly one of four branches sets the subtitle and button: a rolling program with a live
         * phase, a non-rolling program with more than one phase, any other non-rolling program,
         * and a rolling program with no live phase.
         */
        fun fromProgramDetails(program: Program, dateTimeConverter: DateTimeConverter): ProgramOverviewUiData {
            val isRolling = program.isRollingProgram()
            val categoryChips = program.buildCategoryChips()

            val phases = program.phases
            // A phase counts as live only when isLive is exactly true; a null flag is treated as
            // not live.
            val hasLivePhase = isRolling && !phases.isNullOrEmpty() && phases.any { it.isLive == true }

            val subtitle: ProgramOverviewSubtitle
            val primaryButton: ProgramOverviewPrimaryButton

            if (hasLivePhase) {
                // hasLivePhase guarantees a match, so liveIndex is zero or more here. The fallback
                // title is numbered from one, so index 2 gives "Phase 3". The takeIf turns an
                // index of -1 into "Phase 1" rather than "Phase 0".
                val liveIndex = phases?.indexOfFirst { it.isLive == true } ?: -1
                val livePhase = phases?.getOrNull(liveIndex)
                val title = livePhase?.phaseTitle.ifNullOrBlank { "Phase ${(liveIndex + 1).takeIf { it >= 1 } ?: 1}" }
                // A missing live week number becomes an empty string, and a missing phase length
                // counts as one week.
                val liveWeeks = livePhase?.liveWeekNumber.orEmpty()
                val totalWeeks = livePhase?.totalWeek ?: 1
                subtitle = ProgramOverviewSubtitle.Live(
                    phaseTitle = title,
                    liveWeeks = liveWeeks,
                    totalWeeks = totalWeeks,
                )
                // The button shows the same resolved title as the subtitle, fallback included.
                primaryButton = ProgramOverviewPrimaryButton.Phase(phaseTitle = title)
            } else if (!isRolling && (program.numberOfPhases ?: 0) > 1) {
                // Phase lengths are summed, with null lengths counting as zero. For example,
                // phases of 4, null and 6 weeks give 10. The program's numberOfWeeks is used only
                // when the phase list itself is null, so an empty list gives 0.
                val totalWeeks = phases?.sumOf { it.totalWeek ?: 0 } ?: (program.numberOfWeeks ?: 0)
                val numberOfPhases = program.numberOfPhases ?: 0
                subtitle = ProgramOverviewSubtitle.Phase(
                    phaseNumber = numberOfPhases,
                    totalWeeks = totalWeeks,
                )
                primaryButton = ProgramOverviewPrimaryButton.Normal
            } else if (!isRolling) {
                subtitle = ProgramOverviewSubtitle.Week(
                    totalWeeks = program.numberOfWeeks ?: 0,
                )
                primaryButton = ProgramOverviewPrimaryButton.Normal
            } else {
                // Rolling program without a live phase: show the earliest upcoming phase, if any.
                val upcomingPhase = phases?.findEarliestUpcomingPhase(dateTimeConverter)

                if (upcomingPhase != null) {
                    // indexOf uses equality with the phase found above. A missing match is clamped
                    // to 0, so the fallback title becomes "Phase 1".
                    val upcomingPhaseIndex = (program.phases?.indexOf(upcomingPhase) ?: -1).coerceAtLeast(0)
                    val phaseTitle = upcomingPhase.phaseTitle.ifNullOrBlank {
                        "Phase ${upcomingPhaseIndex + 1}"
                    }
                    // The publish date is parsed as a UTC timestamp with milliseconds and a
                    // literal Z, then shown as day/month/year in the device's default time zone.
                    val dateText = dateTimeConverter.convertStringToString(
                        inputString = upcomingPhase.publishDate.orEmpty(),
                        inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        inputTimeZone = TimeZone.getTimeZone("UTC"),
                        outputPattern = "dd/MM/yyyy",
                        outputTimeZone = TimeZone.getDefault(),
                    )
                    subtitle = ProgramOverviewSubtitle.LiveSoon(
                        phaseTitle = phaseTitle,
                        publishDate = dateText,
                    )
                    primaryButton = ProgramOverviewPrimaryButton.Normal
                } else {
                    // This is reached for a rolling program that has neither a live phase nor an
                    // upcoming phase.
                    subtitle = ProgramOverviewSubtitle.LiveButUnavailable
                    primaryButton = ProgramOverviewPrimaryButton.Normal
                }
            }

            // Null entries and coaches without an id are dropped. For repeated ids only the first
            // occurrence is kept, and missing names or images become empty strings.
            val coaches = program.coaches
                .orEmpty()
                .filterNotNull()
                .filter { it.coachId != null }
                .distinctBy { it.coachId }
                .map {
                    ViewProgramCoachData(
                        name = it.coachName.orEmpty(),
                        avatar = it.coachImage.orEmpty(),
                        about = it.about
                    )
                }
                .toImmutableList()

            // The text is trimmed and its newlines become <br> before HTML parsing, so that line
            // breaks survive fromHtml. The stored overviewText keeps these <br> tags.
            val overviewText = (program.postContent?.trim().orEmpty()).replace("\n", "<br>")
            // Blank or null text collapses to "", which skips HTML parsing and yields an empty
            // AnnotatedString.
            val how = program.howThisProgramWorks.ifNullOrBlank { "" }
            val howThisProgramWorksText = if (how.isNotEmpty()) {
                AnnotatedString.fromHtml(how)
            } else {
                AnnotatedString("")
            }

            // loadState is always SUCCESS here, and no error or refresh flag is set.
            return ProgramOverviewUiData(
                id = program.programId,
                name = program.programName.ifNullOrBlank { program.programName.orEmpty() },
                cover = program.cover3x2.orEmpty(),
                categoryChips = categoryChips,
                phasesWeeksSubtitle = subtitle,
                experienceLevel = program.experienceLevel.orEmpty(),
                equipments = program.equipmentNeeded.orEmpty(),
                overview = AnnotatedString.fromHtml(overviewText),
                overviewText = overviewText,
                freeProgram = program.isFreeProgram == true,
                customProgram = program.isCustomProgram(),
                aboutCoaches = coaches,
                isRollingProgram = isRolling,
                howTrainingTeamsWork = howThisProgramWorksText,
                startButton = primaryButton,
                loadState = LoadStateV2.SUCCESS,
                errorMessage = null,
                isRefreshing = false,
            )
        }

        /**
         * This rebuilds the state from cached fields instead of a Program. The overview and
         * how-it-works AnnotatedStrings are parsed again from the stored plain strings.
         */
        fun from(cacheData: ViewProgramCacheData): ProgramOverviewUiData {
            return ProgramOverviewUiData(
                id = cacheData.id,
                name = cacheData.name,
                cover = cacheData.cover,
                categoryChips = cacheData.categoryChips.map {
                    // Chip types are matched by exact string. Any unrecognised type, including a
                    // misspelt one, becomes the Program chip.
                    when (it.type) {
                        "Rolling" -> ProgramOverviewChip.Rolling
                        "Other" -> ProgramOverviewChip.Other(
                            text = it.text,
                            isSelected = it.isSelected,
                        )
                        else -> ProgramOverviewChip.Program
                    }
                }.toImmutableList(),
                phasesWeeksSubtitle = when (cacheData.subtitleType) {
                    "Phase" -> {
                        // Cached numbers are copied as they stand, with no defaults or re-summing
                        // as in fromProgramDetails.
                        ProgramOverviewSubtitle.Phase(
                            phaseNumber = cacheData.phaseNumber,
                            totalWeeks = cacheData.totalWeeks,
                        )
                    }
                    "Live" -> {
                        // The cached phaseTitle and totalWeeks are reused directly, with no "Phase
                        // N" fallback applied.
                        ProgramOverviewSubtitle.Live(
                            phaseTitle = cacheData.phaseTitle,
                            liveWeeks = cacheData.liveWeeks,
                            totalWeeks = cacheData.totalWeeks,
                        )
                    }
                    "Live Soon" -> {
                        // publishDate is expected to be already formatted, since no date
                        // conversion happens on this path.
                        ProgramOverviewSubtitle.LiveSoon(
                            phaseTitle = cacheData.phaseTitle,
                            publishDate = cacheData.publishDate,
                        )
                    }
                    "Live Unavailable" -> {
                        // "Live Unavailable" is the only tag that maps to this variant.
                        ProgramOverviewSubtitle.LiveButUnavailable
                    }
                    else -> {
                        // Any unknown or missing subtitle tag falls back to a week subtitle.
                        ProgramOverviewSubtitle.Week(
                            totalWeeks = cacheData.totalWeeks,
                        )
                    }
                },
                experienceLevel = cacheData.experienceLevel,
                equipments = cacheData.equipments,
                overview = AnnotatedString.fromHtml(cacheData.overviewText.replace("\n", "<br>")),
                overviewText = cacheData.overviewText,
                freeProgram = cacheData.freeProgram,
                customProgram = cacheData.customProgram,
                aboutCoaches = cacheData.aboutCoaches.toImmutableList(),
                isRollingProgram = cacheData.isRollingProgram,
                howTrainingTeamsWork = if (cacheData.howTrainingTeamsWork.isNotEmpty()) {
                    // The same emptiness check as in fromProgramDetails keeps an empty string from
                    // being parsed as HTML.
                    AnnotatedString.fromHtml(cacheData.howTrainingTeamsWork)
                } else {
                    AnnotatedString("")
                },
                isRefreshing = cacheData.isRefreshing,
                loadState = when {
                    // Loading takes precedence, so a cached error is shown as LOADING while
                    // isLoading is true.
                    cacheData.isLoading -> LoadStateV2.LOADING
                    // Only a non-blank error message counts as a failure. A whitespace-only
                    // message still gives SUCCESS, but it is copied into errorMessage unchanged.
                    !cacheData.errorMessage.isNullOrBlank() -> LoadStateV2.FAILED
                    else -> LoadStateV2.SUCCESS
                },
                errorMessage = cacheData.errorMessage,
            )
        }
    }
}
