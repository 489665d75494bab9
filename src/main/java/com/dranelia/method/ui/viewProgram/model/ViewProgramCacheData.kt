/*
 * Converts the program overview screen state into a cacheable record where every field has a
 * default, so Kotlin also gives it a no-argument constructor. The companion's from reads each
 * ProgramOverviewUiData property once and writes the matching field. It turns the subtitle variant
 * into a string tag plus the few fields that variant carries. Fields a variant lacks stay at their
 * empty or zero defaults, so a reader must check subtitleType before trusting phaseTitle,
 * publishDate, phaseNumber, liveWeeks or totalWeeks.
 */
package com.dranelia.method.ui.viewProgram.model

import com.dranelia.method.common.compose.utils.LoadStateV2

/**
 * Data class for caching Program Overview data.
 *
 * Contains all necessary data for immediate rendering, with the sealed
 * subtitle and chip types flattened into simple values.
 */
data class ViewProgramCacheData(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val categoryChips: List<ChipCacheItem> = emptyList(),
    // Simplified subtitle structure for caching (instead of sealed class)
    val subtitleType: String = "Week", // "Week", "Phase", "Live", "Live Soon", "Live Unavailable"
    val phaseTitle: String = "",
    val publishDate: String = "",
    val phaseNumber: Int = 0,
    val liveWeeks: String = "",
    val totalWeeks: Int = 0,
    val experienceLevel: String = "",
    val equipments: String = "",
    val overviewText: String = "",
    val freeProgram: Boolean = false,
    val customProgram: Boolean = false,
    val aboutCoaches: List<ViewProgramCoachData> = emptyList(),
    val isRollingProgram: Boolean = false,
    val howTrainingTeamsWork: String = "",
    // UI state
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
) {
    /**
     * Holds from, the factory that builds a cache record from live screen state without needing an
     * existing instance.
     */
    companion object {
        /**
         * Creates a ViewProgramCacheData from ProgramOverviewUiData.
         */
        fun from(uiData: ProgramOverviewUiData): ViewProgramCacheData {
            // Each subtitle branch fills only its own fields. A Live subtitle yields "Live" with
            // phaseTitle, liveWeeks and totalWeeks, while LiveButUnavailable yields "Live
            // Unavailable" with phaseTitle "", totalWeeks 0 and every other subtitle field at its
            // default. Chips keep only their type unless they are Other, which also carries text
            // and isSelected. Newlines in the training-teams text become "<br>", so "a\nb" is
            // stored as "a<br>b". isLoading is true only for LoadStateV2.LOADING, so every other
            // load state reads back as not loading.
            return ViewProgramCacheData(
                id = uiData.id,
                name = uiData.name,
                cover = uiData.cover,
                categoryChips = uiData.categoryChips.map { chip ->
                    when (chip) {
                        is ProgramOverviewChip.Program -> ChipCacheItem(type = "Program")
                        is ProgramOverviewChip.Rolling -> ChipCacheItem(type = "Rolling")
                        is ProgramOverviewChip.Other -> ChipCacheItem(
                            type = "Other",
                            text = chip.text,
                            isSelected = chip.isSelected
                        )
                    }
                },
                // Convert sealed class to simple type
                subtitleType = when (uiData.phasesWeeksSubtitle) {
                    is ProgramOverviewSubtitle.Week -> "Week"
                    is ProgramOverviewSubtitle.Live -> "Live"
                    is ProgramOverviewSubtitle.LiveSoon -> "Live Soon"
                    is ProgramOverviewSubtitle.LiveButUnavailable -> "Live Unavailable"
                    is ProgramOverviewSubtitle.Phase -> "Phase"
                },
                phaseTitle = when (val s = uiData.phasesWeeksSubtitle) {
                    is ProgramOverviewSubtitle.LiveSoon -> s.phaseTitle
                    is ProgramOverviewSubtitle.Live -> s.phaseTitle
                    else -> ""
                },
                publishDate = (uiData.phasesWeeksSubtitle as? ProgramOverviewSubtitle.LiveSoon)?.publishDate ?: "",
                phaseNumber = (uiData.phasesWeeksSubtitle as? ProgramOverviewSubtitle.Phase)?.phaseNumber ?: 0,
                liveWeeks = (uiData.phasesWeeksSubtitle as? ProgramOverviewSubtitle.Live)?.liveWeeks ?: "",
                totalWeeks = when (val s = uiData.phasesWeeksSubtitle) {
                    is ProgramOverviewSubtitle.Phase -> s.totalWeeks
                    is ProgramOverviewSubtitle.Live -> s.totalWeeks
                    is ProgramOverviewSubtitle.Week -> s.totalWeeks
                    else -> 0
                },
                experienceLevel = uiData.experienceLevel,
                equipments = uiData.equipments,
                overviewText = uiData.overviewText,
                freeProgram = uiData.freeProgram,
                customProgram = uiData.customProgram,
                aboutCoaches = uiData.aboutCoaches,
                isRollingProgram = uiData.isRollingProgram,
                howTrainingTeamsWork = uiData.howTrainingTeamsWork.text.replace("\n", "<br>"),
                isLoading = uiData.loadState == LoadStateV2.LOADING,
                isRefreshing = uiData.isRefreshing,
                errorMessage = uiData.errorMessage
            )
        }
    }
}
