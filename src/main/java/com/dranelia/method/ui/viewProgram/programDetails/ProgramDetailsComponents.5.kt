package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import kotlinx.collections.immutable.ImmutableList

private fun sampleWorkoutV2Flag(state: MutableState<Boolean>): Boolean = state.value

private fun MutableState<Boolean>.setSampleWorkoutV2Flag(value: Boolean) {
    this.value = value
}

@Composable
private fun ExercisesV2(
    sampleExerciseUiItems: ImmutableList<SampleExerciseUiData>,
    itemHeightPx: Float,
    itemHeightDp: Dp,
    isRunAnim: Boolean,
    onThumbnailClicked: (SampleExerciseUiData) -> Unit
) {
    // An empty list still takes one row's height.
    if (sampleExerciseUiItems.isEmpty()) {
        // Empty state: a centred "no data" message in a box of one item's height
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = itemHeightDp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Text centres itself, overriding the box's TopStart alignment.
            Text(
                text = stringResource(id = R.string.no_data),
                modifier = Modifier.align(alignment = Alignment.Center),
                style = TextStyle(
                    color = DraneliaTheme.draneliaColorScheme.divider,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = 0.41.sp,
                    lineHeight = 20.sp
                )
            )
        }
    } else {
        // A plain loop composes every row at once. All rows share the height and isRunAnim, and
        // only the stick delay differs per item.
        for (itFor in sampleExerciseUiItems) {
            // The modifier is named but the rest are positional, so Kotlin only accepts this while
            // modifier is ExerciseRowV2's first parameter; the others must keep its parameter
            // order.
            ExerciseRowV2(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                itemHeightPx,
                itemHeightDp,
                isRunAnim,
                itFor.delayRunAnimStick,
                itFor.code,
                itFor.stick,
                itFor.name,
                itFor.description,
                itFor.thumbnailUrl,
                itFor.hasBottomDivider,
                {
                    // Each lambda captures its own loop item, so a click reports the row that was
                    // tapped.
                    onThumbnailClicked(itFor)
                }
            )
        }
    }
}
