/*
 * Composes one entry of a lazy list: the item at the given index is read as a WorkoutTagUiData and
 * shown as a landscape carousel card with its name and cover, plus a click handler built from the
 * view model and that item. Change tracking decides whether the body runs or the earlier output is
 * kept, and the handler is remembered so recomposition reuses it until its inputs change.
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

class WorkoutTagItemContent(
    val items: List<Any?>,
    val workoutViewModel: WorkoutViewModel
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, comp: Composer, changed: Int) {
        sourceInformation(comp, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits already set by the caller are trusted; only when they are zero is the composer
        // asked whether scope changed, and the answer is merged into dirty.
        if (changed and 0b0110 == 0) {
            dirty =
                dirty or if (comp.changed(scope)) 0b0100 else 0b0010
        }
        if (changed and 0b00110000 == 0) {
            dirty =
                dirty or if (comp.changed(index)) 0b00100000 else 0b00010000
        }
        // Runs the body unless both parameters are unchanged and the group may be skipped
        if (comp.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index must be in range and the item must be a WorkoutTagUiData, or this throws.
            val bodyPart = items[index] as WorkoutTagUiData
            comp.startReplaceGroup(-1554648611)
            sourceInformation(
                comp,
                "CN(bodyPartItem)*1125@50857L127,1121@50572L412:WorkoutsFragment.kt#f0i96b"
            )
            val itemTitle = bodyPart.name
            val itemImage = bodyPart.cover
            val boxSize = DpSize(143.dp, 79.dp)
            val key1 = workoutViewModel
            val key2 = bodyPart
            sourceInformationMarkerStart(
                comp,
                1335332201,
                "CC(remember):WorkoutsFragment.kt#9igjgp"
            )
            // The handler is rebuilt only when the view model instance or the item differs from
            // the last composition, or nothing was stored yet; otherwise the stored one is reused.
            val invalid = comp.changedInstance(key1) or comp.changed(key2)
            var remembered = comp.rememberedValue()
            if (invalid || remembered === Composer.Companion.Empty) {
                remembered = CarouselItemClick(
                    workoutViewModel = workoutViewModel,
                    item = bodyPart
                )
                comp.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            sourceInformationMarkerEnd(comp)
            CarouselItemViewLandscape(
                text = itemTitle,
                itemImage = itemImage,
                imageBoxSize = boxSize,
                onClicked = onClick,
                composer = comp,
                changed = 384
            )
            // Closes the replace group opened above; start and end must stay paired.
            comp.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the earlier output of this entry.
            comp.skipToGroupEnd()
        }
    }
}
