/*
 * Keeps one composable lambda in a static object. The lambda draws the round close icon inside a
 * BoxScope, with default padding on the start, top and bottom sides, a fixed size and the primary
 * tint.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.dranelia.method.R

object ComposableSingletons {
    /**
     * Because this is an object, the lambda is created once and the same instance is reused on
     * every recomposition that passes it.
     */
    object MyWorkoutBottomSheetDialogFragmentKt {
        // Close icon shown inside the bottom sheet's clickable box
        internal val closeIcon: @Composable BoxScope.() -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = "close",
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.padding_default),
                        top = dimensionResource(id = R.dimen.padding_default),
                        bottom = dimensionResource(id = R.dimen.padding_default),
                    )
                    .size(dimensionResource(id = R.dimen.size_28)),
                tint = colorResource(id = R.color.colorPrimary)
            )
        }
    }
}
