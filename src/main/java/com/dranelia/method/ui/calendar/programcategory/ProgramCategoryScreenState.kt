/*
 * Holds the program category screen's immutable state. The defaults describe a loading screen with
 * no title, no programs and empty error text.
 */
package com.dranelia.method.ui.calendar.programcategory

import com.dranelia.method.ui.calendar.programcategory.model.ProgramCategoryUiItem
import com.dranelia.method.ui.rewards.component.LoadState

data class ProgramCategoryScreenState(
    val title: String = "",
    val programs: List<ProgramCategoryUiItem> = emptyList(),
    val loadState: LoadState = LoadState.LOADING,
    val errorMessage: String = ""
)
