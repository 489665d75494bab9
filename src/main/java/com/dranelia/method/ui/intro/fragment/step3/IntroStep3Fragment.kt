/*
 * Shows intro step 3 as a Compose screen inside a fragment: a two-column staggered grid of image
 * cards above two centered texts and a Next button. The fragment hands IntroStep3Screen the Hilt
 * view model and a nullable NavController. IntroStep3Screen collects the item list, runs a looping
 * auto-scroll of the grid and passes items and grid state to ScreenContent. Each card watches that
 * shared grid state and shows its category label only while isCategoryItemVisible reports it far
 * enough inside the viewport.
 */
package com.dranelia.method.ui.intro.fragment.step3

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.image.AppRoundImage
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.intro.component.IntroButton
import com.dranelia.method.ui.intro.helper.IntroConstant
import com.dranelia.method.ui.intro.uimodel.IntroStep3ItemUiModel
import com.dranelia.method.utils.appSafeNavigate
import kotlinx.coroutines.delay

/**
 * Hilt-injected fragment whose whole view is a ComposeView; the view model comes from viewModels,
 * so it is scoped to this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class IntroStep3Fragment : Hilt_IntroStep3Fragment() {

    private val viewModel by viewModels<IntroStep3ViewModel>()

    /**
     * Returns null, so no view at all, when the fragment has no context.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = context?.let { nonNullContext ->
        ComposeView(nonNullContext).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed rather than
            // when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DraneliaTheme {
                    IntroStep3Screen(
                        model = viewModel,
                        controller = findNavControllerSafe(),
                    )
                }
            }
        }
    }
}

@Composable
fun IntroStep3Screen(
    model: IntroStep3ViewModel,
    controller: NavController?,
) {
    val introItems = model.introItemsState.collectAsStateWithLifecycle()
    val density = LocalDensity.current
    val state = rememberLazyStaggeredGridState()
    // One dp in whole pixels: at density 2.75, 1dp is 2.75 px and rounds to 3, giving 3f.
    val scrollDistancePx = remember { with(density) { 1.dp.roundToPx() }.toFloat() }
    // Pause between steps is 50 divided by the step, truncated: a 3 px step gives 16 ms and a 1 px
    // step gives 50 ms.
    val scrollDurationMillis = remember { (50f / scrollDistancePx).toLong() }
    // While false, the auto-scroll effect below leaves composition and its loop is cancelled.
    var isAutoScroll by remember { mutableStateOf(true) }

    if (isAutoScroll) {
        // The constant key means the loop restarts only when isAutoScroll turns true again, and
        // each restart waits the full 1500 ms first.
        LaunchedEffect("infiniteScroll") {
            delay(1500L)
            delay(scrollDurationMillis)
            state.scrollBy(scrollDistancePx)
            while (true) {
                // Jump back to the first item once the last one is visible
                val lastItemIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                // An empty list has lastIndex -1 and no visible item gives null, so neither case
                // triggers the jump.
                if (lastItemIndex == introItems.value.lastIndex) {
                    // Jumps back to item 0, passing the current pixel offset of the first visible
                    // item, negated, as the scroll offset.
                    state.scrollToItem(
                        index = 0,
                        scrollOffset = -state.firstVisibleItemScrollOffset,
                    )
                }
                delay(scrollDurationMillis)
                state.scrollBy(scrollDistancePx)
            }
        }
    }
    // Re-runs whenever isScrollInProgress flips: any running scroll turns auto-scroll off, and
    // once scrolling stops it turns back on and the loop starts over.
    LaunchedEffect(state.isScrollInProgress) {
        isAutoScroll = !state.isScrollInProgress
    }

    ScreenContent(
        list = introItems.value,
        state = state,
        onNext = { controller?.appSafeNavigate(R.id.introStep41) },
    )
}

/**
 * Stateless page layout used by both IntroStep3Screen and introStep3Lambda: grid, two texts and
 * the button stacked in one column.
 */
@Composable
fun ScreenContent(
    list: List<IntroStep3ItemUiModel>,
    state: LazyStaggeredGridState,
    onNext: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DraneliaTheme.colorScheme.background)
            .padding(horizontal = AppDimension.padding16)
            .padding(bottom = IntroConstant.buttonBottomPaddingDefault)
    ) {
        // weight(1f) gives the grid all the height left after the texts, spacers and button.
        IntroList(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            list = list,
            state = state
        )
        SpacerVertical(height = AppDimension.padding16)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.intro_step_3_description_1),
            color = DraneliaTheme.colorScheme.primary,
            style = SfProTextTypography.fontSize22LineHeight22FontWeight600,
            textAlign = TextAlign.Center,
        )
        SpacerVertical(height = AppDimension.padding16)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.intro_step_3_description_2),
            color = colorResource(R.color.light_191c1b_dark_ffffff),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight400,
            textAlign = TextAlign.Center,
        )
        SpacerVertical(height = AppDimension.padding32)
        IntroButton(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = DraneliaTheme.colorScheme.primary,
            textColor = colorResource(R.color.light_ffffff_dark_191c1b),
            labelRes = R.string.next,
            onClick = onNext,
        )
    }
}

@Composable
private fun IntroList(
    modifier: Modifier,
    list: List<IntroStep3ItemUiModel>,
    state: LazyStaggeredGridState,
) {
    val density = LocalDensity.current
    val topPadding = AppDimension.padding16
    // Visibility margin for the category label: three times padding16 in px, remembered once, so a
    // later density change is not picked up.
    val offsetPlayAnimation = remember { with(density) { (topPadding * 3).roundToPx() } }
    LazyVerticalStaggeredGrid(
        modifier = modifier,
        columns = StaggeredGridCells.Fixed(2),
        state = state,
        contentPadding = PaddingValues(top = AppDimension.padding50),
        verticalItemSpacing = AppDimension.padding16,
        horizontalArrangement = Arrangement.spacedBy(AppDimension.padding16),
    ) {
        items(list.size) { index ->
            Column {
                // Only the second item gets an extra 32 spacer above it, so the first two cards
                // start at different heights.
                if (index == 1) {
                    SpacerVertical(height = AppDimension.padding32)
                }
                IntroItem(index, list[index], state, offsetPlayAnimation)
            }
        }
    }
}

/**
 * One card: a rounded image, a 30 percent black overlay of the same size and shape, and a centered
 * category label that animates in and out.
 */
@Composable
private fun IntroItem(
    index: Int,
    model: IntroStep3ItemUiModel,
    state: LazyStaggeredGridState,
    offsetPlayAnimation: Int,
) {
    val isCategoryTextVisible = remember { mutableStateOf(false) }

    Box(Modifier.fillMaxWidth()) {
        AppRoundImage(
            imageData = model.imageRes,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.7296137f),
            contentScale = ContentScale.Crop,
            roundAll = AppDimension.radius16,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.7296137f)
                .background(
                    color = Color.Black.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(AppDimension.radius16),
                )
        )
        // The label scales in over 2000 ms and out over 1000 ms, showing up to three lines with an
        // ellipsis past that.
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(AppDimension.padding2),
            visible = isCategoryTextVisible.value,
            enter = scaleIn(animationSpec = tween(2000)),
            exit = scaleOut(animationSpec = tween(1000)),
        ) {
            Text(
                text = stringResource(model.categoryRes),
                color = Color.White,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight400,
            )
        }
    }

    // Keyed on model; snapshotFlow re-runs the check whenever the layout info it reads changes and
    // emits only when the result differs from the last one.
    LaunchedEffect(model) {
        snapshotFlow {
            isCategoryItemVisible(
                state = state,
                offsetPlayAnimation = offsetPlayAnimation,
                index = index,
            )
        }.collect(IntroItemVisibilityCollector(isCategoryTextVisible))
    }
}

/**
 * True only for an item in visibleItemsInfo whose top is at or below the viewport start and whose
 * bottom, less offsetPlayAnimation, is at or above the viewport end; with end 1000, margin 96 and
 * height 400, a top at 700 gives 1004 and false, a top at 690 gives 994 and true.
 */
private fun isCategoryItemVisible(
    state: LazyStaggeredGridState,
    offsetPlayAnimation: Int,
    index: Int,
): Boolean {
    val layoutInfo = state.layoutInfo
    return layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.let { item ->
        item.offset.y >= layoutInfo.viewportStartOffset &&
                item.offset.y + item.size.height - offsetPlayAnimation <= layoutInfo.viewportEndOffset
    } ?: false
}

/**
 * Renders only an empty AppTheme.
 */
@Composable
private fun Preview() {
    AppTheme { }
}
