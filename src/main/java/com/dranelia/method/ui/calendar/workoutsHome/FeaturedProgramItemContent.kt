/*
 * Draws one featured program of a lazy list as a carousel card that shows its name, description,
 * thumbnail and tag. It folds the scope and index change flags into dirty, then either composes
 * the card or skips the whole group. It also remembers one FeaturedProgramItemClick per program,
 * so a tap reports the program id and tag.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsFeaturedProgram
import com.dranelia.method.ui.components.CarouselItemView

class FeaturedProgramItemContent(private val items: List<Any>, private val isDarkMode: Boolean, private val workoutViewModel: WorkoutViewModel): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Record whether scope and index changed since the last composition
        if (dirty and 0x6 == 0) {
            // Scope uses 2 for same and 4 for changed, and index uses 0x10 and 0x20. For example,
            // if changed starts at 0, a changed scope and an unchanged index give dirty 0x14.
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (dirty and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when the masked flags equal 0x92. The 0x14 example masks to
        // 0x10, so it composes.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(0x2fd4df92, dirty, -0x1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if index is outside items or the element is not a WorkoutsFeaturedProgram.
            val program = items[index] as WorkoutsFeaturedProgram
            composer.startReplaceGroup(0x61f06231)
            sourceInformation(composer, "CN(program)*938@42307L312,932@41905L714:WorkoutsFragment.kt#f0i96b")
            // Reuse the remembered click handler unless the view model or program changed
            sourceInformationMarkerStart(composer, 1854132416, "CC(remember):WorkoutsFragment.kt#9igjgp")
            // Plain or runs both checks on every pass, so each one records its current value even
            // when the first already reports a change.
            val invalid = composer.changedInstance(workoutViewModel) or composer.changed(program)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = FeaturedProgramItemClick(workoutViewModel, program)
                composer.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer)
            // The dark mode flag comes from the constructor, not from the item. The cast holds
            // because the remembered value is the FeaturedProgramItemClick built above.
            @Suppress("UNCHECKED_CAST")
            CarouselItemView(
                program.name,
                program.description,
                program.thumbnail,
                program.programTag,
                isDarkMode,
                onClick as () -> Unit,
                composer,
                0x0,
                0x0
            )
            // This must pair with startReplaceGroup above, just as the trace end pairs with the
            // trace start.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
