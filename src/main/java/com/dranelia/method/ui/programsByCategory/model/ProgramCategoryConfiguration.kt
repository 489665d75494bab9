/*
 * Display settings for the category screen's composables; only the theme flag.
 */
package com.dranelia.method.ui.programsByCategory.model

data class ProgramCategoryConfiguration(
    val isDarkTheme: Boolean = false
)
