/*
 * Draws one exercise style tag of a lazy list as a landscape carousel card. It folds the scope and
 * index change flags into dirty, then either composes the card or skips the whole group. It also
 * remembers one ExerciseStyleItemClick per item, so a tap sends the tag id to the view model.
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
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.components.CarouselItemViewLandscape

class ExerciseStyleItemContent(private val items: List<Any>, private val workoutViewModel: WorkoutViewModel): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Record whether scope and index changed since the last composition
        if (dirty and 0x6 == 0) {
            // Scope uses 2 for same and 4 for changed, and index uses 0x10 and 0x20. For example,
            // if changed starts at 0, an unchanged scope and a changed index give dirty 0x22.
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (dirty and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when the masked flags equal 0x92. The 0x22 example masks to
        // 0x02, so it composes.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(0x2fd4df92, dirty, -0x1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if index is outside items or the element is not a WorkoutTagUiData.
            val item = items[index] as WorkoutTagUiData
            composer.startReplaceGroup(-0x31b1e27a)
            sourceInformation(composer, "CN(exerciseStyleItem)*1052@47482L137,1048@47186L433:WorkoutsFragment.kt#f0i96b")
            // Reuse the remembered click handler unless the view model or item changed
            sourceInformationMarkerStart(composer, -2105095691, "CC(remember):WorkoutsFragment.kt#9igjgp")
            // Plain or runs both checks on every pass, so each one records its current value even
            // when the first already reports a change.
            val invalid = composer.changedInstance(workoutViewModel) or composer.changed(item)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ExerciseStyleItemClick(workoutViewModel, item)
                composer.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer)
            // The card has a fixed size of 216 by 116 dp. The cast holds because the remembered
            // value is the ExerciseStyleItemClick built above.
            @Suppress("UNCHECKED_CAST")
            CarouselItemViewLandscape(
                item.name,
                item.cover,
                DpSize(216.dp, 116.dp),
                onClick as () -> Unit,
                composer,
                0x180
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
