/*
 * Holds ready-made composable lambdas that render the view-program screen and its individual
 * buttons with fixed sample data. The screen lambdas hand ViewProgramScreen provider lambdas, each
 * of which builds a new MutableStateFlow with a hard-coded ProgramOverviewUiData or
 * ViewProgramButtonsState, so no view model or repository is involved. The button lambdas pair
 * each ViewProgramButtonState that the shown code uses with a no-op click handler, so pressing
 * them changes nothing. Each property is initialised once with the object and can be invoked from
 * any composable scope.
 */
package com.dranelia.method.ui.viewProgram.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewSubtitle
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonsState

import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Because these are vals on an object, each lambda instance is created once and shared by every
 * caller rather than rebuilt on recomposition.
 */
internal object ComposableSingletonsViewProgramScreenComposableKt {
    /**
     * Padding comes before the shimmer modifier, so the circle-shaped shimmer is drawn inside the
     * padded area, inset 16dp on each side of the 50dp-tall full-width strip.
     */
    val shimmerPlaceholder: @Composable (() -> Unit) = {
        Spacer(
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .shimmerAnimationWithShape(shape = CircleShape)
        )
    }

    /**
     * Fixed-length program case: the subtitle is the Phase variant built from the two numbers 3
     * and 12. Both buttons are Available, and howTrainingTeamsWork is not passed, so that field
     * keeps its default.
     */
    val strengthProgramScreen: @Composable (() -> Unit) = {
        ViewProgramScreen(
            uiDataStateProvider = {
                MutableStateFlow(
                    ProgramOverviewUiData(
                        name = "Strength & Conditioning",
                        categoryChips = persistentListOf(ProgramOverviewChip.Program, ProgramOverviewChip.Other("Other")),
                        phasesWeeksSubtitle = ProgramOverviewSubtitle.Phase(3, 12),
                        experienceLevel = "Intermediate",
                        equipments = "Barbell, Dumbbells, Resistance Bands",
                        overview = AnnotatedString("A comprehensive strength program designed to build muscle and improve conditioning over 12 weeks.")
                    )
                )
            },
            buttonsStateProvider = {
                MutableStateFlow(
                    ViewProgramButtonsState(
                        startButtonState = ViewProgramButtonState.Available,
                        detailsButtonState = ViewProgramButtonState.Available
                    )
                )
            }
        )
    }

    /**
     * Rolling program case: the subtitle is the Live variant, where liveWeeks is a display string
     * listing weeks 2 and 3, and totalWeeks is 2, matching those two listed weeks. This is the
     * only sample here that also supplies howTrainingTeamsWork text.
     */
    val rollingProgramScreen: @Composable (() -> Unit) = {
        ViewProgramScreen(
            uiDataStateProvider = {
                MutableStateFlow(
                    ProgramOverviewUiData(
                        name = "Rolling Program",
                        categoryChips = persistentListOf(ProgramOverviewChip.Rolling, ProgramOverviewChip.Other("Get Stronger")),
                        phasesWeeksSubtitle = ProgramOverviewSubtitle.Live(
                            phaseTitle = "Volumn 3",
                            liveWeeks = "2, 3",
                            totalWeeks = 2
                        ),
                        experienceLevel = "Intermediate",
                        equipments = "Barbell, Dumbbells, Resistance Bands",
                        overview = AnnotatedString("A comprehensive strength program designed to build muscle and improve conditioning over 12 weeks."),
                        howTrainingTeamsWork = AnnotatedString("A rolling program - new weeks unlock every Monday. Start from the current live week and progress forward")
                    )
                )
            },
            buttonsStateProvider = {
                MutableStateFlow(
                    ViewProgramButtonsState(
                        startButtonState = ViewProgramButtonState.Available,
                        detailsButtonState = ViewProgramButtonState.Available
                    )
                )
            },

            )
    }

    /**
     * Only loadState is set to LOADING, so every other ui-data field and the whole buttons state
     * fall back to their constructor defaults.
     */
    val loadingScreen: @Composable (() -> Unit) = {
        ViewProgramScreen(
            uiDataStateProvider = { MutableStateFlow(
                ProgramOverviewUiData(loadState = LoadStateV2.LOADING)
            ) },
            buttonsStateProvider = { MutableStateFlow(ViewProgramButtonsState()) },
        )
    }

    //Edit Button
    val editButtonAvailable: @Composable (() -> Unit) = {
        EditButton(editProgram = ViewProgramButtonState.Available, editPressed = { })
    }

    /**
     * Renders the edit button in its Loading state; the empty editPressed lambda means a tap has
     * no effect.
     */
    val editButtonLoading: @Composable (() -> Unit) = {
        EditButton(editProgram = ViewProgramButtonState.Loading, editPressed = { })
    }

    //Delete Button
    val deleteButtonAvailable: @Composable (() -> Unit) = {
        DeleteButton(deleteProgram = ViewProgramButtonState.Available, deletePressed = { })
    }

    /**
     * Renders the delete button in its Loading state, alongside the Available variant above, with
     * an empty deletePressed callback.
     */
    val deleteButtonLoading: @Composable (() -> Unit) = {
        DeleteButton(deleteProgram = ViewProgramButtonState.Loading, deletePressed = { })
    }

    //Details Button
    val detailsButtonAvailable: @Composable (() -> Unit) = {
        DetailsButton(seeProgramDetails = ViewProgramButtonState.Available, seeDetailsPressed = { })
    }

    /**
     * MustPaid is the details button's paywalled state; the empty seeDetailsPressed callback means
     * this sample shows only how it looks.
     */
    val detailsButtonMustPaid: @Composable (() -> Unit) = {
        DetailsButton(
            seeProgramDetails = ViewProgramButtonState.MustPaid,
            seeDetailsPressed = { })
    }

    //Start Button
    val startButtonAvailable: @Composable (() -> Unit) = {
        StartButton(
            startProgram = ViewProgramButtonState.Available,
            startButtonPressed = { })
    }

    /**
     * Renders the start button in its MustPaid state, for comparison with the Available variant
     * just above, with an empty startButtonPressed callback.
     */
    val startButtonMustPaid: @Composable (() -> Unit) = {
        StartButton(
            startProgram = ViewProgramButtonState.MustPaid,
            startButtonPressed = { })
    }

    //Shimmer Button
    val shimmerButton: @Composable (() -> Unit) = {
        ShimmerButton()
    }
}
