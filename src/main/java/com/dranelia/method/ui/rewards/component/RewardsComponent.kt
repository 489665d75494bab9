/*
 * Renders the pieces of a rewards screen: a title bar with an animated forward arrow, a loading
 * shimmer, an animated pill-shaped action button, and a card image followed by benefit text. Each
 * composable reads its own inputs and reports taps back through lambdas, so the screen state lives
 * with the caller. The top bar and the button observe StateFlows with collectAsStateWithLifecycle
 * and redraw when a new state value arrives. The button keeps its label in a remembered
 * MutableState that a LaunchedEffect rewrites on each state change, in step with a 300 ms width
 * animation. The card image tracks Glide's load result in local state to pick its shimmer, clip or
 * plain modifier.
 */
package com.dranelia.method.ui.rewards.component

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.drawGlowingShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.rewards.model.RewardsButtonUiState
import com.dranelia.method.ui.rewards.model.RewardsTopBarState
import dev.jeziellago.compose.markdowntext.MarkdownText
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Set in bold between the two halves of the second and third default benefit lines.
 */
const val DISCOUNT_PERCENT = "25%"

/**
 * Draws the title on the left and, only while the collected state is ShowButton, a tappable arrow
 * on the right, then a 16 dp gap and a 1 dp divider. The Box, Spacer and divider are emitted as
 * siblings, so they stack vertically only when the caller places them in a Column.
 */
@Composable
fun RewardsTopBar(
    onButtonClick: () -> Unit,
    onUiStateProvider: () -> StateFlow<RewardsTopBarState>
) {
    Box(Modifier.fillMaxWidth(), Alignment.TopStart) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp), text = stringResource(id = R.string.rewards
            ), style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = (-0.41).sp,
                lineHeight = 40.sp
            )
        )
        // The provider is invoked on every recomposition, and the flow it returns is the one
        // collected; any state other than ShowButton hides the arrow.
        val isShowUiState =
            onUiStateProvider().collectAsStateWithLifecycle().value is RewardsTopBarState.ShowButton
        // On entry the arrow starts half its own width to the left and slides right while fading
        // in over 300 ms; exit reverses this.
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp),
            visible = isShowUiState,
            enter = fadeIn(tween(300)) + slideInHorizontally(tween(300)) { -it / 2 },
            exit = fadeOut(tween(300)) + slideOutHorizontally(tween(300)) { -it / 2 },
            label = "show_button"
        ) {
            // The back-arrow drawable is rotated 180 degrees so it points forward. Clip and
            // singleClick come before the 8 dp padding, so the touch target and ripple cover a 32
            // dp circle around the 16 dp icon.
            Icon(
                painter = painterResource(R.drawable.ic_back_arrow),
                contentDescription = stringResource(R.string.next),
                modifier = Modifier
                    .graphicsLayer {
                        rotationZ = 180f
                    }
                    .clip(CircleShape)
                    .singleClick(onClick = { onButtonClick() })
                    .padding(8.dp)
                    .size(16.dp),
                tint = colorResource(id = R.color.new_green_primary_view)
            )
        }
    }
    Spacer(modifier = Modifier.height(16.dp))
    // Divider line: 1 dp high, inset 16 dp on each side, with rounded ends from the circle clip.
    Spacer(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(CircleShape)
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(id = R.color.primary_title_text_color))
    )
}

@Preview
@Composable
private fun PreviewTopBar() {
    // The preview feeds a flow already in ShowButton, so the arrow is visible.
    RewardsTopBar(
        onButtonClick = { },
        onUiStateProvider = { MutableStateFlow(RewardsTopBarState.ShowButton) }
    )
}

/**
 * Shimmer block 326 dp high, the same height as the card image box in
 * RewardsCardImageAndBenefitText, so the layout keeps its height when content replaces it.
 */
@Composable
fun RewardsContentLoading() {
    AppShimmer {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(326.dp)
        )
    }
}

/**
 * Pill button whose width, glow, label and spinner all follow the collected RewardsButtonUiState.
 * Only SignupAffiliateMember and AffiliateMember taps reach a callback; the callbacks default to
 * no-ops.
 */
@Composable
fun RewardsButton(
    buttonUiState: StateFlow<RewardsButtonUiState>,
    onSignupAffiliateClick: () -> Unit = {},
    onShareReferralLinkClick: () -> Unit = {}
) {
    val uiState = buttonUiState.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Label text shared between rewardsButtonEffect, which writes it, and the Text below, which
    // reads it. It lives outside composed so the label survives when the modifier chain is
    // rebuilt.
    val textButton = remember { mutableStateOf("") }
    Box(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .drawBehind {
                    // The glow is gray while Loading and green in every other state; it is drawn
                    // behind the clipped background, so it spreads past the circle edge.
                    drawGlowingShadow(
                        if (uiState is RewardsButtonUiState.Loading) Color.Gray
                        else context.getColorResource(R.color.new_green_primary_view),
                        glowingWidth = 20f,
                        borderRadius = 50.dp
                    )
                }
                .clip(CircleShape)
                .background(color = colorResource(id = R.color.new_green_primary_view), CircleShape)
                .height(48.dp)
                .composed {
                    val configuration = LocalConfiguration.current
                    val state = remember { mutableStateOf(uiState) }
                    // Full width while loading or showing an action, a circle otherwise
                    val textButtonScaleWidth by animateDpAsState(
                        targetValue = if (uiState != RewardsButtonUiState.Loading &&
                            uiState != RewardsButtonUiState.SignupAffiliateMember &&
                            uiState != RewardsButtonUiState.AffiliateMember
                        ) {
                            // Any state other than the three listed, such as Submitting, shrinks
                            // the button to a 48 dp circle that holds the spinner. In the other
                            // branch, with a 375 dp wide screen the width is 375 - 32 = 343 dp,
                            // filling the row between the 16 dp side paddings.
                            48.dp
                        } else {
                            (configuration.screenWidthDp - 32).dp
                        },
                        animationSpec = tween(300),
                        label = "scale_button_width",
                    )
                    // Keyed on uiState, so a new state cancels the running effect, including its
                    // 300 ms delay. A label from an older state can therefore never land after a
                    // newer state has arrived.
                    LaunchedEffect(uiState) {
                        rewardsButtonEffect(
                            flow = uiState,
                            context = context,
                            state = state,
                            textButton = textButton
                        )
                    }
                    // The animated width is applied after height(48.dp), so the button grows from
                    // circle to pill horizontally only. Clicks obey uiState.enabled, and the
                    // shimmer is added only while Loading.
                    this
                        .width(textButtonScaleWidth)
                        .singleClick(
                            enabled = uiState.enabled,
                            onClick = {
                                if (uiState is RewardsButtonUiState.SignupAffiliateMember) onSignupAffiliateClick()
                                else if (uiState is RewardsButtonUiState.AffiliateMember) onShareReferralLinkClick()
                            }
                        )
                        .then(if (uiState is RewardsButtonUiState.Loading) Modifier.appShimmer(shape = CircleShape) else Modifier)
                }
        ) {
            // The label fades in or out whenever the label text changes between blank and
            // non-blank, so clearing it first in rewardsButtonEffect makes the old text fade out
            // before the width changes.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.Center),
                visible = textButton.value.isNotBlank(),
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200)),
                label = "fade_text",
            ) {
                Text(
                    text = textButton.value,
                    style = SfProTextTypography.fontSize16LineHeight20FontWeight500.copy(
                        color = colorResource(id = R.color.on_primary),
                        letterSpacing = 0.4.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // Shown only while Submitting, when the width rule above has already shrunk the button
            // to a circle; 32 dp fits inside the 48 dp height.
            if (uiState is RewardsButtonUiState.Submitting) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(32.dp),
                    color = Color.White,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

/**
 * Keeps the button label in step with a new button state: the label is cleared while the width
 * animates (300 ms), then the new state's label fades in. Loading and Submitting show no label.
 */
private suspend fun rewardsButtonEffect(
    flow: RewardsButtonUiState,
    context: Context,
    state: MutableState<RewardsButtonUiState>,
    textButton: MutableState<String>
) {
    // Records the new state in the MutableState passed in from the composed block.
    state.value = flow
    // Cleared at once, even when the same label will return, so each state change fades the text
    // out before the width animation runs.
    textButton.value = ""
    val label = when (flow) {
        is RewardsButtonUiState.SignupAffiliateMember -> context.getString(R.string.rewards_sign_up_affiliate_button)
        is RewardsButtonUiState.AffiliateMember -> context.getString(R.string.rewards_share_referral_link_button)
        else -> ""
    }
    if (label.isNotBlank()) {
        // Waits for the 300 ms tween in animateDpAsState to finish, so the label appears only once
        // the pill has reached full width.
        delay(300)
        textButton.value = label
    }
}

// Ảnh rewards và Benefit text
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RewardsCardImageAndBenefitText(
    cardImage: String?,
    benefitText: String?
) {
    // Starts as LOADING and is moved to FAILED or SUCCESS only by the Glide listener below. With
    // an empty cardImage it stays LOADING but is never read.
    val state = remember { mutableStateOf(LoadState.LOADING) }
    Box(
        Modifier
            .fillMaxWidth()
            .height(326.dp)
    ) {
        // An empty string shows the bundled card drawable. Null or any other value goes to Glide.
        if (cardImage == "") {
            Image(
                painter = painterResource(R.drawable.card_rewards),
                contentDescription = stringResource(R.string.rewards),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(335.dp, 310.dp),
            )
        } else {
            // The value returned by ApiClient.getUrlWithHeaders is what Glide loads; the image box
            // is 335 by 310 dp, pinned to the top of the 326 dp area.
            GlideImage(
                model = ApiClient.getUrlWithHeaders(cardImage),
                contentDescription = stringResource(R.string.rewards),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(335.dp, 310.dp)
                    .then(
                        when (state.value) {
                            // While loading, the shimmer is inset 32 dp so it sits inside the
                            // image bounds with rounded corners.
                            LoadState.LOADING -> Modifier
                                .padding(32.dp)
                                .appShimmer(shape = RoundedCornerShape(16.dp))

                            // On failure, the colored placeholder given as failure is clipped to
                            // rounded corners.
                            LoadState.FAILED -> Modifier.clip(RoundedCornerShape(16.dp))

                            // A loaded image is drawn with no extra modifier, scaled to fit the
                            // box.
                            LoadState.SUCCESS -> Modifier
                        }
                    ),
                contentScale = ContentScale.Fit,
                failure = placeholder(R.color.placeholder_and_error_photo),
                requestBuilderTransform = { requestBuilder ->
                    requestBuilder.listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            state.value = LoadState.FAILED
                            // Returning false lets Glide go on to show the failure placeholder;
                            // this listener only records the outcome.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Writing the state recomposes the image without the shimmer; false
                            // leaves Glide to set the drawable itself.
                            state.value = LoadState.SUCCESS
                            return false
                        }
                    })
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp), text =
        stringResource(R.string.refer_friends_earn_cash),
        style = SfProTextTypography.fontSize28LineHeight41FontWeight700.copy(
            color = colorResource(id = R.color.primary_title_text_color),
            letterSpacing = (-0.41).sp
        )
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Only an empty string selects the three built-in resource lines. Null and every non-empty
    // value take the Markdown branch.
    if (benefitText == "") {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), text =
            stringResource(R.string.rewards_content_explain_affiliate_1),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight500.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = (-0.41).sp
            )
        )
        // The spans inside this string set 17 sp and their own weights, which override the 14 sp
        // size of the Text style. The bold middle span sets no letter spacing, so it keeps the
        // style's -0.41 sp.
        val secondLine = rememberSecondLine()
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 16.dp),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = (-0.41).sp
            ),
            text = secondLine,
        )
        val thirdLine = rememberThirdLine()
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 16.dp),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight400.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = (-0.41).sp
            ),
            text = thirdLine,
        )
    } else {
        // A null benefitText reaches this branch and is rendered as empty Markdown.
        val text = benefitText ?: ""
        MarkdownText(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 16.dp),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight400.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = (-0.41).sp
            )
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewCardAndBenefitText() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RewardsCardImageAndBenefitText(cardImage = "", benefitText = "")
    }
}

/**
 * Builds one paragraph from three spans: the first half of a resource string plus a space,
 * DISCOUNT_PERCENT in bold, then a space and the second half. The remember has no keys, so strings
 * and colors are resolved once, when this composable first enters the composition.
 */
@Composable
private fun rememberSecondLine(): AnnotatedString {
    val context = LocalContext.current
    return remember {
        buildAnnotatedString {
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) { append(context.getString(R.string.rewards_content_explain_affiliate_2_half_start) + " ") }
            // Same color, size and line height as the surrounding spans, differing only in Bold
            // weight so the percentage stands out.
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) { append(DISCOUNT_PERCENT) }
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                append(
                    " " + context.getString(R.string.rewards_content_explain_affiliate_2_half_end)
                )
            }
        }
    }
}

/**
 * Same three-span layout as rememberSecondLine, built from the third-line start and end strings
 * around DISCOUNT_PERCENT.
 */
@Composable
private fun rememberThirdLine(): AnnotatedString {
    val context = LocalContext.current
    return remember {
        buildAnnotatedString {
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) { append(context.getString(R.string.rewards_content_explain_affiliate_3_start) + " ") }
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) { append(DISCOUNT_PERCENT) }
            withStyle(
                TextStyle(
                    color = context.getColorResource(R.color.primary_title_text_color),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                append(
                    " " + context.getString(R.string.rewards_content_explain_affiliate_3_end)
                )
            }
        }
    }
}

/**
 * Submitting preview: shows a green 48 dp circle with the white spinner and no label.
 */
@Preview
@Composable
private fun PreviewRewardsButtonRegisteringAffiliate() {
    val uiState: StateFlow<RewardsButtonUiState> =
        MutableStateFlow(RewardsButtonUiState.Submitting)
    RewardsButton(buttonUiState = uiState, onShareReferralLinkClick = {})
}

/**
 * The label appears only after the 300 ms effect delay, so a static preview can render the
 * full-width pill without text.
 */
@Preview
@Composable
private fun PreviewRewardsContentSignupAffiliateMember() {
    val uiState: StateFlow<RewardsButtonUiState> =
        MutableStateFlow(RewardsButtonUiState.SignupAffiliateMember)
    RewardsButton(buttonUiState = uiState, onShareReferralLinkClick = {})
}

/**
 * Like the sign-up preview, but the effect chooses the share-referral-link label.
 */
@Preview
@Composable
private fun PreviewRewardsContentAffiliateMember() {
    val uiState: StateFlow<RewardsButtonUiState> =
        MutableStateFlow(RewardsButtonUiState.AffiliateMember)
    RewardsButton(buttonUiState = uiState, onShareReferralLinkClick = {})
}
