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
 * Success case: three programs with different description lengths and tag combinations, so cards
 * with short or long text and one or two tags can be compared.
 */
@Preview
@Composable
fun PreviewProgramsByCategoryScreen() {
    // A single page in SUCCESS state; all three programs share categoryId "123" and have distinct
    // ids 0–2.
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                categoryState = ScreenStateV2.SUCCESS,
                programs = persistentListOf(
                    ProgramByCategoryItem.Program(
                        id = 0,
                        categoryId = "123",
                        title = "Powerbuild",
                        imageUrl = "",
                        contentText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore",
                        tags = persistentListOf(ProgramTag.FREE, ProgramTag.TEAM)
                    ),
                    ProgramByCategoryItem.Program(
                        id = 1,
                        categoryId = "123",
                        title = "High Frequency Legs",
                        imageUrl = "",
                        contentText = "Combine strength & physique training with a high frequency lower body routine. This is for anyone who wants to build msucle & strength without sacrificing performance and mobility. Featuring wave loading, supersets and giant sets to challenge your physique from max strength to endurance and metabolic conditioning",
                        tags = persistentListOf(ProgramTag.SINGLE_PURCHASE, ProgramTag.TEAM)
                    ),
                    ProgramByCategoryItem.Program(
                        id = 2,
                        categoryId = "123",
                        title = "Half Body",
                        imageUrl = "",
                        contentText = "Advanced high frequency training. Train the entire body 2-4 times per week, combining both upper and lower body for a unique, efficient challenge.\\n\\nThis program can be combined with our flexibility, conditioning & gymnastics programs for the hybrid athlete.",
                        tags = persistentListOf(ProgramTag.FREE)
                    )
                )
            )
        )
    )

    // Provides the configuration explicitly so the preview uses the new-design flow instead of the
    // local's default value.
    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(
            newDesignFlowEnabled = true
        )
    ) {
        // Each call of the state lambda returns a fresh flow holding the fixed sample state. The
        // unnamed callback and onProgramClick are no-ops, so taps do nothing here.
        ProgramCategoryScreen(
            stateFlow = { MutableStateFlow(state) },
            {}, onProgramClick = { })
    }
}


@Preview
@Composable
fun PreviewProgramsByCategoryLoadScreen() {
    // Loading case: the page carries only its LOADING state, with no programs.
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                categoryState = ScreenStateV2.LOADING,
            )
        )
    )

    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(
            newDesignFlowEnabled = true
        )
    ) {
        ProgramCategoryScreen(
            stateFlow = { MutableStateFlow(state) },
            {}, onProgramClick = { })
    }
}

@Preview
@Composable
fun PreviewProgramsByCategoryErrorScreen() {
    // Error case: the page pairs the ERROR state with the message text and has no programs.
    val state = ProgramsByCategoryScreenState(
        title = "Build Muscle",
        pages = persistentListOf(
            ProgramByCategoryPageUiData(
                categoryState = ScreenStateV2.ERROR,
                errorMessage = "Unable to load programs! Please try again or contact support for help!"
            )
        )
    )

    CompositionLocalProvider(
        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(
            newDesignFlowEnabled = true
        )
    ) {
        ProgramCategoryScreen(
            stateFlow = { MutableStateFlow(state) },
            {}, onProgramClick = { })
    }
}
