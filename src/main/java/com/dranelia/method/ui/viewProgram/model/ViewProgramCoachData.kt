/*
 * Holds a coach's name, avatar and about text, each defaulting to an empty string.
 */
package com.dranelia.method.ui.viewProgram.model

data class ViewProgramCoachData(
    val name: String = "",
    val avatar: String = "",
    val about: String = ""
)
