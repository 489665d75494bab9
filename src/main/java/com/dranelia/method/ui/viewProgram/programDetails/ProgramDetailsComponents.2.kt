package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload

// Pull-refresh body of the details screen: lays out the loading, error and loaded states
// and the top bar above them.
@Composable
internal fun BoxScope.ProgramDetailsScaffold(
    state: ProgramDetailsUiState,
    onRetry: (force: Boolean) -> Unit,
    scrollState: ScrollState,
    onItemSelected: (dayPosition: Int) -> Unit,
    onTabSelected: (dayPosition: Int) -> Unit,
    onPageSelected: (dayIndex: Int) -> Unit,
    sliderEnabled: Boolean,
    sliderValue: MutableFloatState,
    onBack: () -> Unit,
) {
    // Loading wins over an error; a blank message counts as no error.
    if (state.isLoading) {
        ProgramDetailsShimmer(state)
    } else if (!state.errorMessage.isNullOrBlank()) {
        LoadFailureAndReload(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 66.dp)
                .padding(16.dp),
            errorMessage = state.errorMessage,
            maxLines = 20,
            onReload = if (state.showRetryButton) {
                { onRetry(false) }
            } else {
                // Retry always passes force = false.
                null
            },
        )
    } else {
        // The 66dp top padding comes after verticalScroll, so it scrolls with the content and
        // starts it below the 48dp bar.
        ScreenBodyV2(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(top = 66.dp),
            state = state,
            onItemSelected = { onItemSelected(it) },
            onTabSelected = { onTabSelected(it) },
            onPageSelected = onPageSelected,
            // Only the first reported value is kept.
            onSliderValueChanged = if (sliderEnabled) {
                { value -> if (sliderValue.floatValue <= 0f) sliderValue.floatValue = value }
            } else {
                // With null the body gets no slider callback. Writes happen only while floatValue
                // is zero or negative, so a non-positive report still leaves room for a later one.
                null
            },
        )
    }

    // Drawn after the body so it sits above scrolled content in the Box; its background hides
    // content passing beneath.
    TopBar(
        modifier = Modifier
            .align(Alignment.TopStart)
            .background(colorResource(R.color.colorBackground))
            .fillMaxWidth()
            .height(48.dp),
    ) { onBack() }
}
