/*
 * Carries display settings for category composables; the theme flag defaults to false.
 */
package com.dranelia.method.ui.calendar.programcategory.model

data class ProgramCategoryConfiguration(
        val isDarkTheme: Boolean = false
)
