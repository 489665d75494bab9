/*
 * Chooses what the program details screen shows inside a pull-to-refresh container: a shimmer
 * while loading, an error state when the UI state carries a message, and otherwise the scrollable
 * body. Every user action goes back to ProgramDetailsViewModel. A pull calls reloadData(true) and
 * the error retry calls reloadData(false). When computeCardOnFinalTargetOffset is set, the body
 * reports an offset that is written once into the caller-owned topBarOffset state.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.ui.programOverview.uiModel.ProgramDetailsUiState

/**
 * Program details screen content: a pull-to-refresh wrapper around either the shimmer
 * placeholder, the error state or the scrollable body, with the top bar drawn above it.
 */
@Composable
private fun ProgramDetailsContent(
    model: ProgramDetailsViewModel,
    state: ProgramDetailsUiState,
    scrollState: ScrollState,
    computeCardOnFinalTargetOffset: Boolean,
    topBarOffset: MutableFloatState,
    loading: Boolean,
) {
    AppPullRefresh(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 32.dp),
        isRefreshing = { state.isRefreshing },
        refreshThreshold = 50.dp,
        onRefresh = { model.reloadData(true) }
    ) {
        // Loading is checked first, so the shimmer wins even when an error message is also
        // present.
        if (loading) {
            ProgramDetailsShimmer(state)
        } else if (!state.errorMessage.isNullOrBlank()) {
            // A null, empty or whitespace-only message skips this branch and shows the body
            // instead.
            LoadFailureAndReload(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 66.dp)
                    .padding(16.dp),
                errorMessage = state.errorMessage,
                maxLines = 20,
                onReload = if (state.showRetryButton) {
                    { model.reloadData(false) }
                } else {
                    // Without showRetryButton, no reload callback is passed.
                    null
                }
            )
        } else {
            // The padding comes after verticalScroll, so the 66.dp gap is part of the scrolled
            // content. The provider reads model.uiState each time it is called instead of using
            // the captured state.
            ScreenBody(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(top = 66.dp),
                uiStateProvider = { model.uiState },
                onSwitchToPage = { model.onSwitchToPage(it) },
                startPhaseBtnClick = { model.onStartPhaseBtnClicked(it) },
                exerciseClick = { model.onExerciseThumbnailClicked(it) },
                updateOffsetTop = if (computeCardOnFinalTargetOffset) {
                    { offsetFromTop ->
                        // Only the first reported offset is kept
                        if (topBarOffset.floatValue <= 0f) {
                            // For example, a first report of 120f is stored, and a later 80f is
                            // ignored because 120f > 0. Reports of 0f or less leave the slot open.
                            topBarOffset.floatValue = offsetFromTop
                        }
                    }
                } else {
                    // With the flag off, topBarOffset is never written from here.
                    null
                },
            )
        }

        // The top bar is composed after the body so it draws over it, and its opaque background
        // hides content scrolled underneath.
        TopBar(
            modifier = Modifier
                .align(Alignment.TopStart)
                .background(colorResource(id = R.color.workouts_screen_bg_color))
                .fillMaxWidth()
                .height(42.dp),
            onBack = { model.onBackClicked() },
        )
    }
}
