/*
 * Holds the whole state of the category page in one immutable value: load state, error text or
 * resource id, grid scroll position, list items and the index letters.
 */
package com.dranelia.method.ui.programsByCategory.model

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ProgramByCategoryPageUiData(
    val pageState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String = "",
    val errorMessageResId: Int = 0,
    val gridScrollState: LazyGridState = LazyGridState(),
    val programItems: ImmutableList<ProgramByCategoryItem> = persistentListOf(),
    val letterIndexes: ImmutableList<String> = persistentListOf()
)
