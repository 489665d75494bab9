/*
 * Shows one of two modal cards telling the user where their subscription can be managed, picked
 * from a ManageSubscriptionDialogState. ManageSubscriptionDialog dispatches on that state. One
 * branch is CantManageSubscriptionHereDialog, which offers only an OK button. The other is
 * ManageYourSubOnOurWebsite, which offers Cancel and a button that opens a subscription management
 * web page carrying the state's uuid. Both cards sit in AppDialogV2 with dismissOnTouchOutside
 * set, and onDismiss reaches AppDialogV2 as onDialogGone. The two cards repeat the same width
 * rule, 14dp rounded shape, title and body text styles and divider layout, so a visual change
 * normally has to be made in both.
 */
package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.openWebsite
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.components.AppDialogV2
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionDialogState
import com.dranelia.method.utils.EnvironmentHelper
import kotlin.comparisons.maxOf

/**
 * Entry point for the caller; it draws nothing itself and just composes the card that matches the
 * current state.
 */
@Composable
fun ManageSubscriptionDialog(
    state: ManageSubscriptionDialogState,
    onDismiss: () -> Unit
){
    // The two object states are matched by equality and the website state by type, because only
    // the website state carries data (the uuid forwarded below).
    when(state){
        ManageSubscriptionDialogState.CantManageSubscriptionHereState -> {
            CantManageSubscriptionHereDialog(
                onDismiss = onDismiss
            )
        }
        is ManageSubscriptionDialogState.ManageYourSubOnOurWebsiteState -> {
            ManageYourSubOnOurWebsite(
                uuid = state.uuid,
                onDismiss = onDismiss
            )
        }
        // StandBy composes nothing, so setting the state back to StandBy removes whichever card
        // was on screen.
        ManageSubscriptionDialogState.StandBy -> {}
    }
}

/**
 * Card with a title, an explanation and a single OK action; the OK button calls onDismiss directly
 * instead of using a hide callback from AppDialogV2.
 */
@Composable
private fun CantManageSubscriptionHereDialog(
    onDismiss: () -> Unit
){

    val coroutineScope = rememberCoroutineScope()

    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val draneliaMaterialColorScheme = DraneliaTheme.colorScheme

    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // The wider of two candidates wins: a 390dp container gives max(274dp, 273dp) = 274dp, a 600dp
    // one gives max(484dp, 420dp) = 484dp, and a 300dp one gives max(184dp, 210dp) = 210dp. The
    // subtraction wins on wide screens and the proportional value on narrow ones. remember has no
    // keys, so the width is computed on first composition and kept while the card stays composed.
    val width = remember {
        with(density){
            val containerWidthInDp = windowInfo.containerSize.width.toDp()
            maxOf((containerWidthInDp - 116.dp), containerWidthInDp * 273f / 390f )
        }
    }

    // The content lambda takes no parameter here, so the hide callback that the website card uses
    // is not used in this card.
    AppDialogV2(
        dismissOnTouchOutside = true,
        onDialogGone = onDismiss
    ) {
        // The empty clickable with no indication and no interaction source takes in taps on the
        // card without showing feedback. Those taps are therefore handled here and do not pass
        // through to the layer behind the card.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(width)
                .clip(shape = RoundedCornerShape(14.dp))
                .background(
                    color = draneliaColorScheme.dialogBackground,
                    shape = RoundedCornerShape(14.dp)
                )
                .clickable (
                    interactionSource = null,
                    indication = null
                ) { }
        ){
            // The title has a 16dp top inset and only a 4dp bottom inset, which is the whole gap
            // between the title and the body text below.
            Text(
                text = stringResource(R.string.cannot_manage_subscription_here),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 4.dp
                    ),
                style = TextStyle(
                    color = draneliaColorScheme.primaryTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
            // The body text has no top padding, so its distance from the title comes only from the
            // title's bottom inset; its 16dp bottom inset spaces it from the divider.
            Text(
                text = stringResource(R.string.your_purchase_was_purchased_through_apple_store),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                style = TextStyle(
                    color = draneliaColorScheme.primaryTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.08).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            )
            // A full-width 1dp line drawn in the divider colour separates the text from the action
            // row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(draneliaColorScheme.divider)
            )
            // The whole 50dp full-width row is the touch target for OK, not just the label, and
            // the ripple is drawn in the scheme's clickEffect colour.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .animateSingleClick(
                        indication = ripple(
                            color = draneliaColorScheme.clickEffect
                        ),
                        onClick = { onDismiss() }
                    )
            ){
                // The label uses the Material primary colour rather than the app's own text
                // colour, which marks it as the action.
                Text(
                    // Ok
                    text = stringResource(R.string.ok),
                    modifier = Modifier
                        .align(Alignment.Center),
                    style = TextStyle(
                        color = draneliaMaterialColorScheme.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }
}

/**
 * Card that sends the user to a web page to manage the subscription. uuid is placed as-is into the
 * page's query string, and both actions close the card through hideDialog.
 */
@Composable
private fun ManageYourSubOnOurWebsite(
    uuid: String,
    onDismiss: () -> Unit
){
    val coroutineScope = rememberCoroutineScope()

    // The context is read during composition so the website button's click handler can open the
    // link later.
    val context = LocalContext.current

    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val draneliaMaterialColorScheme = DraneliaTheme.colorScheme

    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // Same rule as in CantManageSubscriptionHereDialog, so both cards come out the same width for
    // the same window.
    val width = remember {
        with(density){
            val containerWidthInDp = windowInfo.containerSize.width.toDp()
            maxOf((containerWidthInDp - 116.dp), containerWidthInDp * 273f / 390f )
        }
    }

    // hideDialog is the callback AppDialogV2 hands to its content. onDismiss is never called in
    // this function; it reaches AppDialogV2 only as onDialogGone.
    AppDialogV2(
        dismissOnTouchOutside = true,
        onDialogGone = onDismiss
    ) { hideDialog ->
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(width)
                .clip(shape = RoundedCornerShape(14.dp))
                .background(
                    color = draneliaColorScheme.dialogBackground,
                    shape = RoundedCornerShape(14.dp)
                )
                .clickable (
                    interactionSource = null,
                    indication = null
                ) { }
        ){
            Text(
                text = stringResource(R.string.manage_your_subscription_on_our_website),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 4.dp
                    ),
                style = TextStyle(
                    color = draneliaColorScheme.primaryTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
            Text(
                text = stringResource(R.string.your_purchase_was_purchased_on_our_website),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                style = TextStyle(
                    color = draneliaColorScheme.primaryTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.08).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(draneliaColorScheme.divider)
            )
            // The action row is a 50dp Box that stacks three children: a left half, a right half
            // and a 1dp vertical divider centred between them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            ){
                // The left half is the Cancel target; it only calls hideDialog and opens nothing.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.5f)
                        .height(50.dp)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = { hideDialog() }
                        )
                ){
                    Text(
                        // Cancel
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .align(Alignment.Center),
                        style = TextStyle(
                            color = draneliaMaterialColorScheme.primary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp
                        )
                    )
                }
                // The vertical divider is aligned to the centre of the row, so it falls on the
                // seam where the two half-width touch areas meet.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(width = 1.dp, height = 50.dp)
                        .background(draneliaColorScheme.divider)
                )
                // The right half picks the production address unless EnvironmentHelper reports a
                // staging environment, appends the uuid as a query parameter, and asks the context
                // to open it. A message is passed to openWebsite for the case where opening fails.
                // hideDialog runs after openWebsite returns, so the card closes whatever the
                // result of that call.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.5f)
                        .height(50.dp)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = {
                                // Open Site
                                val url = if(EnvironmentHelper.isStagingEnvironment().not()){
                                    "https://app.example/manage-subscription?uuid=$uuid"
                                }else{
                                    "https://web-stage.example/manage-subscription?uuid=$uuid"
                                }
                                context.openWebsite(
                                    link = url,
                                    failedMessage = "Failed to open the website"
                                )
                                hideDialog()
                            }
                        )
                ){
                    // The Website label is SemiBold while Cancel is Normal weight, which visually
                    // marks opening the site as the main action.
                    Text(
                        // Website
                        text = stringResource(R.string.website),
                        modifier = Modifier
                            .align(Alignment.Center),
                        style = TextStyle(
                            color = draneliaMaterialColorScheme.primary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp
                        )
                    )
                }
            }
        }
    }
}
