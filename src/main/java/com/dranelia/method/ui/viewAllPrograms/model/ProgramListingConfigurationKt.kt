/*
 * Exposes the configuration as a static composition local, falling back to isDarkTheme false when
 * no provider supplies one.
 */
@file:JvmName("ProgramListingConfigurationKt")

package com.dranelia.method.ui.viewAllPrograms.model

import androidx.compose.runtime.staticCompositionLocalOf

val LocalProgramListingConfiguration = staticCompositionLocalOf {
    ProgramListingConfiguration(
        isDarkTheme = false
    )
}
