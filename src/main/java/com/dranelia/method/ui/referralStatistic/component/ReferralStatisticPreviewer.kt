/*
 * Renders StatisticScreen in Compose previews for the loading and error states. Each preview
 * passes a provider lambda that returns a MutableStateFlow holding only that one fixed state, so
 * the screen is drawn in that single state.
 */
package com.dranelia.method.ui.referralStatistic.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.dranelia.method.ui.referralStatistic.StatisticScreen
import com.dranelia.method.ui.referralStatistic.model.StatisticScreenState

import kotlinx.coroutines.flow.MutableStateFlow

@Preview(
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0x0
)
@Composable
private fun PreviewLoadingScreen() {
    StatisticScreen(
        screenStateProvider = { MutableStateFlow(StatisticScreenState.Loading) }
    )
}

@Preview(
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0x0
)
@Composable
private fun PreviewErrorScreen() {
    StatisticScreen(
        screenStateProvider = { MutableStateFlow(StatisticScreenState.Error) }
    )
}
