/*
 * Closed set of overview chip kinds, two of them fixed singletons.
 */
package com.dranelia.method.ui.viewProgram.model

sealed class ProgramOverviewChip {

    data object Program : ProgramOverviewChip()

    data object Rolling : ProgramOverviewChip()

    /**
     * Only this kind carries text and selection.
     */
    data class Other(
        val text: String = "",
        val isSelected: Boolean = false
    ) : ProgramOverviewChip()
}
