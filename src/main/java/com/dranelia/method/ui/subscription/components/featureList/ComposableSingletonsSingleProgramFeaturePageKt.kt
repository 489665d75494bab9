/*
 * Keeps one shared composable lambda that draws a shimmering placeholder with rounded corners.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * The lambda is a val in an object, so it is built once and the same instance is reused. The
 * Spacer fills all the space its parent gives it, and shimmerAnimationWithShape gets the 16.dp
 * corner shape.
 */
object `ComposableSingletons$SingleProgramFeaturePageKt` {
    // Shimmering placeholder filling the available space
    internal val `lambda$344253952`: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier.fillMaxSize().shimmerAnimationWithShape(
                shape = RoundedCornerShape(16.dp)
            )
        )
    }
}
