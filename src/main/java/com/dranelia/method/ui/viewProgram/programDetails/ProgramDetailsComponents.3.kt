package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.utils.textStyleJumboHeader
import kotlinx.coroutines.launch

@Composable
private fun ScreenBodyV2(
    modifier: Modifier = Modifier,
    uiState: ProgramDetailsUiState,
    onTabIndexSwitchedByUser: (Int) -> Unit,
    onStartPhaseClicked: (Int) -> Unit,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // Page count is kept at 1 or more and the initial page at 0 or more, so the pager stays valid
    // while phaseTabs is empty or pageIndex is negative.
    val pagerState = rememberPagerState(
        initialPage = uiState.pageIndex.coerceAtLeast(0),
        pageCount = { uiState.phaseTabs.size.coerceAtLeast(1) }
    )

    // Sync pager state with UI state changes
    LaunchedEffect(uiState.pageIndex) {
        // Scrolls only on a mismatch, so a page the user has just settled is not scrolled to
        // again.
        if (pagerState.currentPage != uiState.pageIndex) {
            pagerState.scrollToPage(uiState.pageIndex)
        }
    }

    // Sync UI state with pager changes (user swipe/tab click)
    LaunchedEffect(pagerState.settledPage) {
        // Only settled pages are reported, so mid-swipe pages never reach the state. Pages that
        // already match pageIndex are skipped, so a scroll started by the effect above is not
        // echoed back.
        if (pagerState.settledPage != uiState.pageIndex) {
            onTabIndexSwitchedByUser(pagerState.settledPage)
        }
    }

    // Converts pixels to dp. For example, 1080px at density 2.7 gives 400dp.
    val windowWidthDp = windowInfo.containerSize.width / density.density
    // When enabled, the target is the full window width in dp, otherwise 50dp. The change animates
    // over 250 ms.
    val adaptivePosition = if (uiState.isStartPhaseBtnEnabled) windowWidthDp else 50f

    val translateAnimate by animateFloatAsState(
        targetValue = adaptivePosition,
        animationSpec = tween(durationMillis = 250),
        label = "transform_start_phase_button"
    )

    // With no remember keys, this is computed once. A later density or font scale change is not
    // picked up. At density 2 and font scale 1: 60sp = 120px, plus 20dp = 40px, gives 160px.
    val finalYButtonPosPx = remember {
        with(density) {
            60.sp.toPx() + 20.dp.toPx()
        }
    }

    // The same offset in dp, 80dp in the example above.
    val finalYButtonPos = remember {
        with(density) {
            finalYButtonPosPx.toDp()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CategoryNames(uiState.categoryChips)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = uiState.programName,
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp),
            color = colorResource(id = R.color.primary_title_text_color),
            style = textStyleJumboHeader,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(modifier = Modifier.height(16.dp))
        if (uiState.phaseTabs.isNotEmpty()) {
            // Tab clicks jump to the page without animation. The settledPage effect then reports
            // the new index.
            PhaseTabRow(
                modifier = Modifier.fillMaxWidth(),
                list = uiState.phaseTabs,
                currentPage = pagerState.currentPage,
                onTabClick = remember(scope, pagerState) {
                    { index -> scope.launch { pagerState.scrollToPage(index) } }
                }
            )
        }
        PhaseTabContent(
            modifier = Modifier.fillMaxWidth(),
            pagerState = pagerState,
            state = uiState,
            animatedButtonXPosition = translateAnimate.dp,
            finalYButtonPosPx = finalYButtonPosPx,
            finalYButtonPos = finalYButtonPos,
            onStartPhaseClicked = onStartPhaseClicked,
            onExerciseThumbnailClicked = onExerciseThumbnailClicked,
            onTargetYPosUpdated = onTargetYPosUpdated
        )
    }
}
