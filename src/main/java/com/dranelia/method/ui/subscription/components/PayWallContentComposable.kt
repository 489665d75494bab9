/*
 * Composable views for each step of a paywall purchase: verifying, success, pending, choosing
 * which program a pending purchase completes, confirming that choice, failure with recovery
 * buttons, and reconnecting billing. Most state views share ReusablePaymentComposable, which
 * stacks an animated icon, a centred title and a message into the caller's column. Results leave
 * only through the lambdas the caller passes in. The success view calls onExit, the selection view
 * reports a PayWallProgram, and the error view turns each PayWallMoreOptionOnFailed into a button.
 * Timed behaviour runs in LaunchedEffect(Unit), so it starts once when a view enters composition,
 * is cancelled when the view leaves, and is not restarted when its parameters change.
 */
package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography
import androidx.compose.foundation.background
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.shape.CircleShape
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import kotlinx.coroutines.delay
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.ripple
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.payment.PayWallProgram
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import unnamed.contactSupport
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

// Verifying-purchase progress view of the paywall: a centred
// column with a caption and a green circular spinner, placed inside a box.
@Composable
fun PayWallVerifyingSingleProgram(modifier: Modifier = Modifier) {
    // The box keeps TopStart, but the column below aligns itself to Center, so the caption and
    // spinner sit in the middle of whatever size the caller's modifier gives the box.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // The caption fills the width inside 16dp side padding, and its style sets no
            // textAlign, so a long caption wraps from the start edge rather than centring.
            Text(
                text = stringResource(R.string.verifying_purchase),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                    color = colorResource(R.color.primary_title_text_color)
                )
            )

            Spacer(modifier = Modifier.height(8.dp))

            // No progress value is passed, so the spinner is indeterminate and keeps turning until
            // the caller swaps this view out.
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = colorResource(R.color.new_green_primary_view),
                strokeWidth = 4.dp
            )

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Success view: shows the green success header, a visible countdown and an Exit pill. onExit can
 * be reached from two places, the timer and the button, so the caller must handle it even if it
 * has already navigated away after a tap.
 */
@Composable
fun PayWallSuccessfulPayment(
    modifier: Modifier = Modifier,
    message: String,
    backToPrevScreenTime: Long = 5000L,
    onExit: () -> Unit
) {
    // Leaves the screen on its own once the delay has passed
    LaunchedEffect(Unit) {
        // If the view leaves composition before the delay ends, the coroutine is cancelled and the
        // timed onExit never fires. Because the key is Unit, a new backToPrevScreenTime passed on
        // a later recomposition does not restart or change the running timer.
        delay(backToPrevScreenTime)
        onExit()
    }
    // The padding is chained after the caller's modifier, so any size or background the caller
    // sets lies outside this 16dp inset.
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // These positional arguments map to iconResId, iconColorFilter, title and message, and
            // iconDescription falls back to the title.
            ReusablePaymentComposable(
                R.drawable.payment_success,
                ColorFilter.tint(color = colorResource(id = R.color.new_green_primary)),
                stringResource(id = R.string.payment_successful),
                message
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The countdown uses its default start of 5 and ticks once a second, reaching 0 at
            // about 5000 ms. That matches the default backToPrevScreenTime, but the number shown
            // does not follow a different delay passed in.
            AnimatedCountDown()
            Spacer(modifier = Modifier.height(24.dp))
            // clip comes before background, so the fill is a pill shape. padding comes after the
            // click modifier, so the whole padded pill is the tap target.
            Text(
                stringResource(id = R.string.exit),
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.new_green_primary_view))
                    .singleClick {
                        // A tap exits at once. The LaunchedEffect timer above is still pending
                        // while the view stays composed.
                        onExit()
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                    color = colorResource(id = R.color.white)
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

// Counts down once per second from the start value to zero.
@Composable
private fun AnimatedCountDown(i: Int = 5) {
    // remember keeps the counter across recompositions, so i is read only on the first
    // composition. A later change to i does not reset the count.
    var countDownText = remember {
        mutableIntStateOf(i)
    }
    LaunchedEffect(Unit) {
        // With i = 5, the loop runs five times and shows 4, 3, 2, 1, 0, then stops at 0. If i is 0
        // or negative, the loop never runs and that value stays on screen.
        while (countDownText.intValue > 0) {
            delay(1000)
            countDownText.intValue -= 1
        }

    }
    // intValue is read during composition, so each decrement in the effect recomposes only this
    // Text with the new number.
    Text(
        text = countDownText.intValue.toString(), style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
            color = colorResource(R.color.primary_title_text_color)
        )
    )

}


@Composable
@Preview
private fun PreviewSuccessfulPayment() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.normal_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PayWallSuccessfulPayment(
            message = "Payment successful",
            onExit = {}
        )
    }
}

/**
 * Pending view: an orange pending header plus the cycling dots. It takes no callbacks and only
 * displays state, so the caller decides when to replace it.
 */
@Composable
fun PayWallPendingPayment(modifier: Modifier = Modifier, message: String) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReusablePaymentComposable(
            iconResId = R.drawable.payment_pending,
            iconColorFilter = ColorFilter.tint(colorResource(R.color.orange)),
            title = stringResource(R.string.pending),
            message = message
        )
        Spacer(modifier = Modifier.height(16.dp))
        AnimatedPending()
    }
}

// Pending-payment prompt: lets the user pick whether the pending purchase completes
// the pending program (index 0) or the current one (index 1).
@Composable
fun SelectProgramToCompletePendingPayment(
    modifier: Modifier = Modifier,
    message: String,
    pendingSingleProgram: PayWallProgram,
    currentSingleProgram: PayWallProgram,
    onSelectProgramToCompletePayment: (PayWallProgram) -> Unit
) {
    // The selection starts at 0, so the pending program is preselected. It lives only in this
    // composition and is reset if the view is removed and shown again.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // selectableGroup gives the column's radio items group semantics, so accessibility services
    // treat the two options as one single-choice set.
    Column(
        modifier = modifier
            .padding(16.dp)
            .selectableGroup(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReusablePaymentComposable(
            iconResId = R.drawable.payment_pending,
            iconColorFilter = ColorFilter.tint(colorResource(R.color.new_green_primary_view)),
            title = stringResource(R.string.ask_user_confirm_to_consume_pending_purchase_title),
            message = message
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The group reads the selection through isSelected, so changing selectedIndex in
        // onIndexSelected recomposes the items with the new state.
        SingleProgramRadioGroup(
            pendingSingleProgram,
            currentSingleProgram,
            isSelected = { index -> selectedIndex.intValue == index },
            onIndexSelected = { index -> selectedIndex.intValue = index },
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.continue_text),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            ),
            modifier = Modifier
                .clip(CircleShape)
                .background(colorResource(R.color.primary_color))
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                ) {
                    // Nothing is reported while the user switches options; only Continue reports.
                    // Index 0 sends the pending program and any other index sends the current one,
                    // matching the fixed indices SingleProgramRadioGroup assigns.
                    onSelectProgramToCompletePayment.invoke(
                        if (selectedIndex.intValue == 0)
                            pendingSingleProgram
                        else
                            currentSingleProgram
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

/**
 * The two items are emitted straight into the caller's layout with no container of their own, so
 * they stack in the parent Column. Index 0 is always the pending program and 1 the current one.
 */
@Composable
private fun SingleProgramRadioGroup(
    pendingSingleProgram: PayWallProgram,
    currentSingleProgram: PayWallProgram,
    isSelected: (index: Int) -> Boolean,
    onIndexSelected: (index: Int) -> Unit = {}
) {
    // planName goes through ifNullOrBlank, with a fixed English label supplied by the lambda for
    // the pending program.
    SingleProgramRadioItem(
        text = pendingSingleProgram.planName.ifNullOrBlank { "The purchased program that is pending" },
        isSelected = { isSelected(0) },
        onClick = { onIndexSelected(0) }
    )
    Spacer(modifier = Modifier.height(16.dp))
    SingleProgramRadioItem(
        text = currentSingleProgram.planName.ifNullOrBlank { "The current program" },
        isSelected = { isSelected(1) },
        onClick = { onIndexSelected(1) }
    )
}

/**
 * Both the whole row and the RadioButton call onClick, so tapping either the label or the circle
 * selects the item. isSelected is read twice per composition: once for the button state and once
 * for the label colour.
 */
@Composable
private fun SingleProgramRadioItem(
    text: String,
    isSelected: () -> Boolean,
    onClick: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .singleClick {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The selected and unselected colours are the same green, so only the dot fill differs;
        // the label colour is the stronger cue.
        RadioButton(
            selected = isSelected(),
            onClick = { onClick() },
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(R.color.new_green_primary_view),
                unselectedColor = colorResource(R.color.new_green_primary_view)
            ),
            interactionSource = remember { MutableInteractionSource() }
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = text, style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = if (isSelected()) {
                    colorResource(R.color.new_green_primary_view)
                } else colorResource(R.color.primary_title_text_color)
            )
        )
    }
}

/**
 * Confirmation view: it uses the same header as SelectProgramToCompletePendingPayment but offers
 * no choice. Its single Continue pill calls onConfirmConsumeProgram with no argument.
 */
@Composable
fun NotifyCompletePendingProgramPurchase(
    modifier: Modifier = Modifier,
    message: String,
    onConfirmConsumeProgram: () -> Unit,
) {
    Column(
        modifier = modifier
            .padding(16.dp).selectableGroup(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReusablePaymentComposable(
            R.drawable.payment_pending,
            ColorFilter.tint(colorResource(R.color.new_green_primary_view)),
            stringResource(R.string.ask_user_confirm_to_consume_pending_purchase_title),
            message
        )
        Spacer(Modifier.height(16.dp))
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .background(color = colorResource(R.color.primary_color))
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect))
                ) {
                    onConfirmConsumeProgram()
                }
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                ),
            text = stringResource(R.string.continue_text),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            )
        )
    }
}

/**
 * Icon and text both take the theme's surface colour. The icon has no content description, so
 * screen readers announce only the text.
 */
@Composable
fun ActionBlueWithText(text: String, @DrawableRes iconRes: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.padding(0.dp),
            tint = MaterialTheme.colorScheme.surface
        )

        Text(
            text = text,
            fontSize = 22.sp,
            modifier = Modifier.padding(start = 10.dp),
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Start,
            color = MaterialTheme.colorScheme.surface
        )
    }
}

// Animated "pending" label whose trailing dots cycle once per second.
@Composable
private fun AnimatedPending() {
    // The label starts as one dot and first changes after a full second. The effect below then
    // steps it every second.
    val textLoading = remember { mutableStateOf(".") }
    LaunchedEffect(key1 = Unit) {
        delay(1000L)
        // The loop has no exit; it ends only when the coroutine is cancelled as the view leaves
        // composition. The cycle is "." to ".." to "..." and back to ".", and any unexpected value
        // also resets to ".".
        while (true) {
            textLoading.value = when (textLoading.value) {
                "." -> ".."
                ".." -> "..."
                else -> "."
            }
            delay(1000L)
        }
    }
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The annotated string is rebuilt on every recomposition, which happens each time
        // textLoading changes.
        val string = with(AnnotatedString.Builder()) {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.primary_title_text_color),
                    fontSize = 34.sp,
                    letterSpacing = 6.sp,
                    fontWeight = FontWeight(600),
                )
            ) {
                append(textLoading.value)
            }
            // Transparent dots pad the label to three characters so its width stays constant
            withStyle(
                style = SpanStyle(
                    color = Color.Transparent,
                    fontSize = 34.sp,
                    letterSpacing = 6.sp,
                    fontWeight = FontWeight(600),
                )
            ) {
                // For example, ".." has length 2, so one transparent dot is added, and "..." adds
                // repeat(0), an empty string. The three-character total depends on the cycle above
                // never producing more than three dots.
                append(".".repeat(3 - textLoading.value.length))
            }
            toAnnotatedString()
        }
        Text(
            text = string
        )
    }
}

/**
 * ItemPrice is a plain value holder of six display strings. As a data class, it gets equals,
 * hashCode, copy and componentN from the constructor properties.
 */
data class ItemPrice(
    val course: String,
    val timetable: String,
    val price1: String,
    val value: String,
    val price2: String,
    val pricePeriod: String
)

/**
 * The preview is fixed at 412 by 915 dp so the pending view is laid out against a full phone-sized
 * canvas.
 */
@Preview(
    widthDp = 412,
    heightDp = 915
)
@Composable
fun PreviewDefaultTheme() {
    // The screen's own content is drawn by PayWallFragment; this previews its pending state.
    PayWallPendingPayment(message = "Your payment is pending.")
}

// Failure header followed by a row of recovery buttons, one per failure option.
@Composable
fun PayWallErrorItem(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    moreOptions: List<PayWallMoreOptionOnFailed> = emptyList(),
    onBackToNormalUi: (() -> Unit)? = null,
    onRetryConsumePurchase: ((singleProgram: PayWallProgram, purchaseData: AppPurchaseData) -> Unit)? = null,
    onRetryActivateProgram: ((singleProgram: PayWallProgram) -> Unit)? = null,
    onResetBillingConnection: (()-> Unit)? = null,
) {

    // Every callback is nullable and called with ?.invoke, so an option whose callback is not
    // supplied still draws its button, but tapping it does nothing.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        ReusablePaymentComposable(
            iconResId = R.drawable.payment_failure,
            iconColorFilter = ColorFilter.tint(colorResource(R.color.red)),
            title = title,
            message = message
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Buttons appear in list order with 24dp gaps. A duplicate option draws a duplicate
        // button, and an empty list leaves an empty row between the two 24dp spacers.
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Top) {
            moreOptions.forEach {
                // Object options are matched by equality. The two retry options are matched by
                // type, so the smart-cast it gives access to the data each one carries.
                when(it) {

                    // No background colour is passed, so Back draws as a plain text button in the
                    // title colour.
                    PayWallMoreOptionOnFailed.BackToDisplayContent -> {
                        PayWallSmallButton(
                            stringResource(R.string.back),
                            colorResource(R.color.primary_title_text_color ),
                            onClick = { onBackToNormalUi?.invoke() }
                        )
                    }
                    // This option calls contactSupport directly rather than going through a
                    // callback parameter, so the caller cannot redirect it.
                    PayWallMoreOptionOnFailed.ContactSupport -> {
                        // Display contact support link
                        PayWallSmallButton(
                            stringResource(R.string.contact_support),
                            Color.White,
                            colorResource(R.color.new_green_primary_view),
                            onClick = { contactSupport() }
                        )
                    }

                    PayWallMoreOptionOnFailed.ReloadProfile -> {
                    }

                    PayWallMoreOptionOnFailed.ResetBillingConnection -> {
                        PayWallSmallButton(
                            stringResource(R.string.reconnect),
                            Color.White,
                            colorResource(R.color.orange),
                            onClick = { onResetBillingConnection?.invoke() }
                        )
                    }
                    is PayWallMoreOptionOnFailed.RetryConsumePurchase -> {
                        // The retry hands back the program and purchase stored in the option
                        // itself, so the callback acts on the exact purchase that failed.
                        PayWallSmallButton(
                            stringResource(R.string.retry),
                            Color.White,
                            colorResource(R.color.orange),
                            onClick = { onRetryConsumePurchase?.invoke(it.singleProgram, it.purchaseData) }
                        )
                    }

                    is PayWallMoreOptionOnFailed.RetryActivatePayment -> {
                        // This retry passes only the program carried by the option; no purchase
                        // data goes to onRetryActivateProgram.
                        PayWallSmallButton(
                            stringResource(R.string.retry),
                            Color.White,
                            colorResource(R.color.orange),
                            onClick = { onRetryActivateProgram?.invoke(it.singleProgram) }
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

    }

}

/**
 * Shared pill button for the error row. textColor's default is read from resources in the
 * parameter default, which works because the function is composable. A null bgColor draws no fill,
 * leaving a text-only button.
 */
@Composable
private fun PayWallSmallButton(
    text: String,
    textColor: Color = colorResource(id = R.color.primary_title_text_color),
    bgColor: Color? = null,
    onClick: () -> Unit
) {
    // clip is applied first, so the optional background is rounded. then(Modifier) adds nothing
    // when there is no colour.
    val mModifier = Modifier
        .clip(CircleShape)
        .then(
            if (bgColor != null) {
                Modifier.background(bgColor)
            } else {
                Modifier
            }
        )

    // The click modifier comes before padding, so the padded area responds to taps, not just the
    // glyphs.
    Text(
        text = text,
        style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
            color = textColor
        ),
        modifier = mModifier
            .singleClick { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}

@Preview
@Composable
private fun PreviewFailedPayment() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.normal_background))
    ) {
        PayWallErrorItem(
            modifier = Modifier
                .fillMaxWidth(),
            title = stringResource(id = R.string.payment_failed),
            message = stringResource(id = R.string.error_message_billing_service_unavailable),
            moreOptions = listOf(
                PayWallMoreOptionOnFailed.ResetBillingConnection
            )
        )
    }
}

/**
 * Shown while the billing connection is being set up again. It has no callbacks and only displays
 * a fixed message with an indeterminate bar.
 */
@Composable
fun ReInitializingBillingClient(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        ReusablePaymentComposable(
            R.drawable.ic_repairing_settings_64,
            iconColorFilter = androidx.compose.ui.graphics.ColorFilter.tint(
                color = androidx.compose.ui.res.colorResource(id = R.color.new_green_primary_view),
            ),
            title = stringResource(id = R.string.google_billing_reinitialize_billing_client_title),
            message = stringResource(id = R.string.google_billing_reinitialize_billing_client_message)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Only the height is set here; HorizontalLoading sets its own width from the window size.
        HorizontalLoading(
            modifier = Modifier.height(6.dp)
        )
    }
}

/**
 * The icon starts hidden and is shown 100 ms after first composition. The fade and scale then run
 * together over 400 ms, so the icon is fully in at about 500 ms.
 */
@Composable
private fun AnimatedPaymentIcon(
    iconResId: Int,
    colorFilter: ColorFilter? = null,
    iconDescription: String
) {
    var isIconVisible by remember { mutableStateOf(false) }

    // Show the icon shortly after the first composition so the enter animation runs.
    LaunchedEffect(Unit) {
        delay(100)
        isIconVisible = true
    }

    AnimatedVisibility(
        visible = isIconVisible,
        enter = fadeIn(animationSpec = tween(400)) +
                scaleIn(animationSpec = tween(400)),
        exit = fadeOut(animationSpec = tween(400)) +
                scaleOut(animationSpec = tween(400)),
        label = "transformation_successful_payment_icon"
    ) {
        // Coil loads the drawable resource id as its data, crossfades it in once loaded, draws it
        // at 80dp, and applies the optional tint filter.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(iconResId)
                .crossfade(true)
                .build(),
            contentDescription = iconDescription,
            modifier = Modifier.size(80.dp),
            colorFilter = colorFilter
        )
    }
}

/**
 * Emits the icon, title and message with no container of their own, so they stack in the caller's
 * Column. Every caller shown sets CenterHorizontally for that column. The title centres its own
 * lines, while the message sets no textAlign, so its wrapped lines start at the left edge.
 */
@Composable
private fun ReusablePaymentComposable(
    iconResId: Int,
    iconColorFilter: ColorFilter? = null,
    title: String,
    message: String,
    iconDescription: String = title
) {
    AnimatedPaymentIcon(
        iconResId = iconResId,
        colorFilter = iconColorFilter,
        iconDescription = iconDescription
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = title,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
            color = colorResource(R.color.primary_title_text_color),
            textAlign = TextAlign.Center
        )
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = message,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            color = colorResource(R.color.primary_title_text_color)
        )
    )
}

/**
 * Two-button row: the left button is a transparent text button, and the right one is a filled pill
 * with a ripple in the click_effect colour. Both lambdas go straight to singleClick.
 */
@Composable
fun LeftAndRightButtons(
    modifier: Modifier = Modifier,
    leftBtnLabel: String,
    rightBtnLabel: String,
    rightBtnBgColor: Color,
    onLeftBtnClicked: () -> Unit,
    onRightBtnClicked: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left button is clipped but has no background, so the shape only bounds its click
        // area.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(onClick = onLeftBtnClicked)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            text = leftBtnLabel,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.primary_title_text_color)
            )
        )
        Spacer(Modifier.width(16.dp))
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .background(color = rightBtnBgColor)
                .singleClick(
                    indication = ripple(
                        color = colorResource(id = R.color.click_effect)
                    ),
                    onClick = onRightBtnClicked
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            text = rightBtnLabel,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            ),
        )
    }
}

/**
 * The bar width is 75% of the window container width, converted from pixels to dp. For example,
 * 1080 px gives 810 px, which is about 308.6 dp at density 2.625. The caller's padding does not
 * reduce this width. No progress is passed, so the bar is indeterminate.
 */
@Composable
private fun HorizontalLoading(
    modifier: Modifier = Modifier,
) {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Calculate loading width
    val loadingWidth = with(density) {
        (windowInfo.containerSize.width * 0.75f).toDp()
    }
    LinearProgressIndicator(
        modifier = modifier
            .width(loadingWidth),
        color = colorResource(R.color.new_green_primary_view),
        strokeCap = StrokeCap.Round
    )
}
