/*
 * A closed set of phase tab kinds: only Upcoming carries a start date, and NextPhase carries no
 * title.
 */
package com.dranelia.method.ui.viewProgram.programDetails

sealed class PhaseTabType {
    data class Standard(val phaseTitle: String) : PhaseTabType()
    data class Live(val phaseTitle: String = "") : PhaseTabType()
    data class Upcoming(
        val phaseTitle: String = "",
        val liveStartDate: String = "",
    ) : PhaseTabType()
    object NextPhase : PhaseTabType()
}
