/*
 * Renders the category screen in three fixed states for the Compose preview pane: a loaded page of
 * three sample programs, a single loading page and a single error page. Each preview builds one
 * ProgramsByCategoryScreenState with exactly one page. It wraps the screen in a default
 * ProgramCategoryConfiguration through LocalProgramCategoryConfiguration and hands the state in
 * through a lambda that wraps it in a MutableStateFlow. No view model is involved, so these
 * previews show layout and state rendering only.
 */
package com.dranelia.method.ui.programsByCategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.programsByCategory.model.LocalProgramCategoryConfiguration
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryItem
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryPageUiData
import com.dranelia.method.ui.programsByCategory.model.ProgramCategoryConfiguration
import com.dranelia.method.ui.programsByCategory.model.ProgramsByCategoryScreenState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Success case: one page in SUCCESS with three Program items. Their keys 0, 1 and 2 differ while
 * all three share programId "123", so anything keyed on key stays distinct. The tag pairs vary
 * across FREE, TEAM and SINGLE_PURCHASE, so each tag combination can be seen.
 */
@Preview
@Composable
fun PreviewProgramsByCategoryScreen() {
    // The second and third contents exercise long descriptions. The third holds an escaped
    // backslash-n sequence, so the preview shows a literal backslash and n instead of line breaks.
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                pageState = ScreenStateV2.SUCCESS,
                programItems = persistentListOf(
                    ProgramByCategoryItem.Program(
                        key = 0,
                        programId = "123",
                        name = "Powerbuild",
                        cover = "",
                        content = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore",
                        programTags = persistentListOf(ProgramTag.FREE, ProgramTag.TEAM)
                    ),
                    ProgramByCategoryItem.Program(
                        key = 1,
                        programId = "123",
                        name = "High Frequency Legs",
                        cover = "",
                        content = "Combine strength & physique training with a high frequency lower body routine. This is for anyone who wants to build msucle & strength without sacrificing performance and mobility. Featuring wave loading, supersets and giant sets to challenge your physique from max strength to endurance and metabolic conditioning",
                        programTags = persistentListOf(ProgramTag.SINGLE_PURCHASE, ProgramTag.TEAM)
                    ),
                    ProgramByCategoryItem.Program(
                        key = 2,
                        programId = "123",
                        name = "Half Body",
                        cover = "",
                        content = "Advanced high frequency training. Train the entire body 2-4 times per week, combining both upper and lower body for a unique, efficient challenge.\\n\\nThis program can be combined with our flexibility, conditioning & gymnastics programs for the hybrid athlete.",
                        programTags = persistentListOf(ProgramTag.FREE)
                    )
                )
            )
        )
    )

    // Provides the configuration explicitly instead of the local's default value.
    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration()
    ) {
        // Each call of the state lambda returns a fresh flow holding the fixed sample state. The
        // back and program callbacks are no-ops, so taps do nothing here.
        ProgramCategoryScreen(
            uiStateProvider = { MutableStateFlow(state) },
            onBackPressed = {}, onProgramItemPressed = { })
    }
}


/**
 * Loading case: a single page in LOADING with every other page field left at its constructor
 * default, showing what the screen draws before any program arrives.
 */
@Preview
@Composable
fun PreviewProgramsByCategoryLoadScreen() {
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                pageState = ScreenStateV2.LOADING,
            )
        )
    )

    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration()
    ) {
        ProgramCategoryScreen(
            uiStateProvider = { MutableStateFlow(state) },
            onBackPressed = {}, onProgramItemPressed = { })
    }
}

/**
 * Error case: a single page in ERROR carrying a literal errorMessage string. errorMessageResId is
 * left at its constructor default.
 */
@Preview
@Composable
fun PreviewProgramsByCategoryErrorScreen() {
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                pageState = ScreenStateV2.ERROR,
                errorMessage = "Unable to load programs! Please try again or contact support for help!"
            )
        )
    )

    // Same configuration wrapper and no-op callbacks as the other two previews; only the state
    // passed in differs.
    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration()
    ) {
        ProgramCategoryScreen(
            uiStateProvider = { MutableStateFlow(state) },
            onBackPressed = {}, onProgramItemPressed = { })
    }
}
