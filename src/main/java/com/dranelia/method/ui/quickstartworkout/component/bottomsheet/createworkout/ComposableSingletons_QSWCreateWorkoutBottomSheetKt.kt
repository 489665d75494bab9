/*
 * Holds five composable lambdas, each created once through composableLambdaInstance with a fixed
 * key and cast to a function taking a Composer and an Int. Callers can pass them as content slots
 * without building new lambdas on each recomposition. One slot is empty, one draws a close icon,
 * and three render the Browse, Save and Cancel labels. The four that draw something have a
 * BoxScope receiver, so they must be placed inside a Box.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension

// Shared composable lambdas used by the create-workout bottom sheet.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$QSWCreateWorkoutBottomSheetKt` {
    /**
     * Draws nothing; it can be used wherever a slot must be filled but should stay empty.
     */
    internal val `lambda$_345993901`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -345993901,
        false,
        @Composable fun() {},
    ) as Function2<Composer, Int, Unit>

    /**
     * Padding comes before size, so the icon is 28dp wide inside a 48dp square. The clip comes
     * after size, so it rounds only the icon itself.
     */
    internal val `lambda$_989868085`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        -989868085,
        false,
        @Composable fun BoxScope.() {
            Icon(
                painter = painterResource(R.drawable.baseline_close_24),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(10.dp)
                    .size(28.dp)
                    .clip(CircleShape),
                tint = DraneliaTheme.colorScheme.primary,
            )
        },
    ) as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Modifier order sets the layout: the top padding sits outside the pill, and clip and border
     * share one rounded shape built from AppDimension.radius30. The last padding sits inside the
     * border, spacing the label from its edge horizontally and vertically.
     */
    internal val `lambda$935921938`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        935921938,
        false,
        @Composable fun BoxScope.() {
            Text(
                text = stringResource(R.string.browse),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_8))
                    .clip(RoundedCornerShape(AppDimension.radius30))
                    .border(
                        width = dimensionResource(R.dimen.border_1),
                        color = DraneliaTheme.colorScheme.primary,
                        shape = RoundedCornerShape(AppDimension.radius30),
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.padding_16),
                        vertical = dimensionResource(R.dimen.padding_8),
                    ),
                color = DraneliaTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
            )
        },
    ) as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Centred in its Box through the BoxScope receiver. Colour and alignment are folded into a
     * copy of the shared style, so the base style object stays unchanged.
     */
    internal val `lambda$1083504878`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        1083504878,
        false,
        @Composable fun BoxScope.() {
            Text(
                text = stringResource(R.string.save),
                modifier = Modifier.align(Alignment.Center),
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                    color = Color.White,
                    textAlign = TextAlign.Center,
                ),
            )
        },
    ) as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Follows the Save label but uses the theme's primary colour and starts from AppTypography
     * instead of SfProTextTypography.
     */
    internal val `lambda$_550762907`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
        -550762907,
        false,
        @Composable fun BoxScope.() {
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier.align(Alignment.Center),
                style = AppTypography.fontSize17LineHeight22FontWeight600.copy(
                    color = DraneliaTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                ),
            )
        },
    ) as Function3<BoxScope, Composer, Int, Unit>
}
