/*
 * Holds a coach's name, avatar and about text, each defaulting to empty.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.model

data class ViewProgramCoachData(
    val name: String = "",
    val avatar: String = "",
    val about: String = "",
)
