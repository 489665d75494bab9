/*
 * A coach listed on a program, whose name and image may be null.
 */
package com.dranelia.method.domain.model.program

data class ProgramCoach(
    val coachId: String,
    val coachName: String?,
    val coachImage: String?,
    val about: String
)
