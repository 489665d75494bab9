/*
 * Holds display settings for the program listing; its one setting is the dark-theme flag.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

data class ProgramListingConfiguration(
    val isDarkTheme: Boolean,
)
