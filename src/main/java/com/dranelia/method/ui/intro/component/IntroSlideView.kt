/*
 * Builds an intro onboarding screen in Jetpack Compose from an IntroStep4UiModel: an image pager
 * with animated page dots, a title, a description and a button. IntroSlideView lays out the screen
 * and passes the image list and the isStep43 flag to IntroSlide, which sizes each page and draws
 * the dots from the pager's current page. The first page also holds SwipeToSeeMoreView, where a
 * looping coroutine flips one boolean state that controls both the icon's visibility and its
 * horizontal offset. The only action that leaves the screen is the button tap, passed straight
 * through as onClick.
 */
package com.dranelia.method.ui.intro.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.image.AppRoundImage
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.intro.helper.IntroConstant
import com.dranelia.method.ui.intro.uimodel.IntroStep4UiModel
import kotlinx.coroutines.delay

/**
 * Stacks the slide area, title, description and button in a full-screen column. The slide area has
 * weight 1F, so it gets whatever height the texts and button leave over, and it is the part that
 * shrinks on small screens. isStep43 only changes how the first pager page is sized.
 */
@Composable
fun IntroSlideView(uiData: IntroStep4UiModel, isStep43: Boolean = false, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DraneliaTheme.colorScheme.background)
            .padding(horizontal = AppDimension.padding16)
            .padding(bottom = IntroConstant.buttonBottomPaddingDefault)
    ) {
        // statusBarsPadding keeps the top of the images below the status bar, because the outer
        // column applies no top inset of its own.
        IntroSlide(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .statusBarsPadding()
                .padding(top = AppDimension.padding16),
            images = uiData.images,
            isStep43 = isStep43
        )
        Spacer(modifier = Modifier.height(AppDimension.padding16))
        Text(
            text = stringResource(id = uiData.titleRes),
            modifier = Modifier.fillMaxWidth(),
            color = DraneliaTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize22LineHeight22FontWeight600,
        )
        Spacer(modifier = Modifier.height(AppDimension.padding16))
        Text(
            text = stringResource(id = uiData.descriptionRes),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.light_191c1b_dark_ffffff),
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight400
        )
        Spacer(modifier = Modifier.height(AppDimension.padding32))
        IntroButton(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = DraneliaTheme.colorScheme.primary,
            textColor = colorResource(id = R.color.light_ffffff_dark_191c1b),
            labelRes = uiData.labelButtonRes,
            onClick = onClick
        )
    }
}

/**
 * Draws nothing when the list is empty, so the weighted area disappears and the texts and button
 * move to the top of the column. Otherwise the page count lambda reads images.size, so the pager
 * and the dots come from the same list.
 */
@Composable
private fun IntroSlide(modifier: Modifier, images: List<Int>, isStep43: Boolean) {
    if (images.isEmpty()) return
    val pagerState = rememberPagerState(pageCount = { images.size })
    val phoneMarginRatio = remember { 0.46228406f }
    val imageSliderAsymmetricRatio = remember { 0.4985507f }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each page pins its image to the bottom centre of a full-size box, so images of different
        // heights line up at the bottom, just above the dots.
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            state = pagerState
        ) { page ->
            val aspectRatio =
                if (isStep43 && page == 0) imageSliderAsymmetricRatio else phoneMarginRatio
            val widthRatio = if (isStep43 && page == 0) .65F else .6F
            Box(modifier = Modifier.fillMaxSize()) {
                AppRoundImage(
                    modifier = Modifier
                        .fillMaxWidth(widthRatio)
                        .aspectRatio(aspectRatio)
                        .align(Alignment.BottomCenter),
                    imageData = images.getOrNull(page),
                    contentDescription = "Intro Image",
                    contentScale = ContentScale.FillWidth,
                    roundAll = 40.dp
                )
                // The swipe hint appears only on the first page. It sits at the middle right of
                // that page in a strip 20% wide, so it scrolls away together with the page.
                if (page == 0) {
                    SwipeToSeeMoreView(
                        modifier = Modifier
                            .fillMaxWidth(.2F)
                            .padding(top = 50.dp)
                            .align(Alignment.CenterEnd),
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(AppDimension.padding16))
        // Draws one dot per image. The dot for pagerState.currentPage grows from 8dp to 24dp wide
        // over 300ms, and the other dots shrink back to 8dp. With three images and page 1 current,
        // the row is 8+8+24+8+8 = 56dp wide, counting the two 8dp gaps.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            repeat(images.size) { index ->
                val isSelect = pagerState.currentPage == index
                val width by animateDpAsState(
                    targetValue = if (isSelect) 24.dp else 8.dp,
                    animationSpec = tween(300),
                    label = "WidthAnimate"
                )
                // Both radii are more than half the 8dp height. Compose limits the corner to that
                // half-height, so both the dot and the wider pill end fully rounded.
                val cornerRadius by animateDpAsState(
                    targetValue = if (isSelect) 16.dp else 100.dp,
                    animationSpec = tween(300),
                    label = "CornerRadiusAnimate"
                )
                val color by animateColorAsState(
                    targetValue = if (isSelect) DraneliaTheme.colorScheme.primary else colorResource(id = R.color.light_b0f3e3_dark_e3e3e3),
                    animationSpec = tween(300),
                    label = "IndicatorColorAnimate"
                )
                Box(
                    modifier = Modifier
                        .size(width = width, height = 8.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(color),
                )
            }
        }
    }
}

/**
 * Shows a two-line swipe label above an icon that keeps sliding left and fading out. showAnimate
 * sets both whether the icon is visible and where targetOffsetX is heading. In each true phase the
 * icon moves left; in each false phase it fades out while its offset eases back to zero.
 */
@Composable
private fun SwipeToSeeMoreView(modifier: Modifier) {
    val configuration = LocalConfiguration.current
    val showAnimate = remember { mutableStateOf(false) }
    // Worked out once from the screen width at the first composition. On a 400dp wide screen the
    // icon travels 40dp to the left over 1000ms at a constant speed. remember has no key, so a
    // later change in screen width does not change this distance.
    val initialOffsetX = remember { -(configuration.screenWidthDp.toFloat() * .1F) }
    val targetOffsetX by animateFloatAsState(
        targetValue = if (showAnimate.value) initialOffsetX else .0f,
        animationSpec = tween(1000, easing = LinearEasing),
        label = "SwipeToSeeMoreAnimate"
    )
    // Shows the hint, then keeps hiding and showing it again.
    LaunchedEffect("SwipeToSeeMore") {
        // The constant key starts the loop once when the hint enters composition, and the
        // coroutine is cancelled when the hint leaves composition. Each visible phase lasts
        // 1500ms, which covers the 1000ms slide plus a 500ms hold. Each hidden phase lasts 1000ms.
        showAnimate.value = true
        delay(1500)
        while (true) {
            showAnimate.value = false
            delay(1000)
            showAnimate.value = true
            delay(1500)
        }
    }
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.swipe_to_see_more),
            textAlign = TextAlign.Center,
            color = colorResource(id = R.color.light_8e8e93_dark_ffffff),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = SfProTextTypography.fontSize11LineHeight15FontWeight400,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .padding(end = 2.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            androidx.compose.animation.AnimatedVisibility(
                visible = showAnimate.value,
                enter = slideInHorizontally(animationSpec = tween(1000, easing = LinearEasing), initialOffsetX = { 0 }),
                exit = fadeOut()
            ) {
                Icon(
                    modifier = Modifier.offset(x = targetOffsetX.dp),
                    painter = painterResource(id = R.drawable.ic_swipe_to_see_more),
                    tint = colorResource(id = R.color.light_8e8e93_dark_ffffff),
                    contentDescription = "Swipe to see more!"
                )
            }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun Preview() {
    AppTheme {

    }
}
