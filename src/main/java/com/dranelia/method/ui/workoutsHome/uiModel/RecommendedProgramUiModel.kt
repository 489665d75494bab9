/*
 * Holds the recommended-programs section state; its defaults mean not loading, no items and no
 * error, and isEmpty is stored apart from items.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class RecommendedProgramUiModel(
    val items: ImmutableList<RecommendedProgramUiItem> = persistentListOf(),
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val errorMessage: String? = null
)
