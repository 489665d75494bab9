/*
 * Shares the listing configuration with composables; without a provider they read isDarkTheme =
 * false.
 */
@file:JvmName("ProgramListingConfigurationKt")

package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

import androidx.compose.runtime.staticCompositionLocalOf

val LocalProgramListingConfiguration = staticCompositionLocalOf { ProgramListingConfiguration(isDarkTheme = false) }
