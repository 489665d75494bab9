/*
 * Shows a bottom sheet of set types, reports the one the user picks, and opens an animated
 * description popup from a row's information icon. SelectSetTypeBottomSheet holds the sheet-level
 * state: the dismiss flag, the popup text and the measured content height. It passes the list data
 * to SelectSetTypeContent, which uses screenState to choose between a shimmer, staggered rows and
 * an error view. SetTypeItem draws one row and forwards its clicks, and SelectSetTypeShimmer
 * reuses it as a placeholder. The sheet's starting height is estimated once from the item count,
 * while the measured content height is fed back through state to size the error view.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.AppBottomSheet
import com.dranelia.method.common.compose.dialog.AppBottomSheetSettingsData
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the set-type sheet from bottomSheetState, reports picks through onSetTypeSelected and
 * pull-to-refresh through onReload, and hands onDismiss straight to AppBottomSheet. Selecting a
 * row flips bottomSheetVisible to true, which is the value AppBottomSheet receives as
 * dismissState. Tapping a row's information icon stores that row's description, and any non-blank
 * description opens the popup dialog at the bottom of this function.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectSetTypeBottomSheet(
    bottomSheetState: GetSetTypeListUiData,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onSetTypeSelected: (SetTypeItemData) -> Unit,
    onDismiss: () -> Unit,
    onReload: () -> Unit
) {
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme

    // Read here so the sheet modifier below can order its padding, clip and background differently
    // in portrait and landscape.
    val orientation = LocalConfiguration.current.orientation

    // Starts false and is only ever set to true, right after an item is selected.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    // Empty means no popup. The dialog's close sequence resets it to "", which removes the dialog
    // from composition.
    var descriptionDialogText by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current

    // Height of the scrolling content viewport, written by onGloballyPositioned. It is 0.dp until
    // the first layout, so the error view briefly falls back to its 80 dp minimum.
    var maxHeightValue by remember { mutableStateOf(0.dp) }
    // remember has no keys, so this keeps the item count from the first composition even if items
    // arrive later. Rows are 36 + 5 = 41 dp each. An empty list counts as 9 rows, giving 139 + 41
    // × 9 = 508 dp; 4 items give 139 + 164 = 303 dp. The result is converted to pixels for
    // initialHeightPx.
    val maxHeight = remember {
        val setTypeListLength = if (bottomSheetState.items.isNotEmpty()) bottomSheetState.items.size else 9
        val headerHeight = 139.dp
        val itemHeightWithPadding = (ITEM_HEIGHT + ITEM_PADDING_SPACE).dp

        with(density) { headerHeight.toPx() + itemHeightWithPadding.toPx() * setTypeListLength }
    }

    AppBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 4.dp)
            .statusBarsPadding()
            .displayCutoutPadding()
            .then(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Clip and background come before navigationBarsPadding, so the rounded
                    // background also covers the navigation bar inset.
                    Modifier
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .background(colorScheme.background)
                        .navigationBarsPadding()
                } else {
                    // Padding comes first here, so the clipped background is drawn only inside the
                    // inset area and stops above the navigation bar.
                    Modifier
                        .navigationBarsPadding()
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .background(colorScheme.background)
                }
            ),
        dismissState = bottomSheetVisible,
        settings = AppBottomSheetSettingsData(
            initialHeightPercent = 0f,
            initialHeightPx = maxHeight
        ),
        dragHandler = {
            Column(
                modifier = it,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //Drag handle
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 4.dp)
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(draneliaColorScheme.dragHandleBottomSheet),
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.select_set_type),
                    style = TextStyle(
                        color = draneliaColorScheme.primaryTextColor,
                        lineHeight = 22.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontWeight = FontWeight(500),
                        fontSize = 15.sp,
                        letterSpacing = (-0.41).sp,
                    )
                )

                Spacer(modifier = Modifier.height(10.dp))

                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.5.dp)
                        .background(draneliaColorScheme.deselected)
                )
            }
        },
        onDismiss = onDismiss,
    ) {
        // isRefreshing is a lambda that reads screenState, so the indicator follows the REFRESHING
        // state. Pulling past 50 dp calls onReload.
        AppPullRefresh(
            modifier = it.fillMaxSize(),
            isRefreshing = { bottomSheetState.screenState == ScreenStateV2.REFRESHING },
            refreshThreshold = 50.dp,
            onRefresh = {
                onReload.invoke()
            }
        ) {
            // onGloballyPositioned sits before verticalScroll, so it reports the size of the
            // fillMaxSize viewport rather than the full scrolled content. That viewport height
            // becomes maxHeightValue.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        maxHeightValue = with(density) { coordinates.size.height.toDp() }
                    }
                    .verticalScroll(rememberScrollState()),
            ) {
                // A pick is forwarded to the caller first, and then the dismiss flag is set. An
                // information tap only stores the description, which is enough to trigger the
                // popup.
                SelectSetTypeContent(
                    data = bottomSheetState,
                    maxHeight = maxHeightValue,
                    scope = scope,
                    isDarkMode = isDarkMode,
                    onItemSelected = {
                        onSetTypeSelected.invoke(it)
                        bottomSheetVisible = true
                    },
                    onInformationClicked = { desc ->
                        descriptionDialogText = desc
                    }
                )
            }
        }
    }

    // The popup steps through popupShowing. It is null on entry, becomes true after 50 ms so
    // AnimatedVisibility starts hidden and plays its enter animation, and becomes false on any
    // close request. After a further 300 ms the text is cleared and this whole block leaves
    // composition.
    if (descriptionDialogText.isNotBlank()) {
        val resetTimeToShowDialog = 50L
        // Used both as the enter and exit animation length and as the wait before the text is
        // cleared, so the exit animation finishes before the dialog disappears.
        val resetTimeToClose = 300
        // Remembered inside the if block, so it is dropped when the text goes blank and starts
        // again at null on the next opening.
        var popupShowing by remember { mutableStateOf<Boolean?>(null) }

        // Keyed on popupShowing, so each change restarts the effect. The true state does nothing
        // and simply waits for a close request.
        LaunchedEffect(popupShowing) {
            when (popupShowing) {
                null -> {
                    delay(resetTimeToShowDialog)

                    popupShowing = true
                }

                false -> {
                    delay(resetTimeToClose.toLong())

                    descriptionDialogText = ""
                }

                else -> {}
            }
        }

        // Back press and outside taps set popupShowing to false instead of clearing the text, so
        // the exit animation still plays. usePlatformDefaultWidth = false lets the inner Box fill
        // the whole screen.
        Dialog(
            onDismissRequest = { popupShowing = false },
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            )
        ) {
            // The full-screen box catches taps around the card and starts the close sequence.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .singleClick(showRipple = false) { popupShowing = false }
            ) {
                // The card is centered at 80% width. Enter and exit both fade and slide by half
                // the card's height over 300 ms.
                AnimatedVisibility(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(0.8f)
                        .padding(vertical = 16.dp),
                    visible = popupShowing == true,
                    enter = fadeIn(animationSpec = tween(durationMillis = resetTimeToClose)) +
                            slideInVertically(
                                animationSpec = tween(durationMillis = resetTimeToClose),
                                initialOffsetY = { it / 2 }
                            ),
                    exit = fadeOut(animationSpec = tween(durationMillis = resetTimeToClose)) +
                            slideOutVertically(
                                animationSpec = tween(durationMillis = resetTimeToClose),
                                targetOffsetY = { it / 2 }
                            ),
                ) {
                    Column(
                        modifier = Modifier
                            .background(colorScheme.background, RoundedCornerShape(14.dp))
                            .fillMaxWidth()
                            // Consumes clicks so tapping the card doesn't close the dialog
                            .singleClick(showRipple = false) {}
                            .padding(16.dp)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = descriptionDialogText,
                            style = TextStyle(
                                color = draneliaColorScheme.primaryTextColor,
                                textAlign = TextAlign.Center,
                                lineHeight = 18.sp,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight(400),
                                fontSize = 13.sp,
                                letterSpacing = (-0.08).sp,
                            )
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // The OK button closes the popup through the same popupShowing = false
                        // path as the outside taps.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(colorScheme.primary)
                                .fillMaxWidth()
                                .height(26.dp)
                                .singleClick(
                                    indication = ripple(color = DraneliaTheme.draneliaColorScheme.clickEffect),
                                ) { scope.launch { popupShowing = false } }
                        ) {
                            Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = stringResource(R.string.ok),
                                style = TextStyle(
                                    color = Color.White,
                                    lineHeight = 22.sp,
                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                    fontWeight = FontWeight(400),
                                    fontSize = 15.sp,
                                    letterSpacing = (-0.41).sp,
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Chooses the body from data.screenState: the shimmer for LOADING and REFRESHING, animated rows
 * for SUCCESS, and the error view for ERROR. maxHeight is used only by the error branch.
 */
@Composable
private fun SelectSetTypeContent(
    data: GetSetTypeListUiData,
    maxHeight: Dp,
    scope: CoroutineScope,
    isDarkMode: Boolean,
    onItemSelected: (SetTypeItemData) -> Unit,
    onInformationClicked: (String) -> Unit
) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    when (data.screenState) {
        ScreenStateV2.REFRESHING, ScreenStateV2.LOADING -> {
            SelectSetTypeShimmer()
        }

        ScreenStateV2.SUCCESS -> {
            Spacer(modifier = Modifier.height(CONTENT_PADDING_TOP.dp))

            // Each row keeps its own visibility flag. LaunchedEffect(Unit) runs once per row and
            // delays by index × 100 ms, so the third row (index 2) starts appearing at 200 ms.
            data.items.forEachIndexed { index, selectSetTypeItemList ->
                var isVisible by remember { mutableStateOf(false) }

                LaunchedEffect(Unit) {
                    delay(timeMillis = index * 100L)
                    isVisible = true
                }

                // Goes from 1 to 0 over 200 ms once isVisible turns true. At 1 the row is hidden
                // and shifted, and at 0 it rests in place.
                val animateFloatAsState by animateFloatAsState(
                    targetValue = if (isVisible) 0f else 1f,
                    animationSpec = tween(durationMillis = 200),
                    label = "itemY",
                )

                SetTypeItem(
                    modifier = Modifier
                        .graphicsLayer {
                            // graphicsLayer comes before the bottom padding, so size.height
                            // includes it: 36 + 5 = 41 dp. A row therefore starts 20.5 dp lower
                            // and fully transparent.
                            translationY = animateFloatAsState * size.height / 2
                            alpha = 1 - animateFloatAsState
                        }
                        .padding(bottom = ITEM_PADDING_SPACE.dp)
                        .fillMaxWidth()
                        .singleClick(
                            indication = ripple(color = draneliaColorScheme.clickEffect),
                        ) { scope.launch { onItemSelected.invoke(selectSetTypeItemList) } }
                        .height(height = ITEM_HEIGHT.dp),
                    setType = selectSetTypeItemList.code,
                    setTypeColor = if (isDarkMode) {
                        selectSetTypeItemList.darkColor
                    } else {
                        selectSetTypeItemList.lightColor
                    },
                    setName = selectSetTypeItemList.name,
                    scope = scope,
                    onInformationBtnClicked = { onInformationClicked.invoke(selectSetTypeItemList.description) }
                )
            }
        }

        // Error view height: a measured height of 80 dp or less (including the initial 0.dp)
        // becomes 80 dp; otherwise one item height is subtracted, so 400 dp becomes 364 dp.
        ScreenStateV2.ERROR -> {
            LoadFailureAndReload(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        maxHeight.let {
                            if (it <= 80.dp) {
                                80.dp
                            } else {
                                it - ITEM_HEIGHT.dp
                            }
                        }
                    ),
                errorMessage = data.error,
                maxLines = 10,
            )
        }
    }
}

/**
 * Draws one row: a fixed 32 dp column with the set code in setTypeColor, the name filling the
 * remaining width, and an information icon with its own click. The row's own click and height come
 * from the caller's modifier. The default scope is used by the shimmer, which passes no scope.
 */
@Composable
private fun SetTypeItem(
    modifier: Modifier = Modifier,
    setType: String,
    setTypeColor: Color,
    setName: String,
    scope: CoroutineScope = rememberCoroutineScope(),
    onInformationBtnClicked: () -> Unit,
) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme

    // The horizontal padding is appended after the caller's click and height modifiers, so the
    // row's click area and ripple span the full width, padding included.
    Row(
        modifier = modifier
            .padding(horizontal = 27.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.width(32.dp),
            text = setType,
            style = TextStyle(
                color = setTypeColor,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight(900),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Center,
                letterSpacing = (-0.41).sp,
            )
        )

        Spacer(modifier = Modifier.width(19.dp))

        Text(
            modifier = Modifier.weight(1f),
            text = setName,
            style = TextStyle(
                color = draneliaColorScheme.primaryTextColor,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight(500),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            )
        )

        // Clipping to a circle before singleClick keeps the ripple round. The 1 dp padding around
        // the 22 dp size makes the tappable icon 24 dp.
        Icon(
            painter = painterResource(R.drawable.ic_information),
            contentDescription = stringResource(R.string.information),
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(color = draneliaColorScheme.clickEffect),
                ) { scope.launch { onInformationBtnClicked.invoke() } }
                .padding(1.dp)
                .size(22.dp),
            tint = draneliaColorScheme.descriptionTextColor
        )
    }
}

/**
 * Loading placeholder: one fixed sample row inside AppShimmer. It uses the same top spacer, row
 * height and spacing as the SUCCESS layout, so the content does not jump when data arrives.
 */
@Composable
private fun SelectSetTypeShimmer() {
    Spacer(modifier = Modifier.height(CONTENT_PADDING_TOP.dp))

    AppShimmer {
        SetTypeItem(
            modifier = Modifier
                .padding(bottom = ITEM_PADDING_SPACE.dp)
                .fillMaxWidth()
                .height(height = ITEM_HEIGHT.dp),
            setType = "W",
            setTypeColor = Color.Unspecified,
            setName = "Warm Up Set",
            onInformationBtnClicked = {},
        )
    }
}

/**
 * ITEM_HEIGHT and ITEM_PADDING_SPACE feed both the row layout and the sheet's starting-height
 * estimate, so changing either one changes both. CONTENT_PADDING_TOP is the spacer above both the
 * rows and the shimmer.
 */
private const val CONTENT_PADDING_TOP = 17
private const val ITEM_PADDING_SPACE = 5
private const val ITEM_HEIGHT = 36
