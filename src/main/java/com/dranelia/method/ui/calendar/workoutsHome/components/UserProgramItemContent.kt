/*
 * Renders one user-program row of a lazy indexed list by working with the Composer directly. It
 * folds the change state of the item scope and index into a dirty mask, then either skips to the
 * group end or reads the program at the index. When it runs, it builds an animated full-width
 * modifier, takes the edit-mode and last-row flags from the bottom-sheet data of the UI state, and
 * remembers three action callbacks before calling UserProgramItem. Each callback is rebuilt only
 * when the view model instance or the program changes, so the row gets the same callback objects
 * across recompositions. The three remember blocks must keep their order, because rememberedValue
 * reads slots by position.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel

class UserProgramItemContent(
    private val items: List<UserProgram>,
    private val onShareProgramClicked: (UserProgram) -> Unit,
    private val viewModel: WorkoutViewModel,
    private val uiDataState: State<*>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The dirty mask starts from the caller's changed bits and gains bits for the scope and
        // index only when the caller left those bits at zero.
        var dirty = changed
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope) ) 4 else 2
        }
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Worked trace: with changed 0 and neither scope nor index changed, dirty becomes 2 and
        // then 18; 18 and 147 is 18, not 146, so the body runs.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }

            // This indexes the constructor's items list, not the programs in the UI state, and
            // throws if the index is out of range.
            val userProgram = items[index]
            composer.startReplaceGroup(-1162862757)
            sourceInformation(composer, "CN(index,userProgram)*163@7611L67,164@7736L66,165@7833L54,157@7145L742:UserProgramsComposables.kt#3wmr67");

            // animateItem is a member extension of LazyItemScope; placement and fade-out keep their defaults
            val modifier = with(scope) {
                Modifier.animateItem(fadeInSpec = tween(300))
            }.fillMaxWidth()
            val isInEditMode = bottomSheetUiData(uiDataState).isInEditMode
            // The last-row test uses the programs list from the UI state, so it marks the final
            // row only when that list has the same length as items.
            val isLastProgram = index == bottomSheetUiData(uiDataState).programs.lastIndex

            sourceInformationMarkerStart(composer, 2040712517, "CC(remember):UserProgramsComposables.kt#9igjgp")
            // Using or rather than || makes both changed checks run on every pass, so each one
            // records its current state.
            val deleteInvalid = composer.changedInstance(viewModel) or composer.changed(userProgram)
            var onDeleteProgramClicked = composer.rememberedValue()
            // Composer.Empty means this slot has never been written, which is the case on the
            // first composition.
            if (deleteInvalid || onDeleteProgramClicked == Composer.Empty) {
                onDeleteProgramClicked = UserProgramDeleteAction(viewModel, userProgram)
                composer.updateRememberedValue(onDeleteProgramClicked)
            }
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 2040716516, "CC(remember):UserProgramsComposables.kt#9igjgp")
            val resetInvalid = composer.changedInstance(viewModel) or composer.changed(userProgram)
            var onResetProgramClicked = composer.rememberedValue()
            if (resetInvalid || onResetProgramClicked == Composer.Empty) {
                onResetProgramClicked = UserProgramResetAction(viewModel, userProgram)
                composer.updateRememberedValue(onResetProgramClicked)
            }
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 2040719608, "CC(remember):UserProgramsComposables.kt#9igjgp")
            val switchInvalid = composer.changedInstance(viewModel) or composer.changed(userProgram)
            var onSwitchProgramClicked = composer.rememberedValue()
            if (switchInvalid || onSwitchProgramClicked == Composer.Empty) {
                onSwitchProgramClicked = UserProgramSwitchAction(viewModel, userProgram)
                composer.updateRememberedValue(onSwitchProgramClicked)
            }
            sourceInformationMarkerEnd(composer)

            // The casts are needed because rememberedValue returns Any?, and the stored action
            // objects each implement () -> Unit.
            @Suppress("UNCHECKED_CAST")
            UserProgramItem(
                modifier,
                isInEditMode,
                isLastProgram,
                userProgram,
                onShareProgramClicked,
                onDeleteProgramClicked as () -> Unit,
                onResetProgramClicked as () -> Unit,
                onSwitchProgramClicked as () -> Unit,
                composer,
                0,
                0,
            )

            // This closes the replace group opened before the program is read, and it is reached
            // only on the executing branch.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping jumps past this group's slots, so all remembered callbacks stay in place
            // for the next pass.
            composer.skipToGroupEnd()
        }
    }
}
