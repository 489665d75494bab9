/*
 * Lazy-list item content that adds a 32 dp spacer; as a single top-level value, every caller
 * reuses the same lambda.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(32.dp))
}
