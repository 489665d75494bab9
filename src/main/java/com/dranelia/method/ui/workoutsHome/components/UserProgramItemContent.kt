/*
 * Renders one row of the user-program list: it builds a full-width animated modifier, reads edit
 * mode and last-row status from the UI state, and routes share clicks to the caller and delete,
 * reset and select clicks to the view model with this row's program.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workoutsHome.WorkoutsViewModel
import com.dranelia.method.ui.workoutsHome.uiModel.UserProgramUiData

@Composable
fun UserProgramItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<UserProgram>,
    uiData: State<UserProgramUiData>,
    viewModel: WorkoutsViewModel,
    onShareUserProgram: (programWebLink: String) -> Unit
) {
    // animateItem is a LazyItemScope member, hence the with(scope); rows fade in over 300 ms.
    val modifier = with(scope) {
        Modifier
            .Companion
            .animateItem(
                fadeInSpec = tween(
                    durationMillis = 300,
                )
            )
    }
        .fillMaxWidth()

    // Compared against uiData's program list rather than items, so both must have equal length.
    val isLast: Boolean = index == uiData.value.programs.lastIndex
    val isInEditMode = uiData.value.isInEditMode
    val userProgram = items[index]

    UserProgramItem(
        modifier = modifier,
        bottomSheetEditMode = isInEditMode,
        program = userProgram,
        onShareProgramClicked = onShareUserProgram,
        onDeleteProgramClicked = {
            viewModel.onDeleteUserProgramPressed(userProgram)
        },
        isLastItem = isLast,
        onResetProgramClicked = {
            viewModel.onResetUserProgramClicked(userProgram)
        },
        onMyProgramClicked = {
            viewModel.switchProgram(userProgram)
        },
    )
}
