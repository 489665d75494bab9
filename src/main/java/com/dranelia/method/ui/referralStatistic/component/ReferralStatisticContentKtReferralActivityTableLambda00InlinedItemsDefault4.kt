/*
 * Composes one row of the referral activity table for one index of a lazy list. It captures the
 * row list, a ScrollState shared by every row it composes, and a column-width provider. Each call
 * first decides through the composer whether to rerun, then emits five cells in a horizontally
 * scrollable Row.
 */
package com.dranelia.method.ui.referralStatistic.component

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dranelia.method.ui.referralStatistic.model.ReferralActivityRowUiData

// Renders one horizontally scrollable row of the referral activity table.
@Suppress("ClassName")
internal class `ReferralStatisticContentKt$ReferralActivityTable$lambda$0$0$$inlined$items$default$4`(
    private val items: List<*>,
    private val horizontalScrollState: ScrollState,
    private val cellsWidthConfigurationProvider: (() -> ReferralsActivityCellsWidth),
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When changed has neither 0x6 bit set, the composer compares scope and adds 0x4 if it
        // differs or 0x2 if not. The next check does the same for index with the 0x30 bits, adding
        // 0x20 or 0x10.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty =
                dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The first argument is false only when dirty masked with 0x93 is exactly 0x92; the low
        // bit is passed separately.
        if (composer.shouldExecute(
                dirty and 0x93 != 0x92,
                dirty and 0x1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The cast requires every entry of items to be a ReferralActivityRowUiData, and index
            // must lie within items.
            val data = (items[index] as ReferralActivityRowUiData)
            composer.startReplaceGroup(242537641)
            // All rows use the same horizontalScrollState, so scrolling any row moves every row
            // composed with it by the same offset, which keeps the columns aligned.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(horizontalScrollState)
            ) {
                // The width provider is called again for each cell, so every cell reads the
                // current width of its column.
                NormalCellText(
                    data.reference.shownValue,
                    Modifier.width(cellsWidthConfigurationProvider().referenceWidthDp)
                )
                NormalCellText(
                    data.amount.shownValue,
                    Modifier.width(cellsWidthConfigurationProvider().amountWidthDp)
                )
                NormalCellText(
                    data.description.shownValue,
                    Modifier.width(cellsWidthConfigurationProvider().descriptionWidthDp)
                )
                StatusCell(
                    Modifier.width(cellsWidthConfigurationProvider().statusWidthDp),
                    stringResource(data.status.shownValue.textResId),
                    data.status.shownValue.colorResId,
                    data.status.shownValue.backgroundColorResId
                )
                NormalCellText(
                    data.date.shownValue,
                    Modifier.width(cellsWidthConfigurationProvider().dateTimeWidthDp)
                )
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // With nothing to recompute, the previous output of this group is kept.
            composer.skipToGroupEnd()
        }
    }
}
