/*
 * Holds one composable lambda that shows ByProgramDetailsTopBar on the theme background in a
 * full-screen column. The top bar gets fixed inputs: a default config object, a new scroll state,
 * no-op callbacks and a title flow with a sample program name.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsTopBarConfigData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object `ComposableSingletons$ByProgramDetailsTopBarKt` {
    // Top bar rendered with sample data on the theme background.
    internal val `lambda$609367253`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
        ) {
            // The arguments are positional, so their order must match the parameter list of
            // ByProgramDetailsTopBar. The remember calls keep each lambda as the same object
            // across recompositions. The title lambda still builds a new MutableStateFlow each
            // time it is called, and passes it on as a read-only StateFlow.
            ByProgramDetailsTopBar(
                Modifier.padding(top = 21.dp).fillMaxWidth(),
                rememberScrollState(),
                101.dp,
                ByProgramDetailsTopBarConfigData(),
                remember { {} },
                remember { { MutableStateFlow("5k Trainer - Intermediate") as StateFlow<String> } },
                remember { {} },
            )
        }
    }
}
