/*
 * Renders the paywall's feature section, switching with a horizontal fade-and-slide between a
 * single-program page and a set of subscription feature pages. The feature list model is collected
 * from a provider-supplied flow, and its instruction type picks the page. Screenshot states, retry
 * callbacks and page-index updates pass straight through to the chosen page. The four private
 * helpers build the enter and exit transitions, each pairing a fade with a half-width slide over
 * the same duration.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.ui.subscription.model.PayWallFeatureListModelData
import com.dranelia.method.ui.subscription.model.PayWallInstructionType
import com.dranelia.method.ui.subscription.model.ScreenshotState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PayWallFeatureListComposable(
    featureListStateProvider: () -> StateFlow<PayWallFeatureListModelData>,
    programDetailsScreenCaptureStateProvider: () -> StateFlow<ScreenshotState> = { MutableStateFlow(ScreenshotState.StandBy) },
    viewProgramScreenCaptureStateProvider: () -> StateFlow<ScreenshotState> = { MutableStateFlow(ScreenshotState.StandBy) },
    onRetryCaptureDetailsScreen: () -> Unit = { },
    onRetryCaptureDescriptionScreen: () -> Unit = { },
    onFeaturePageIndexUpdated: (Int) -> Unit = { },
) {
    // Collection pauses while the lifecycle is below its active state, and each new model value
    // recomposes this function.
    val featureListData by featureListStateProvider().collectAsStateWithLifecycle()
    val type = featureListData.type

    // Only a change of type starts a transition; changes to other fields, such as program name or
    // page index, recompose the current page without animating.
    AnimatedContent(
        targetState = type,
        transitionSpec = {
            when (featureListData.type) {
                PayWallInstructionType.SINGLE_PROGRAM -> {
                    slideFromLeft(300) togetherWith slideToRight(300)
                }
                else -> {
                    slideFromRight(300) togetherWith slideToLeft(300)
                }
            }
        },
        label = "transform_the_paywall_instructions",
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Branches on the lambda's own state rather than the current type, so the outgoing
            // content keeps its old page while it animates away.
            when (it) {
                PayWallInstructionType.SINGLE_PROGRAM -> {
                    SingleProgramFeaturePage(
                        programName = featureListData.programName,
                        shownScreenshots = featureListData.shownScreenshots,
                        programDetailsScreenShotStateProvider = programDetailsScreenCaptureStateProvider,
                        viewProgramScreenShotStateProvider = viewProgramScreenCaptureStateProvider,
                        onRetryCaptureDetailsScreen = onRetryCaptureDetailsScreen,
                        onRetryCaptureDescriptionScreen = onRetryCaptureDescriptionScreen,
                    )
                }
                else -> {
                    // The model's page index sets the starting page, and page changes are reported
                    // back through onFeaturePageIndexUpdated.
                    SubscriptionsFeaturePages(
                        initialPageIndex = featureListData.pageIndex,
                        pageDataList = featureListData.customPageDataList,
                        onFeaturePageIndexUpdated = onFeaturePageIndexUpdated,
                    )
                }
            }
        }
    }

}

/**
 * Starts half a width to the left; for example, a 400 px wide page begins at x = -200 and fades in
 * while sliding to 0 over duration milliseconds.
 */
private fun slideFromLeft(duration: Int) =
    fadeIn(
        animationSpec = tween(
            durationMillis = duration,
        )
    ).plus(
        slideInHorizontally(
            animationSpec = tween(
            durationMillis = duration,
            ), initialOffsetX = { fullSize ->
                -fullSize / 2
            }
        )
    )

/**
 * The exit counterpart of slideFromLeft, ending half a width to the right while fading out.
 */
private fun slideToRight(duration: Int) =
    fadeOut(
        animationSpec = tween(
            durationMillis = duration,
        )
    ).plus(
        slideOutHorizontally(
            animationSpec = tween(
                durationMillis = duration,
            ), targetOffsetX = { fullSize ->
                fullSize / 2
            }
        )
    )

private fun slideFromRight(duration: Int) =
    fadeIn(
        animationSpec = tween(
            durationMillis = duration,
        )
    ).plus(
        slideInHorizontally(
            animationSpec = tween(
                durationMillis = duration,
            ), initialOffsetX = { fullSize ->
                fullSize / 2
            }
        )
    )

/**
 * Leaves toward the left, ending at -fullSize / 2, and pairs with slideFromRight.
 */
private fun slideToLeft(duration: Int) =
    fadeOut(
        animationSpec = tween(
            durationMillis = duration,
        )
    ).plus(
        slideOutHorizontally(
            animationSpec = tween(
                durationMillis = duration,
            ), targetOffsetX = { fullSize ->
                -fullSize / 2
            }
        )
    )
