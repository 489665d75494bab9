/*
 * Holds two composable lambdas, created once and kept in an object, that serve as content for a
 * caller supplying a BoxScope on the exercise page. One lays out an add icon beside a single-line
 * label. The other draws a full-width label inside a rounded outline. Both take their colour from
 * DraneliaTheme.colorScheme.primary. Their strings and dimensions come from Android resources,
 * which are resolved when the lambdas are composed.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * Shared composable lambdas used as button content in the exercise page.
 */
internal object ComposableSingletonsQSWExercisePageKt {
    
    /**
     * The BoxScope receiver goes unused inside the lambda; it only lets the lambda fit a slot
     * typed as BoxScope content. The Row gets a bare Modifier, so it wraps its children instead of
     * filling the box, and Arrangement.Start packs them to the left.
     */
    val superSetRowContent: @Composable (BoxScope.() -> Unit) = {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The content description is a fixed English string, while the visible label below
            // comes from a string resource.
            Icon(
                painter = painterResource(R.drawable.ic_add_round),
                contentDescription = "Add super set",
                tint = DraneliaTheme.colorScheme.primary
            )
            // copy() keeps the style's size, line height and weight and overrides only the colour;
            // maxLines = 1 with Ellipsis cuts a long label with an ellipsis instead of wrapping
            // it.
            Text(
                text = stringResource(R.string.text_add_superset),
                style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                    color = DraneliaTheme.colorScheme.primary
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    
    /**
     * Modifier order matters here: clip and border come before padding, so the vertical padding of
     * padding16 sits inside the rounded outline. Clip and border share radius30, so their corners
     * line up, and fillMaxWidth with TextAlign.Center centres the label across the full width.
     */
    val addExerciseButtonContent: @Composable (BoxScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.add_exercise_add_button),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius30))
                .border(
                    width = dimensionResource(R.dimen.border_1),
                    color = DraneliaTheme.colorScheme.primary,
                    shape = RoundedCornerShape(AppDimension.radius30)
                )
                .padding(horizontal = 0.dp, vertical = AppDimension.padding16),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
            color = DraneliaTheme.colorScheme.primary,
            textAlign = TextAlign.Center
        )
    }
}
