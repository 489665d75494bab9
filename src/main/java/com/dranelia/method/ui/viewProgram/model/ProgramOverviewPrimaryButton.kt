package com.dranelia.method.ui.viewProgram.model

sealed class ProgramOverviewPrimaryButton {
    /**
     * Normal carries no phase title; Phase holds one, empty by default.
     */
    data object Normal : ProgramOverviewPrimaryButton()
    
    /** Chế độ Phase: nút gắn với tên phase */
    data class Phase(
        val phaseTitle: String = "",
    ) : ProgramOverviewPrimaryButton()
}
