/*
 * Builds the display state for a program detail screen from either a stored ProgramEntity or a
 * ViewProgramCacheData snapshot. The entity path fills missing values with empty strings or empty
 * lists and derives the phase and week label through getPhaseWeeksText. The cache path copies
 * fields almost directly, including the loading, refreshing and error flags, which the entity path
 * leaves at their defaults.
 */
package com.dranelia.method.ui.viewProgram.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.local.entities.ProgramEntity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * With all defaults this describes an empty state that is neither loading nor refreshing and has
 * no error. overview holds the parsed HTML, and overviewText holds the source string.
 */
data class ViewProgramUiData(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val categories: ImmutableList<String> = persistentListOf(),
    val phasesAndWeeks: String = "",
    val experienceLevel: String = "",
    val equipments: String = "",
    val overview: AnnotatedString = AnnotatedString(""),
    val overviewText: String = "",
    val freeProgram: Boolean = false,
    val customProgram: Boolean = false,
    val aboutCoaches: ImmutableList<ViewProgramCoachData> = persistentListOf(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
) {
    companion object {
        /**
         * The post content is trimmed and its newlines become <br>, because HTML parsing would
         * otherwise collapse them into spaces. Categories without a name are dropped.
         */
        fun fromProgramDetails(program: ProgramEntity) =
            ViewProgramUiData(
                id = program.programId,
                name = program.programName.ifNullOrBlank { program.programName ?: "" },
                cover = program.cover3x2 ?: "",
                categories = program.minimalCategoryItems
                    ?.mapNotNull { it.name }
                    ?.toImmutableList()
                    ?: persistentListOf(),
                phasesAndWeeks = getPhaseWeeksText(program) ?: "",
                experienceLevel = program.experienceLevel ?: "",
                equipments = program.equipmentNeeded ?: "",
                overview = AnnotatedString.fromHtml((program.postContent?.trim() ?: "").replace("\n", "<br>")),
                overviewText = (program.postContent?.trim() ?: "").replace("\n", "<br>"),
                freeProgram = program.isFreeProgram == true,
                customProgram = program.isCustomProgram(),
                // Coaches without an id are skipped; duplicates by id keep the first entry
                aboutCoaches = program.coaches
                    ?.filterNotNull()
                    ?.filter { it.coachId != null }
                    ?.distinctBy { it.coachId }
                    ?.map { coach ->
                        ViewProgramCoachData(
                            name = coach.coachName ?: "",
                            avatar = coach.coachImage ?: "",
                            about = coach.about
                        )
                    }.orEmpty().toImmutableList()
            )

        /**
         * Missing or nonpositive phase counts become 1, and negative week counts become 0. For
         * example, 3 phases of 4 weeks gives "3 Phases • 12 Weeks", while null or 0 weeks returns
         * null, which the caller turns into "".
         */
        private fun getPhaseWeeksText(program: ProgramEntity): String? {
            val phases = program.numberOfPhases?.coerceAtLeast(1) ?: 1
            val weeksPerMacro = program.numberOfWeeks?.coerceAtLeast(0) ?: 0
            val totalWeeks = phases * weeksPerMacro
            if (totalWeeks == 0) return null

            // The phase count appears only above 1, and the singular "Week" is used only when the
            // total is exactly 1.
            return when {
                phases > 1 -> "$phases Phases • $totalWeeks Weeks"
                totalWeeks > 1 -> "$totalWeeks Weeks"
                else -> "1 Week"
            }
        }

        /**
         * The label here never shows phases and stays empty unless totalWeeks is positive.
         * overviewText keeps the cached text as is, and only overview gets the <br> conversion.
         * Empty chip texts are dropped.
         */
        fun from(cacheData: ViewProgramCacheData) =
            ViewProgramUiData(
                id = cacheData.id,
                name = cacheData.name,
                cover = cacheData.cover,
                categories = cacheData.categoryChips.map { it.text }.filter { it.isNotEmpty() }.toImmutableList(),
                phasesAndWeeks = if (cacheData.totalWeeks > 0) "${cacheData.totalWeeks} Weeks" else "",
                experienceLevel = cacheData.experienceLevel,
                equipments = cacheData.equipments,
                overview = AnnotatedString.fromHtml(cacheData.overviewText.replace("\n","<br>")),
                overviewText = cacheData.overviewText,
                freeProgram = cacheData.freeProgram,
                customProgram = cacheData.customProgram,
                aboutCoaches = cacheData.aboutCoaches.toImmutableList(),
                isLoading = cacheData.isLoading,
                isRefreshing = cacheData.isRefreshing,
                errorMessage = cacheData.errorMessage
            )
    }
}
