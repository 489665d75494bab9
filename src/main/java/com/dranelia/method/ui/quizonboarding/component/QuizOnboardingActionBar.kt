/*
 * Draws the quiz onboarding top bar: a back button pinned to the start and a one-line title
 * centred across the whole width. The back button is composed inside a SubcomposeLayout, and its
 * measure policy writes the button's measured width into shared state. The title reads that state
 * as equal padding on both sides, so it stays centred while keeping clear of the button.
 */
package com.dranelia.method.ui.quizonboarding.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import kotlin.math.max

@Composable
fun QuizOnboardingActionBar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    // Holds the back button's measured width in dp. It starts at 0.dp, so until a measure pass
    // writes it, the title is padded by only 4.dp on each side.
    val buttonWidth = remember { mutableStateOf(0.dp) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Measures the back button so the centred title can be padded clear of it.
        val policy: SubcomposeMeasureScope.(Constraints) -> MeasureResult =
            remember(onBack) {
                {
                    // Empty Constraints() are unbounded, so the button is measured at its natural
                    // size whatever the bar's width.
                    val placeables =
                        subcompose("back_button") { BackButton(onBack = onBack) }
                            .map { it.measure(Constraints()) }

                    // Folds to the largest width and height over all placeables. With the single
                    // subcomposed button this is just its size; with no placeables it stays
                    // IntSize.Zero.
                    val layoutSize = placeables.fold(IntSize.Zero) { currentMax, placeable ->
                        IntSize(
                            width = max(currentMax.width, placeable.width),
                            height = max(currentMax.height, placeable.height),
                        )
                    }

                    // Converts pixels with the measure scope's density, e.g. 150 px at density 2.0
                    // gives 75.dp.
                    val buttonSize = layoutSize.width.toDp()
                    // Writes only on a change, so re-measuring at the same width leaves the state,
                    // and the title reading it, untouched.
                    if (buttonWidth.value != buttonSize) {
                        buttonWidth.value = buttonSize
                    }

                    layout(layoutSize.width, layoutSize.height) {
                        placeables.forEach { placeable ->
                            placeable.placeRelative(x = 0, y = 0)
                        }
                    }
                }
            }

        // Aligned CenterStart so the button sits vertically centred against the taller title row.
        SubcomposeLayout(
            modifier = Modifier.align(Alignment.CenterStart),
            measurePolicy = policy
        )

        // The same padding on both sides keeps the text centred in the bar rather than in the
        // space after the button. With a 75.dp button each side gets 79.dp, and longer titles are
        // ellipsized to fit what is left.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    horizontal = buttonWidth.value + 4.dp,
                    vertical = 10.dp
                 ),
            text = stringResource(R.string.quiz),
            color = colorResource(R.color.light_191c1b_dark_ffffff),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500
        )
    }
}

@Composable
private fun BoxScope.BackButton(onBack: () -> Unit) {
    // The first start padding sits outside the clip and the click modifier, so that 8.dp gap can't
    // be tapped. The padding after singleClick widens the rounded area that can be tapped.
    Row(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .singleClick(debounceTime = 200L) { onBack() }
            .padding(vertical = 6.dp, horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(width = 9.dp, height = 16.dp)
                .clip(CircleShape),
            painter = painterResource(R.drawable.ic_arrow_left_round),
            contentDescription = "Close",
            tint = DraneliaTheme.colorScheme.primary
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = stringResource(R.string.back),
            color = DraneliaTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Fills the width so the centred title and the start-aligned button can be seen apart.
    QuizOnboardingActionBar(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        onBack = {}
    )
}
