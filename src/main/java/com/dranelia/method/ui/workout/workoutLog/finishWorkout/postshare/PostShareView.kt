/*
 * Builds the post-workout share screen: a two-page horizontal pager with a statistics page and a
 * progress-media page, a dot indicator, and share buttons below. PostShareView collects the view
 * model's media list and owns the flags for the media picker sheet, the media-limit dialog and the
 * Instagram confirmation dialog. It routes user actions either to the view model or to onShareTo.
 * PSLayout holds the pager state and reports each change of the current page to the view model.
 * MeasurePagerViewHeight first measures the statistics view off-screen, so the media page can be
 * given that same height before the pager is laid out.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.commoncompose.CommonDialog
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.PSShareView
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.PSStatisticView
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.PSUploadMediaView
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticUiModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.max

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostShareView(
    modifier: Modifier = Modifier,
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    viewModel: PostShareViewModel,
    onShareTo: (destination: ShareDestination) -> Unit = {},
    onShowMessage: (messageResId: Int) -> Unit = {},
    isDarkTheme: Boolean,
) {
    // Each new media list from the view model recomposes the pager. Collection pauses while the
    // lifecycle is below STARTED and resumes afterwards.
    val progressPics by viewModel.progressPicsData.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This may be null when the context does not lead to an activity; it is handed unchanged to
    // the picker sheet.
    val activity = context.getActivityOrNull()
    val scope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState()
    // These flags use rememberSaveable, so an open sheet or dialog is shown again after a
    // configuration change instead of silently closing.
    val selectPhotoSheetVisibleState = rememberSaveable { mutableStateOf(false) }
    val limitPhotoDialogVisibleState = rememberSaveable { mutableStateOf(false) }
    var shareOption: ShareDestination? by rememberSaveable { mutableStateOf(null) }
    // The Instagram button only sets shareOption, which opens a confirmation dialog first. The
    // common share button calls onShareTo directly. Page changes, copy-link, remove and preview go
    // straight to the view model.
    PSLayout(
        modifier = modifier,
        list = progressPics,
        initialPage = viewModel.initialPage,
        bestSetsUiDataProvider = bestSetsUiDataProvider,
        copyLinkBtnVisibleState = { viewModel.copyLinkBtnVisibleState },
        onPageSelected = { viewModel.onSourceSharedSwitch(it) },
        onUploadMedia = { selectPhotoSheetVisibleState.value = true },
        onRemoveMedia = viewModel::removeMedia,
        onPreviewItem = { viewModel.previewMediaListStartAt(it) },
        onInstagramClick = { shareOption = ShareDestination.INSTAGRAM },
        onCopyLinkClick = { viewModel.onSaveLinkToClipboard() },
        onCommonShareBtnClicked = { onShareTo.invoke(ShareDestination.COMMON) },
        isDarkTheme = isDarkTheme
    )
    // Both the flag and the media limit are checked on each composition. While the limit is
    // reached, the sheet stays out of composition even though the flag is set. Only onDismiss
    // clears the flag.
    if (selectPhotoSheetVisibleState.value && !viewModel.isReachLimitMedia()) {
        AppMediaPickerBottomSheetDialog(
            sheetState = modalBottomSheetState,
            activity = activity,
            title = stringResource(id = R.string.choose_your_photo),
            isShowOptionTakePhoto = true,
            limitPhotoSelected = viewModel.getLimitMediaSelectable(),
            maxVideoDurationInSecond = 30,
            onSelectPhotoOverLimit = {
                limitPhotoDialogVisibleState.value = true
            },
            onTakePhotoSuccess = viewModel::addPhoto,
            onSelectPhotoSuccess = viewModel::addPhotos,
            onSelectVideoSuccess = { uri, thumbnail ->
                viewModel.addVideo(context, uri, thumbnail)
            },
            onDismiss = {
                scope.launch {
                    // The hide animation is awaited before the flag is cleared. Clearing it first
                    // would remove the sheet from composition in the middle of its slide-out.
                    modalBottomSheetState.hide()
                    selectPhotoSheetVisibleState.value = false
                }
            },
            onShowMessage = onShowMessage
        )
    }
    // This dialog is raised by the picker's over-limit callback and closes only through onDismiss.
    // The number 100 is passed as the format argument of the message string.
    if (limitPhotoDialogVisibleState.value) {
        CommonDialog(
            title = stringResource(id = R.string.dialog_limit_photo_title),
            message = stringResource(id = R.string.dialog_limit_photo_message, 100),
            onDismiss = { limitPhotoDialogVisibleState.value = false }
        )
    }
    // The dialog exists only while shareOption is non-null, and its message is formatted with
    // destination.value. The positive action always shares to INSTAGRAM, which matches the only
    // value this file ever assigns to shareOption.
    shareOption?.also { destination ->
        CommonDialog(
            title = stringResource(id = R.string.notification),
            message = stringResource(id = R.string.post_share_placeholder_open_app_message, destination.value),
            positiveText = stringResource(id = R.string.open),
            negativeText = stringResource(id = R.string.cancel),
            onPositiveClick = { onShareTo.invoke(ShareDestination.INSTAGRAM) },
            onDismiss = {
                shareOption = null
            }
        )
    }
}

@Composable
private fun PSLayout(
    modifier: Modifier = Modifier,
    list: List<CompletedWorkoutProgressUiData>,
    initialPage: Int,
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    copyLinkBtnVisibleState: () -> StateFlow<Boolean>,
    onPageSelected: (index: Int) -> Unit = {},
    onUploadMedia: () -> Unit = {},
    onRemoveMedia: (item: CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (item: CompletedWorkoutProgressUiData) -> Unit,
    onInstagramClick: () -> Unit = {},
    onCopyLinkClick: () -> Unit = {},
    onCommonShareBtnClicked: () -> Unit = {},
    isDarkTheme: Boolean
) {
    // The page count is fixed at two. A negative initialPage from the view model is clamped to
    // page 0, while larger values are passed through unchanged.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceAtLeast(0),
        pageCount = { 2 }
    )
    // The effect is keyed on currentPage, so it restarts on every page change and also runs once
    // on first composition. For example, an initialPage of -1 becomes page 0, and
    // onSourceSharedSwitch(0) is called right away.
    LaunchedEffect(pagerState.currentPage) {
        onPageSelected.invoke(pagerState.currentPage)
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The pager's height comes from this measuring step rather than from a fixed size, so the
        // media page matches the statistics card.
        MeasurePagerViewHeight(
            pagerState = pagerState,
            list = list,
            bestSetsUiDataProvider = bestSetsUiDataProvider,
            onUploadMedia = onUploadMedia,
            onRemoveMedia = onRemoveMedia,
            onPreviewItem = onPreviewItem,
            isDarkTheme = isDarkTheme
        )
        // IndicatorView is a ColumnScope extension so that it can center itself horizontally
        // inside this Column.
        IndicatorView(pagerState)
        PSShareView(
            modifier = Modifier.padding(horizontal = 16.dp),
            copyLinkBtnVisibleState = copyLinkBtnVisibleState,
            onInstagramClick = onInstagramClick,
            onCopyLinkClick = onCopyLinkClick,
            onShareClick = onCommonShareBtnClicked
        )
    }
}

// Measures the statistic view first so the media page can take the same height.
@Composable
private fun MeasurePagerViewHeight(
    pagerState: PagerState,
    list: List<CompletedWorkoutProgressUiData>,
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    onUploadMedia: () -> Unit,
    onRemoveMedia: (item: CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (item: CompletedWorkoutProgressUiData) -> Unit,
    isDarkTheme:Boolean
) {
    val density = LocalDensity.current
    SubcomposeLayout(
        modifier = Modifier,
    ) { constraints ->
        val runningViewListPlaceables = subcompose("measure") {
            // This copy of the statistics view is measured only for its height and is never
            // placed. It is always composed with isDarkTheme set to false, whatever the real theme
            // is.
            PSStatisticView(bestSetsUiDataProvider = bestSetsUiDataProvider, isDarkTheme = false)
        }.map { it.measure(constraints) }

        // The height is the tallest placeable in the slot, and an empty slot gives 0. For example,
        // 630 px at a density of 2.625 becomes 240 dp on the next line.
        val maxStatisticsHeight = runningViewListPlaceables.fold(0) { acc, placeable -> max(acc, placeable.height) }
        // Dividing the pixel height by the density converts it to dp, which is the unit
        // PSUploadMediaView takes its height in.
        val statisticsViewHeight = Dp(maxStatisticsHeight / density.density)
        // The real content is subcomposed only after the height is known, and it is measured
        // against the same incoming constraints as the statistics view.
        val mainContentPlaceables = subcompose("content") {
            PagerView(
                pagerState = pagerState,
                list = list,
                bestSetsUiDataProvider = bestSetsUiDataProvider,
                onUploadMedia = onUploadMedia,
                onRemoveMedia = onRemoveMedia,
                onPreviewItem = onPreviewItem,
                height = statisticsViewHeight,
                isDarkTheme = isDarkTheme
            )
        }.map { it.measure(constraints) }
        // The layout takes the largest width and height among the content placeables. The
        // "measure" slot has no influence on the final size.
        val contentSize = mainContentPlaceables.fold(IntSize.Zero) { size, placeable ->
            IntSize(max(size.width, placeable.width), max(size.height, placeable.height))
        }
        // Only the content placeables are placed, at the origin. This is why the statistics copy
        // from the "measure" slot never appears on screen.
        layout(contentSize.width, contentSize.height) {
            mainContentPlaceables.forEach { placeable ->
                placeable.placeRelative(0, 0)
            }
        }
    }
}

@Composable
private fun PagerView(
    pagerState: PagerState,
    list: List<CompletedWorkoutProgressUiData>,
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    onUploadMedia: () -> Unit,
    onRemoveMedia: (item: CompletedWorkoutProgressUiData) -> Unit,
    onPreviewItem: (item: CompletedWorkoutProgressUiData) -> Unit,
    height: Dp,
    isDarkTheme: Boolean
) {
    // With beyondViewportPageCount set to 1 and only two pages, the off-screen page stays
    // composed. Its state therefore survives swipes. The horizontal content padding lets the
    // neighbouring page show at the edge.
    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(horizontal = AppDimension.padding16),
        beyondViewportPageCount = 1,
        pageSpacing = AppDimension.padding16
    ) { page ->
        if (page == 0) {
            // Page 0 is the live statistics view, using the real theme flag.
            PSStatisticView(bestSetsUiDataProvider = bestSetsUiDataProvider, isDarkTheme = isDarkTheme)
        } else {
            // Every other page index, which here can only be page 1, shows the media grid at the
            // height measured from the statistics view.
            PSUploadMediaView(
                listMedia = list,
                height = height,
                onRemove = onRemoveMedia,
                onPreviewItem = onPreviewItem,
                onUploadMedia = onUploadMedia
            )
        }
    }
}

@Composable
private fun ColumnScope.IndicatorView(pagerState: PagerState) {
    // The row has an outer padding of padding16 and the same spacing between dots.
    Row(
        modifier = Modifier.padding(AppDimension.padding16).align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(AppDimension.padding16),
        verticalAlignment = Alignment.Top
    ) {
        // One dot is drawn per pager page. Each dot's color is animated over 300 ms between the
        // selected and the unselected color whenever currentPage changes.
        repeat(pagerState.pageCount) { i ->
            val color by animateColorAsState(
                if (pagerState.currentPage == i) AppColor.color_002019 else AppColor.color_99DBCF,
                animationSpec = tween(300),
                label = "IndicatorColorAnimate"
            )
            // Each dot is a 10 dp circle. The clip is applied before the background, so the fill
            // is drawn as a circle rather than a square.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(color)
            )
        }
    }
}
