/*
 * Renders the product list of a pay wall and the purchase button under it, in Jetpack Compose.
 * PayWallProductItems collects three StateFlows. A count of shimmer placeholders, the list of
 * one-time products and a subscription group each drive one section. Every product goes through
 * AnimatedPurchaseItem, which switches between a loading row, an error card with retry and the
 * selectable PurchaseItem according to its load state. Selection, the end of the select animation
 * and reload requests go back out through callbacks carrying the product's PurchaseDetailsUiData.
 * The caller updates the flows in response, so this file keeps no selection state of its own.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.pulseEffect
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.text.stringOrResourceSafe
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.data.remote.model.payment.FloatTextType
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.ExpandableText
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.subscription.model.PayWallSaveFloatModelData
import com.dranelia.method.ui.subscription.model.PayWallSubmitButton
import com.dranelia.method.ui.subscription.model.PayWallTextModelData
import kotlinx.coroutines.flow.StateFlow

/**
 * Height in dp of the bordered card that every row shares: shimmer placeholders, loading rows,
 * error cards and product items. Each of these adds 16dp of spacing, so one slot takes about 86dp.
 */
const val PURCHASE_ITEM_HEIGHT = 70 // 70dp

/**
 * Each provider is invoked and collected with the lifecycle, so the list stops following the flows
 * while the owner is below STARTED. The shimmer block, the one-time products and the subscription
 * section are emitted one after another into the caller's layout. A positive shimmer count does
 * not hide the product rows, so both can appear together.
 */
@Composable
fun PayWallProductItems(
    shimmerProductUiStateProvider: () -> StateFlow<Int>,
    oneTimeProductsUiStateProvider: () -> StateFlow<List<PurchaseDetailsUiData>>,
    subscriptionsUiStateProvider: () -> StateFlow<SubscriptionProductsUiData>,
    onItemClicked: (PurchaseDetailsUiData) -> Unit,
    onSelectAnimationEnd: (PurchaseDetailsUiData) -> Unit,
    onCollapsablePlansClick: () -> Unit,
    onReloadDetails: (PurchaseDetailsUiData) -> Unit,
){
    val shimmerProductsUiData = shimmerProductUiStateProvider().collectAsStateWithLifecycle()
    val oneTimeProductsUiData = oneTimeProductsUiStateProvider().collectAsStateWithLifecycle()
    val subscriptionProductsUiData = subscriptionsUiStateProvider().collectAsStateWithLifecycle()

    // A count of zero or less shows no placeholders; a count of 3 shows three 70dp bars, each
    // followed by 16dp of bottom padding.
    if (shimmerProductsUiData.value > 0) {
        AppShimmer {
            repeat(shimmerProductsUiData.value) {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .height(PURCHASE_ITEM_HEIGHT.dp)
                        .shimmerAnimationWith()
                )
            }
        }
    }

    // The wrapper lambda captures the current item, because AnimatedPurchaseItem reports a retry
    // without saying which product it was.
    oneTimeProductsUiData.value.fastForEach {
        AnimatedPurchaseItem(
            detailState = it,
            onSelectAnimationEnd = onSelectAnimationEnd,
            onItemClicked = onItemClicked,
            onReloadDetails = {
                onReloadDetails(it)
            }
        )
    }

    val subscriptionData = subscriptionProductsUiData.value
    // The collapsed form puts an "or" divider, a header showing the selected and expanded flags,
    // and the grouped plan items under the one-time products. Otherwise the subscriptions are
    // listed as flat rows, like the one-time products.
    if (subscriptionData.showCollapseUi) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.or_cap),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                color = colorResource(R.color.new_green_primary_view),
                letterSpacing = (-0.5).sp,
                textAlign= TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        CollapsablePlansHeader(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            selected = subscriptionData.selected,
            expanded = subscriptionData.expanded,
            onClicked = onCollapsablePlansClick
        )
        CollapsablePlanItems(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            groupExpanded = subscriptionData.expanded,
            subscriptionDetails = subscriptionData.items,
            onItemClicked = {
                onItemClicked(it)
            },
            onSelectAnimationEnd = {
                onSelectAnimationEnd(it)
            },
            onReloadDetails = {
                onReloadDetails(it)
            }
        )
    } else {
        // Flat form: each subscription gets its own animated row, and the reload lambda again
        // captures the item for the callback.
        subscriptionData.items.fastForEach {
            AnimatedPurchaseItem(
                detailState = it,
                onSelectAnimationEnd = onSelectAnimationEnd,
                onItemClicked = onItemClicked,
                onReloadDetails = {
                    onReloadDetails(it)
                }
            )
        }
    }
}


/**
 * Built with composed because colorResource must be read inside composition. The border modifier
 * draws its stroke after its content, and the background is part of that content, so the 1dp
 * border stays visible on top of the fill.
 */
private fun Modifier.selectedState(isSelected: Boolean, shape: Shape) : Modifier = composed {
    val borderColor = colorResource(
        if (isSelected) R.color.new_green_primary_view else R.color.product_item_border_unselect
    )

    val backgroundColor = colorResource(
        if (isSelected) R.color.paywall_product_item_bg_selected else R.color.paywall_product_item_bg_unselected
    )

    this.then(
        Modifier.border(
            width = 1.dp,
            color = borderColor,
            shape = shape
        ).background(
            color = backgroundColor,
            shape = shape
        )
    )
}

/**
 * Used only for the checker circle. While the item is unselected, the whole checker is made fully
 * transparent, so only the selected look is ever drawn. The two colors animate over 200ms whenever
 * isSelected flips.
 */
private fun Modifier.animateSelectBorderAndBg(isSelected: Boolean) : Modifier = composed{

    // One transition drives both colors, so the fill and the border always move together from the
    // same start.
    val transition = updateTransition(isSelected, label = "select_transition")

    // Анимация цвета фона
    val bgColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = 200) },
        label = "bg_color_animation"
    ) {
        if (it) colorResource(R.color.new_green_primary_view) else Color.White
    }

    val borderColor by transition.animateColor(
        transitionSpec = { tween(durationMillis = 200) },
        label = "border_color_animation"
    ) {
        if (it) Color.Transparent else Color(0xFFB8B8B8)
    }

    // The animated values are still read while the item is unselected, but alpha(0f) hides the
    // checker, so they have no visible effect then.
    if(isSelected)
        background(bgColor).border(1.dp, borderColor, CircleShape)
    else alpha(0f)
}

/**
 * Plays an animated vector forward when the item becomes selected and backward when it is
 * deselected. The tap is forwarded to the same onClick as the card.
 */
@Composable
fun AnimatedChecker(
    modifier: Modifier = Modifier,
    animResId: Int = R.drawable.anim_vector_ic_check_white,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Defaults to a white check drawable, which shows against the green fill that
    // animateSelectBorderAndBg gives the selected state.
    val image = AnimatedImageVector.animatedVectorResource(animResId)

    // Mutable, чтобы запустить анимацию вручную
    var atEnd by remember { mutableStateOf(false) }

    // Запускать анимацию только при изменении isSelected
    LaunchedEffect(isSelected) {
        // Because atEnd always starts false, an item that is already selected on first composition
        // still plays the check animation from its start.
        atEnd = isSelected
    }

    // The painter animates whenever atEnd changes, which gives the forward and reverse playback.
    val painter = rememberAnimatedVectorPainter(image, atEnd)

    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier.singleClick{
            // The click is attached before the 2dp padding, so the padded margin around the icon
            // also takes taps.
            onClick()
        }.padding(2.dp),
    )
}

/**
 * Shows a small pill above the top end of a product card while the card is selected. The type of
 * the pill picks between the information and warning styles.
 */
@Composable
private fun FloatText(
    modifier: Modifier = Modifier,
    isItemSelected: Boolean,
    shownOnSelected: Boolean,
    text: String = "",
    floatTextType: FloatTextType = FloatTextType.INFORMATION
) {
    // Starts hidden, so a pill that is already due appears with its enter animation after the
    // first frame instead of popping in.
    var shown by remember {
        mutableStateOf(false)
    }
    // When shownOnSelected is false, no effect runs and shown keeps its current value, which is
    // false from the start.
    if(shownOnSelected){
        LaunchedEffect(isItemSelected, text) {
            // Blank text keeps the pill hidden even on a selected item, so an empty pill is never
            // shown.
            shown = isItemSelected && text.isNotBlank()
        }
    }

    AnimatedVisibility(
        modifier = modifier,
        visible = shown,
        enter = floatTextEnterAnim(),
        exit = floatTextExitAnim(),
        label = "transform_strip_text"
    ) {
        // Types other than INFORMATION and WARNING draw nothing inside the visibility container.
        when(floatTextType) {
            FloatTextType.INFORMATION -> FloatInformation(text)
            FloatTextType.WARNING -> FloatWarning(text)
            else -> {}
        }
    }
}

/**
 * Fades in, grows from 30% scale and rises from half its own height below, all over 300ms. For
 * example, a 24px-tall pill starts 12px lower than its final place.
 */
private fun floatTextEnterAnim(): EnterTransition {
    return fadeIn(animationSpec = tween(300)) +
            scaleIn(animationSpec = tween(300), initialScale = 0.3f) +
            slideInVertically(animationSpec = tween(300)) { it / 2 }
}

/**
 * Mirrors the enter animation: it fades, shrinks to 30% and sinks by half its height over 300ms.
 */
private fun floatTextExitAnim(): ExitTransition {
    return fadeOut(animationSpec = tween(300)) +
            scaleOut(animationSpec = tween(300), targetScale = 0.3f) +
            slideOutVertically(animationSpec = tween(300)) { it / 2 }
}

/**
 * Orange pill whose text size keeps pulsing to draw the eye to a warning.
 */
@Composable
private fun FloatWarning(
    message: String
) {
    // A progress value from 0 to 1, turned into the font size below.
    val warningIconSizeAnim = remember{
        Animatable(0f)
    }
    // infiniteRepeatable never finishes, so this coroutine runs until the pill leaves composition
    // and its effect is cancelled.
    LaunchedEffect(Unit) {
        warningIconSizeAnim.animateTo(
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    }

    // The Box holds a fixed 24dp height, so the font pulse does not make the surrounding layout
    // jump.
    Box(
        modifier = Modifier.height(24.dp)
    ) {
        // The outer end padding is applied before the background, so the pill is drawn 16dp in
        // from the end of its slot rather than touching it.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(end = 16.dp)
                .background(colorResource(R.color.orange), CircleShape)
                .padding(horizontal = 10.dp, vertical = 4.dp),
            text = message,
            style = TextStyle(
                color = colorResource(R.color.add_program_lock_icon_tint),
                fontSize = (10 + 2 * warningIconSizeAnim.value).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            )
        )
    }
}

/**
 * Static green pill at 12sp, with the same 16dp end inset as the warning pill.
 */
@Composable
private fun FloatInformation(
    message: String
){
    Text(
        modifier = Modifier
            .padding(end = 16.dp)
            .background(colorResource(R.color.new_green_primary_view), CircleShape)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        text = message,
        style = TextStyle(
            color = colorResource(R.color.add_program_lock_icon_tint),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        )
    )
}

/**
 * Two-line text block in a product card: the name over the description. Both are built as styled
 * strings, whose colors depend on selection.
 */
@Composable
fun PurchaseProductItem(
    modifier: Modifier = Modifier,
    productNameData: List<PayWallTextModelData>,
    productDescriptionData: List<PayWallTextModelData>,
    isSelected: Boolean,
) {
    val context = LocalContext.current
    val nameColorRes = if (isSelected)
        R.color.paywall_product_name_selected
    else R.color.paywall_product_name_unselected

    val productDescriptionColor = if (isSelected)
        R.color.paywall_product_description_selected
    else R.color.paywall_product_description_unselected

    // Keyed only on isSelected, so the name is rebuilt from productNameData when the selection
    // flips. New lists that arrive while the selection stays the same are not picked up until the
    // next flip.
    val productName = remember(isSelected) {
        getAnnotatedString(
            context = context,
            headerModelData = productNameData,
            textColorRes = nameColorRes,
            textStyle = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.5).sp,
                lineHeight = 20.sp
            )
        )
    }

    // Same keying as the name: the description is rebuilt only when the selection state changes.
    val productDescription = remember(isSelected) {
        getAnnotatedString(
            context = context,
            headerModelData = productDescriptionData,
            textColorRes = productDescriptionColor,
            textStyle = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 18.sp
            )
        )
    }

    Column(
        modifier = modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //product name
        Text(
            modifier = Modifier,
            text = productName
        )

        //description
        Text(
            modifier = Modifier,
            text = productDescription,
            style = TextStyle(
                color = colorResource(productDescriptionColor),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 18.sp
            )
        )

    }
}

/**
 * Joins the segments into one string with no separators. Each segment gets the base style, the
 * given color, its own font weight if it has one (otherwise the base weight) and its own text
 * decoration. Inside a segment, String args are appended as they are and Int args are read as
 * string resource ids. For example, args "Save " and a resource id give "Save " followed by the
 * resolved text. Args of any other type are skipped without notice.
 */
private fun getAnnotatedString(
    context: Context,
    headerModelData: List<PayWallTextModelData>,
    @ColorRes textColorRes: Int,
    textStyle: TextStyle
): AnnotatedString {
    return buildAnnotatedString {
        headerModelData.fastForEach {
            val fontWeight = it.fontWeight ?: textStyle.fontWeight
            // Taken as it is, with no fallback, so a segment without a decoration clears any
            // decoration in the base style.
            val textDecoration = it.textDecoration
            withStyle(
                textStyle.copy(
                    color = context.getColorResource(textColorRes),
                    fontWeight = fontWeight,
                    textDecoration = textDecoration
                ).toSpanStyle()
            ) {
                it.listOfArgs.fastForEach { text ->
                    when (text) {
                        is String -> append(text)
                        is Int -> try {
                            // A bad resource id only logs the stack trace, and the segment goes on
                            // without that piece instead of failing the whole string.
                            context.getString(text).let { str ->
                                append(str)
                            }
                        } catch (e: Exception) {
                            printDebugStackTrace(e)
                        }
                    }
                }
            }
        }

    }
}

/**
 * Full-width pill button. Its enabled flag sets both the color and whether clicks pass through,
 * and changes to its label are animated.
 */
@Composable
fun PurchaseButton(
    dataProvider : () -> StateFlow<PayWallSubmitButton>,
    onSubmit : () -> Unit,
) {
    val submitButtonData = dataProvider().collectAsStateWithLifecycle()

    val buttonColor = colorResource(
        id = if (submitButtonData.value.enabled) R.color.new_green_primary_view else R.color.deselected
    )

    // The clip comes before the background and the click, so both the fill and the ripple stay
    // inside the pill. The vertical padding comes after the click, so the whole pill is the tap
    // target.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(CircleShape)
            .background(buttonColor)
            .singleClick(
                enabled = submitButtonData.value.enabled,
                indication = ripple(color = colorResource(R.color.click_effect)),
                onClick = onSubmit
            )
            .padding(vertical = 14.dp)
    ) {
        // Keyed on the label text only, so the animation plays when the text changes but not on an
        // enabled-state flip. With clip off, the sliding labels can draw outside the box while the
        // size changes.
        AnimatedContent(
            modifier = Modifier.fillMaxWidth(),
            targetState = submitButtonData.value.text,
            transitionSpec = {
                (purchaseButtonEnterAnim() togetherWith
                        purchaseButtonExitAnim()).using(
                    SizeTransform(clip = false)
                )
            },
            label = "transform_submit_purchase_button"
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = it,
                textAlign = TextAlign.Center,
                style = SfProTextTypography.fontSize18LineHeight22FontWeight700.copy(
                    color = colorResource(R.color.white),
                    letterSpacing = (-0.41).sp

                )
            )
        }
    }
}

/**
 * The new label fades in while rising from half its height below, over 200ms.
 */
private fun purchaseButtonEnterAnim(): EnterTransition {
    return fadeIn(animationSpec = tween(200)) +
            slideInVertically(animationSpec = tween(200)) { it / 2 }
}

/**
 * The old label fades out while moving up by half its height, so both labels travel upward
 * together.
 */
private fun purchaseButtonExitAnim(): ExitTransition {
    return fadeOut(animationSpec = tween(200)) +
            slideOutVertically(animationSpec = tween(200)) { -it / 2}
}

/**
 * Picks the row for one product from its loadState, and cross-fades with a slide when that state
 * changes. Taps and the end of the pulse are reported with this product's data.
 */
@Composable
fun AnimatedPurchaseItem(
    detailState: PurchaseDetailsUiData,
    onSelectAnimationEnd : (PurchaseDetailsUiData) -> Unit,
    onItemClicked: (PurchaseDetailsUiData) -> Unit,
    onReloadDetails: () -> Unit
) {
    // Only the branch choice follows the animated state. The data inside each branch is read from
    // the current detailState, even on content that is animating out.
    AnimatedContent(
        modifier = Modifier.padding(top = detailState.paddingTopDp),
        targetState = detailState.loadState,
        transitionSpec = {
            transformState(200)
        },
        label = "transform_single_program_state"

    ){
        when(it){
            LoadState.SUCCESS -> PurchaseItem(
                headerModelData = detailState.headerModelData,
                descriptionModelData = detailState.descriptionModelData,
                floatDiscountModelData = detailState.discountOrSaveTextData,
                isSelected = detailState.isSelected,
                showAnimation = detailState.selectAnimation,
                onSelectAnimationEnd = {
                    onSelectAnimationEnd(detailState)
                }
            ) {
                onItemClicked(detailState)
            }

            LoadState.LOADING -> PurchaseItemLoading(
                text = detailState.loadingMessage
            )
            LoadState.FAILED -> PurchaseItemError(
                message = detailState.errMessage,
                msgResId = detailState.errMsgResId,
                onRetryLoadDetails = {
                    onReloadDetails()
                }
            )
        }
    }
}

/**
 * The incoming row fades in while rising from half its height below.
 */
private fun transformEnterAnim(durationMillis: Int): EnterTransition =
    fadeIn(tween(durationMillis)) + slideInVertically(
        animationSpec = tween(durationMillis),
        initialOffsetY = { it / 2 }
    )

/**
 * The outgoing row fades out while sliding right by half its width, so it leaves sideways while
 * the new row comes up.
 */
private fun transformExitAnim(durationMillis: Int): ExitTransition =
    fadeOut(tween(durationMillis)) + slideOutHorizontally(
        targetOffsetX = {it/2},
        animationSpec = tween(durationMillis),
    )


/**
 * Enter and exit run together over the same duration; AnimatedPurchaseItem passes 200ms.
 */
private fun transformState(durationMillis: Int) : ContentTransform =
    transformEnterAnim(durationMillis) togetherWith transformExitAnim(durationMillis)

/**
 * Placeholder card with a spinner and a message, the same size as a loaded item. 16dp top padding
 * plus the 70dp card gives 86dp, matching PurchaseItem's minimum height, so swapping them does not
 * change the list height.
 */
@Composable
private fun PurchaseItemLoading(
    modifier : Modifier = Modifier,
    text: String
) {
    val shape = RoundedCornerShape(8.dp)
    // The outer paddings come before the border and fill, so they act as margins. The last 16dp
    // horizontal padding insets the spinner and text inside the card.
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 16.dp)
            .padding(horizontal = 16.dp)
            .height(PURCHASE_ITEM_HEIGHT.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.new_border_stroke_color),
                shape
            )
            .background(
                color = colorResource(R.color.primary_background_color),
                shape = shape
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = colorResource(R.color.new_green_primary_view),
            strokeWidth = 2.dp
        )

        Spacer(Modifier.width(8.dp))

        // The weight lets long messages wrap within the space left after the 24dp spinner and the
        // 8dp gap.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = colorResource(R.color.new_green_primary_view)
            )
        )
    }
}

/**
 * Orange-bordered card with an expandable error text and a Retry pill. The pill calls
 * onRetryLoadDetails.
 */
@Composable
fun PurchaseItemError(
    modifier : Modifier = Modifier,
    message: String,
    @StringRes
    msgResId: Int,
    onRetryLoadDetails: () -> Unit
) {
    // The minimum height is applied after the top padding, so the bordered card itself is at least
    // 70dp tall and can grow when the message expands.
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .heightIn(min = PURCHASE_ITEM_HEIGHT.dp)
            .padding(horizontal = 16.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.orange),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The shown text is chosen by stringOrResourceSafe from the raw message and the resource
        // id.
        val text = stringOrResourceSafe(message, msgResId)
        ExpandableText(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = text,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color)
            ),
            collapsedMaxLine = 3
        )
        Spacer(Modifier.height(16.dp))
        // The clip comes before the click and the background, so the ripple and the orange fill
        // both stay inside the pill.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = {
                        onRetryLoadDetails()
                    }
                )
                .background(colorResource(R.color.orange))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            text = stringResource(R.string.retry),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            )
        )
    }
}

/**
 * Selectable product card with a green check and an optional discount or warning pill on its top
 * edge. Tapping the card or the check calls onSelect, and card taps are debounced by
 * thresholdTimeDebounceClick.
 */
@Composable
private fun PurchaseItem(
    modifier: Modifier = Modifier,
    headerModelData : List<PayWallTextModelData>,
    descriptionModelData: List<PayWallTextModelData>,
    floatDiscountModelData: PayWallSaveFloatModelData,
    isSelected: Boolean,
    showAnimation: Boolean,
    thresholdTimeDebounceClick: Long = 500L,
    onSelectAnimationEnd : (() -> Unit)? = null,
    onSelect : () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)

    // The Box reserves 86dp: the 70dp card plus a 16dp band above it, where the float pill can
    // sit.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = (PURCHASE_ITEM_HEIGHT + 16).dp)
            .padding(horizontal = 16.dp),
    ) {
        // The order matters. The top padding pushes the card below the pill band. Clipping before
        // the pulse, the fill and the click keeps the scale effect, the fill and the ripple all
        // inside the rounded shape.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .heightIn(min = PURCHASE_ITEM_HEIGHT.dp)
                .padding(top = 16.dp)
                .clip(shape)
                .pulseEffect(
                    isTriggerProvider = { showAnimation },
                    targetScale = 0.95f,
                    durationMillis = 200
                ) {
                    // Called back when pulseEffect reports that the pulse is done, so the caller
                    // can clear selectAnimation for this product.
                    onSelectAnimationEnd?.invoke()
                }
                .selectedState(
                    isSelected = isSelected,
                    shape = shape
                )
                .singleClick(
                    debounceTime = thresholdTimeDebounceClick,
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onSelect
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            Spacer(Modifier.width(16.dp)) //start padding

            PurchaseProductItem(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                productNameData = headerModelData,
                productDescriptionData = descriptionModelData,
                isSelected = isSelected,
            )

            // 16dp of padding on each side around a 20dp circle. The circle is clipped before the
            // selection fill, so the fill is round, and the icon inside is inset another 2dp.
            AnimatedChecker(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 16.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .animateSelectBorderAndBg(isSelected),
                isSelected = isSelected,
                onClick = onSelect
            )

        }

        // Placed at the top end, 4dp down. A 24dp warning pill covers 4dp to 28dp, so it straddles
        // the card's top edge, which starts at 16dp.
        FloatText(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 4.dp),
            isItemSelected = isSelected,
            shownOnSelected = floatDiscountModelData.type != FloatTextType.HIDE,
            text = floatDiscountModelData.text,
            floatTextType = floatDiscountModelData.type
        )

    }

}
