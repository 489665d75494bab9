/*
 * Holds the state of the recommended-programs list: its items plus loading, empty and error flags.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * isEmpty is a separate flag, not computed from items, so whoever builds this sets it.
 */
data class RecommendedProgramUiModel(
    val items: ImmutableList<RecommendedProgramUiItem> = persistentListOf(),
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val errorMessage: String? = null
)
