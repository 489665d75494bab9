/*
 * Renders a program-library tab as a vertical column: a category picker on top and a two-column
 * program grid below. Each part collects its own StateFlow with lifecycle awareness and shows a
 * shimmer while that flow reports Loading, then the real widget once it reports Presentation. Grid
 * cell sizes are derived from the window width and density on first composition and passed to the
 * grid. Category selection and program taps are handed to caller callbacks, which are expected to
 * update the flows.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components.ProgramCategoriesDropDown
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components.ProgramsGrid
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components.ProgramsGridListShimmer
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components.WorkoutLibraryDropDownShimmer
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramsStateModel
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

@Composable
private fun ByProgramTabV2(
    modifier: Modifier = Modifier,
    categoryUiStateProvider: () -> StateFlow<WorkoutLibraryCategoriesStateModel>,
    onCategorySelected: (categoryId: Int) -> Unit,
    programsUiStateProvider: () -> StateFlow<WorkoutLibraryProgramsStateModel>,
    listState: LazyGridState,
    onProgramItemClick: (programId: String) -> Unit
) {
    // A new category model emitted by the flow recomposes this function, switching between the
    // shimmer and dropdown below.
    val categoryState by categoryUiStateProvider().collectAsStateWithLifecycle()

    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // Cell size in dp for a two-column grid, keeping a 162:180 aspect ratio
    val cellWidth = (windowInfo.containerSize.width.div(density.density) - 64) / 2
    val cellHeight = 180f * cellWidth / 162f

    // Without keys, remember keeps the first computed sizes for the life of this composition. For
    // example, a 1080 px width at density 2.625 gives 411.4 dp, so the cell is (411.4 - 64) / 2 =
    // 173.7 dp wide and 193.0 dp tall, or 456 by 507 px after rounding.
    val byProgramItemDimension = remember {
        ByProgramItemDimension(
            itemWidthDp = cellWidth.dp,
            itemHeightDp = cellHeight.dp,
            itemWidthPx = with(density) { cellWidth.dp.toPx() }.roundToInt(),
            itemHeightPx = with(density) { cellHeight.dp.toPx() }.roundToInt()
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        // Binding the state to a local val lets each branch smart-cast it to its subtype.
        when (val categoryModel = categoryState) {
            is WorkoutLibraryCategoriesStateModel.Loading -> {
                WorkoutLibraryDropDownShimmer(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                )
            }

            is WorkoutLibraryCategoriesStateModel.Presentation -> {
                ProgramCategoriesDropDown(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    modelProvider = { categoryModel },
                    onCategorySelected = onCategorySelected
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The programs flow is collected separately, so program updates and category updates
        // arrive independently.
        val programsState by programsUiStateProvider().collectAsStateWithLifecycle()

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (val model = programsState) {
                is WorkoutLibraryProgramsStateModel.Loading -> {
                    ProgramsGridListShimmer(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    )
                }

                is WorkoutLibraryProgramsStateModel.Presentation -> {
                    // The caller owns the grid's scroll state, so the scroll position comes from
                    // outside this function.
                    ProgramsGrid(
                        model,
                        byProgramItemDimension = byProgramItemDimension,
                        listState = listState,
                        onProgramItemClick = onProgramItemClick
                    )
                }
            }
        }
    }
}
