/*
 * Supplies the category configuration to composables, falling back to a non-dark default.
 */
package com.dranelia.method.ui.calendar.programcategory.model

import androidx.compose.runtime.staticCompositionLocalOf

val LocalProgramCategoryConfiguration = staticCompositionLocalOf { ProgramCategoryConfiguration() }
