/*
 * Shows a settings page that lists hashtags and their subscription state, driven by a StateFlow of
 * SubscribedHashTagsUiData that is collected with lifecycle awareness. The screen state chooses
 * what sits inside a pull-to-refresh container: a shimmer placeholder for loading or refreshing,
 * the list on success, or a failure view with reload on error. When an item animation state is set
 * and data has loaded, each row's translation and alpha animate with a per-index stagger. A delay
 * sized from the visible row count then calls onPageAnimEnd. Tapping a row's icon plays a scale
 * bounce and passes the item to the toggle callback.
 */
package com.dranelia.method.ui.settings.subscriptions.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.subscriptions.ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION
import com.dranelia.method.ui.settings.subscriptions.SettingsItemAnimState
import com.dranelia.method.ui.settings.subscriptions.SubscribedHashTagItemData
import com.dranelia.method.ui.settings.subscriptions.SubscribedHashTagsUiData
import com.dranelia.method.ui.settings.subscriptions.animateTranslateValue

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Page composable; the caller owns scrollState, and it is expected to clear the animation state in
 * onPageAnimEnd, since user scrolling stays disabled until animState returns to NONE.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubscriptionsHashTagsPage(
    uiStateProvider: () -> StateFlow<SubscribedHashTagsUiData>,
    scrollState: LazyListState,
    onReload: () -> Unit = {},
    onPageAnimEnd: () -> Unit,
    onHashTagSubscriptionToggled: (SubscribedHashTagItemData) -> Unit
) {
    // The provider is invoked on each recomposition and the flow's latest value is read;
    // collection pauses while the lifecycle is below STARTED.
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    // Measured height of the refresh container in dp, written after layout by
    // onGloballyPositioned; it is 0.dp on the first frame, so the empty-state box and error view
    // start with zero height until the measurement triggers a recomposition.
    var bottomHeight by remember { mutableStateOf(0.dp) }
    val screenState = uiState.screenState
    val animState = uiState.animState
    // Stagger in milliseconds between the start of consecutive rows' animations.
    val delayAnimSlideBetweenItems = 150L

    // Keyed on both states, so a change to either cancels a pending delay and restarts the effect;
    // the condition then reads the same two values through uiState.
    LaunchedEffect(screenState, animState) {
        if (uiState.animState != SettingsItemAnimState.NONE &&
            uiState.screenState == ScreenStateV2.SUCCESS
        ) {
            // Only rows currently laid out in the viewport are counted, because off-screen lazy
            // items are not composed and never animate.
            val itemAnimCount = scrollState.layoutInfo.visibleItemsInfo.size
            // Example: with 5 visible rows the wait is 5 * 150 = 750 ms plus the item duration,
            // while the last row (index 4) starts at 600 ms, so the wait covers it with 150 ms to
            // spare.
            val waitDuration = (itemAnimCount * delayAnimSlideBetweenItems) + ANIM_SUBSCRIBED_SETTINGS_ITEM_DURATION // delay between each item, 400ms for animation duration
            delay(waitDuration)
            // Reached only if neither key changed during the delay, because a key change cancels
            // this coroutine.
            onPageAnimEnd()
        }
    }

    AppPullRefresh(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                bottomHeight = coordinates.boundsInRoot().let {
                    // Bounds are in root pixels and converted with the current density; for
                    // example, 1200 px at density 3 becomes 400 dp.
                    with(density) { (it.bottom - it.top).toDp() }
                }
            }
            .fillMaxSize(),
        isRefreshing = { uiState.screenState == ScreenStateV2.REFRESHING },
        onRefresh = onReload
    ) {
        when (uiState.screenState) {
            ScreenStateV2.LOADING,
            ScreenStateV2.REFRESHING -> {
                // A refresh replaces the list with the shimmer, so the list content is gone until
                // the next SUCCESS.
                SubscribedHashTagsPageShimmer()
            }

            ScreenStateV2.SUCCESS -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = scrollState,
                    contentPadding = PaddingValues(vertical = 16.dp),
                    userScrollEnabled = uiState.animState == SettingsItemAnimState.NONE
                ) {
                    // With no items, a single keyed placeholder fills the measured page height so
                    // the message centers in the visible area; the itemsIndexed call below then
                    // emits nothing.
                    if(uiState.hashTagItems.isEmpty())
                        item(key = "no_hashtags") {
                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .height(bottomHeight)
                            ) {
                                Text(
                                    text = stringResource(R.string.you_are_not_following_any_hashtags),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(horizontal = 16.dp),
                                    style = TextStyle(
                                        color = theme.profileSectionNameStyle.color,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                        letterSpacing = 0.1.sp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                    // Rows are keyed by item.id, so remembered click state and animations follow
                    // an item when the list changes; LazyColumn requires these keys to be unique.
                    itemsIndexed(uiState.hashTagItems, key = { index, item ->
                        item.id
                    }) { index, item ->
                        val itemAnimProgress = animateTranslateValue(uiState.animState,
                            delayAnimSlideBetweenItems * index)
                        // Uses the same state and per-index delay as the slide progress, but it is
                        // applied as an alpha reduction: 0 leaves the row fully opaque and 1 hides
                        // it. For example, row 3 starts 450 ms after row 0.
                        val itemSnakingAlpha = animateTranslateValue(uiState.animState,
                            index * delayAnimSlideBetweenItems)
                        // Per-row click flag, remembered under the row's lazy key.
                        var isClicked by remember { mutableStateOf(false) }
                        // Setting the flag targets 1.2, and finishedListener clears it, which
                        // retargets 1f; the icon grows and then shrinks back over 300 ms each way.
                        val animClickScale = if(isClicked) 1.2f else 1f
                        val subscribeBtnScale = animateFloatAsState(
                            targetValue = animClickScale,
                            animationSpec = tween(durationMillis = 300),
                            label = "animClick",
                            finishedListener = {
                                isClicked = false
                            }
                        )

                        Box(modifier = Modifier
                            .graphicsLayer {
                                // The offset is the progress times the row's own size; for
                                // example, progress 0.5 on a 360 px wide row shifts it 180 px
                                // along x. Other states leave the translation untouched.
                                when(uiState.animState) {
                                    SettingsItemAnimState.SLIDE_RIGHT_TO_LEFT_AND_ALPHA -> {
                                        translationX = itemAnimProgress * this.size.width
                                    }
                                    SettingsItemAnimState.SLIDE_UP_AND_ALPHA -> {
                                        translationY = itemAnimProgress * this.size.height
                                    }
                                    else -> Unit
                                }
                                // Alpha is applied in every animation state, including NONE.
                                alpha = 1f - itemSnakingAlpha
                            }
                            .then(
                                if (index != 0) {
                                    // The gap goes only between rows; the first row relies on the
                                    // list's 16 dp content padding.
                                    Modifier.padding(top = 8.dp)
                                } else {
                                    Modifier
                                }
                            )
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(15.dp))
                            .border(
                                1.dp,
                                theme.itemBg,
                                RoundedCornerShape(15.dp)
                            )
                            .clickable(
                                interactionSource = null,
                                indication = ripple(
                                    color = theme.clickEffect
                                ),
                                onClick = {}
                            )
                            .padding(vertical = 8.dp)
                        ) {
                            // The name is start-aligned and the icon end-aligned inside the same
                            // Box, and the row's 8 dp vertical padding sets its height around
                            // them.
                            Text(
                                text = item.name,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(horizontal = 16.dp),
                                style = theme.forumNameStyle.copy(
                                    color = theme.primary
                                )
                            )
                            // A filled icon means subscribed; the content description follows the
                            // same flag, so it names the action a tap would take.
                            val subscribeButtonRes = if(item.isSubscribed)
                                R.drawable.ic_noti_filled
                            else
                                R.drawable.ic_subscribe
                            // The click area is 8 dp padding around a 20 dp glyph, a 36 dp circle.
                            // The scale layer sits inside that padding, so only the glyph bounces
                            // and the ripple area stays fixed.
                            Icon(
                                painter = painterResource(subscribeButtonRes),
                                contentDescription = if(item.isSubscribed)
                                    stringResource(R.string.unsubscribe)
                                else
                                    stringResource(R.string.subscribe),
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = 8.dp)
                                    .clip(CircleShape)
                                    .singleClick(
                                        enabled = true,
                                        indication = ripple(
                                            color = theme.clickEffect
                                        )
                                    ) {
                                        // The bounce starts before the callback runs, whatever the
                                        // callback does with the toggle.
                                        isClicked = true
                                        onHashTagSubscriptionToggled(item)
                                    }
                                    .padding(8.dp)
                                    .graphicsLayer {
                                        scaleX = subscribeBtnScale.value
                                        scaleY = subscribeBtnScale.value
                                    }
                                    .size(20.dp),
                                tint = if (item.isChangingSubscribeState) {
                                    // While a subscription change is in progress, the icon takes
                                    // the border color instead of the primary color.
                                    theme.itemBg
                                } else {
                                    theme.primary
                                }
                            )
                        }
                    }
                }
            }

            ScreenStateV2.ERROR -> {
                // Sized to the measured page height, so the failure view is zero-height until the
                // first measurement arrives.
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomHeight)
                        .padding(horizontal = 16.dp),
                    errorMessage = uiState.errorMessage,
                    maxLines = 20,
                    onReload = onReload
                )
            }
        }
    }
}

/**
 * Placeholder rows that match the list's geometry: 16 dp outer padding, 8 dp gaps between rows and
 * 15 dp corners.
 */
@Composable
private fun SubscribedHashTagsPageShimmer() {
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    // Converting 16 sp to px and then to dp makes the height follow the font scale; at a font
    // scale of 1.3 it is 20.8 dp, giving rows 32 + 20.8 = 52.8 dp tall. It is remembered without
    // keys, so it is computed once per composition.
    val bodyHeight = remember {
        with(density) {
            16.sp.toPx().toDp()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        AppShimmer {
            // Always draws exactly three rows, whatever the length of the loaded list.
            repeat(3) { index ->
                Spacer(modifier = Modifier
                    .then(
                        if (index != 0) {
                            Modifier.padding(top = 8.dp)
                        } else {
                            Modifier
                        }
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .shimmerAnimationWith(
                        cornerRadius = 15.dp,
                        color = theme.itemBg
                    )
                    .height(32.dp + bodyHeight))

            }
        }
    }
}
