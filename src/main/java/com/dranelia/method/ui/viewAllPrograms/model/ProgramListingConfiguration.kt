/*
 * Theme setting that program-listing composables read through LocalProgramListingConfiguration.
 */
package com.dranelia.method.ui.viewAllPrograms.model

data class ProgramListingConfiguration(
    val isDarkTheme: Boolean
)
