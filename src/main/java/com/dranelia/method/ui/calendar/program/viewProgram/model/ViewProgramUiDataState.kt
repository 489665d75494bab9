/*
 * Holds a program's details with plain lists plus loading, refresh and error flags, and turns them
 * into the ViewProgramUiState the screen reads.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.model

import kotlinx.collections.immutable.toImmutableList

/**
 * Only categories and aboutCoaches lack defaults, so every construction must supply them; other
 * fields default to empty strings, false or null.
 */
data class ViewProgramUiDataState(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val categories: List<String>,
    val phasesAndWeeks: String = "",
    val experienceLevel: String = "",
    val equipments: String = "",
    val overview: String = "",
    val freeProgram: Boolean = false,
    val customProgram: Boolean = false,
    val aboutCoaches : List<ViewProgramCoachData>,

    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Both lists become immutable lists; every other field is passed through unchanged.
     */
    fun toUiState() = ViewProgramUiState(
        id = id,
        name = name,
        cover = cover,
        categories = categories.toImmutableList() ,
        phasesAndWeeks = phasesAndWeeks,
        experienceLevel = experienceLevel,
        equipments = equipments,
        overview = overview,
        freeProgram = freeProgram,
        customProgram = customProgram,
        aboutCoaches = aboutCoaches.toImmutableList() ,
        isRefreshing = isRefreshing,
        isLoading = isLoading,
        errorMessage = errorMessage
    )
}
