/*
 * Supplies a ProgramCategoryConfiguration to composables through the composition tree.
 */
package com.dranelia.method.ui.programsByCategory.model

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * As a static local, providing a new value recomposes the whole provided subtree; the default has
 * isDarkTheme false.
 */
val LocalProgramCategoryConfiguration: ProvidableCompositionLocal<ProgramCategoryConfiguration> =
    staticCompositionLocalOf { ProgramCategoryConfiguration() }
