/*
 * Renders the subscription management screen with Jetpack Compose. The outer screen collects a
 * StateFlow of UI data and switches between a loader, the content and an error view based on the
 * load state. The content view shows, in a pull-to-refresh column, the current plan, the offers
 * list, an action button, the terms text and a support contact. All sections share one Animatable
 * that rises once per successful load, and fadeInSlideUp turns it into a staggered entrance, with
 * each section's animation index delaying it by 100 units. Clicks do nothing locally: they go to
 * callbacks, chosen by the current subscription type and the store the subscription came from.
 */
package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionUiData
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.platform.LocalContext
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.dataHelper.models.data.SubscribeFrom
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.manageSubscription.CurrentSubscriptionUiData
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.ui.draw.clip
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import kotlinx.collections.immutable.ImmutableList
import unnamed.contactSupport
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaColorScheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.settings.components.SettingsThemeData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import com.dranelia.method.utils.share.ShareUtil
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.ranges.coerceIn

/**
 * Height in dp reserved above the state content, matching the 48dp height of the content's own top
 * bar row.
 */
private const val TOPBAR_HEIGHT = 48

/**
 * Entry point that takes a provider of the UI state flow plus one callback per user action. It
 * keeps the shared entrance animation and picks which of the loader, content and error blocks is
 * visible. The content block stays mounted for both SUCCESS and REFRESHING, so a pull-to-refresh
 * does not slide the whole page out.
 */
@Composable
fun ManageSubscriptionScreen(
    uiStateProvider: () -> StateFlow<ManageSubscriptionUiData>,
    onReloadData: () -> Unit = {},
    reloadOffers: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onMoreBtnPressed: () -> Unit = {},
    onManageSubFromIOS: () -> Unit = {},
    onManageSubFromWeb: (String) -> Unit = { },
    onManageSubFromAndroid: (String) -> Unit = { },
    onSubscribe: (String) -> Unit = {},
    onUpgradeTo: (String, String, String) -> Unit = { _, _, _ -> },
    onShowMessage: (String, Boolean) -> Unit = { _, _ -> },
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // Collection follows the lifecycle, so updates are only gathered while the host is at least
    // started; `value` is the latest snapshot and recomposition follows each new emission.
    val value = uiStateProvider().collectAsStateWithLifecycle().value
    val res = LocalResources.current
    val theme = LocalSettingsTheme.current

    // progress of the load animation, kept across recompositions
    val animatable = remember { Animatable(0f) }

    // animation LaunchedEffect
    LaunchedEffect(value.loadState) {
        // The effect is keyed on loadState alone. It restarts only when the state changes, not
        // when data changes within the same state.
        when(value.loadState){
            // launch animation if the screen content is loaded
            ScreenStateV2.SUCCESS ->{
                // The target is chosen so the last animated element ends exactly at it.
                // ContactSupport uses slots contactAnimIndex and contactAnimIndex+1, and a slot at
                // index i is fully shown at i*100+200. Example: contactAnimIndex=5 gives
                // 200+6*100=800, the same point where slot 6 (600..800) finishes; the tween also
                // lasts 800 ms.
                val num = 200f + (value.data.contactAnimIndex+1) * 100f
                // animateTo continues from the current value, so it only replays from zero when a
                // non-SUCCESS state has snapped the value back first.
                animatable.animateTo(
                    num,
                    tween( num.roundToInt())
                )
            }
            // if other states - set to 0
            else ->{ animatable.snapTo(0f) }
        }
    }

    // Container and content colours both use the settings theme background, so the area behind the
    // status and navigation insets matches the page.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) {

        // screen content holder
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
        ) {

            // top bar placeholder
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Empty fixed-height spacer that pushes every state block below the reserved bar
                // area.
                Spacer(Modifier.height(TOPBAR_HEIGHT.dp))
            }

            // show if loading
            AnimatedVisibility (visible = value.loadState == ScreenStateV2.LOADING) {
                // Shown only for LOADING; REFRESHING keeps the content visible instead.
                CustomCircularLoaderView( 32 )
            }

            // animate content if present
            AnimatedVisibility (
                visible = value.loadState == ScreenStateV2.SUCCESS || value.loadState == ScreenStateV2.REFRESHING,
                enter = slideInHorizontally(),
                exit = slideOutHorizontally()
            ) {

                // screen content
                ManageSubscriptionScreen(
                    data = value,
                    isLoading = false,
                    alphaAnim = animatable,
                    onBack = onBackPressed,
                    onRefresh = onReloadData,
                    onOffersShown = reloadOffers,
                    onPurchase = onSubscribe,
                    onUpgrade = onUpgradeTo,
                    onManageIos = onManageSubFromIOS,
                    onManageWeb = onManageSubFromWeb,
                    onManageAndroid = onManageSubFromAndroid,
                    onShowError = onShowMessage,
                    onFreeClick = onMoreBtnPressed,
                    isDarkMode = isDarkMode,
                )
            }

            // show failure content
            AnimatedVisibility (visible = value.loadState == ScreenStateV2.ERROR) {
                // Error fallback: centered message, then a tappable retry label that calls the
                // same reload callback as pull-to-refresh.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // A null message shows as empty text, so only the retry label is visible.
                    Text(text = value.errorMessage.orEmpty(), color = theme.primaryTextColor, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = stringResource(R.string.retry), fontSize = 16.sp, color = theme.primaryTextColor,
                        modifier = Modifier.clickable {

                            // callback
                            onReloadData()
                        }
                    )
                    // Bottom spacer that lifts the centered pair slightly above the true vertical
                    // middle.
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }

        }

    }

}

/**
 * Stateless content view. It draws the top bar over a per-state body and maps each button or offer
 * tap to one of the given callbacks. It never changes the animation; it only reads alphaAnim.value
 * through lambdas passed to the sections.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ManageSubscriptionScreen(
    data: ManageSubscriptionUiData,
    isLoading: Boolean,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onOffersShown: () -> Unit,
    onPurchase: (String) -> Unit,
    onUpgrade: (String, String, String) -> Unit,
    onManageIos: () -> Unit,
    onManageWeb: (String) -> Unit,
    onManageAndroid: (String) -> Unit,
    onShowError: (String, Boolean) -> Unit,
    onFreeClick: () -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    // The resources are needed inside click lambdas, where stringResource cannot be called because
    // it is composable.
    val resources = LocalContext.current.resources

    // The top bar is aligned to the top of the refresh container and the body is padded 50dp down,
    // clearing the 48dp bar row and its 1dp divider.
    Scaffold { innerPadding ->
        AppPullRefresh(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            isRefreshing = data.loadState == ScreenStateV2.REFRESHING,
            refreshThreshold = 96.dp,
            onRefresh = onRefresh,
            content = {
                TopBar(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth(),
                    onBackPressed = onBack
                )
                when (data.loadState) {
                    // Shimmer placeholder sized for the current subscription type while the data
                    // is being fetched or refreshed.
                    ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> {
                        ScreenShimmer(
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .fillMaxSize(),
                            type = data.subscriptionType,
                        )
                    }

                    // Full-area failure view whose reload action runs onRefresh, the same as the
                    // pull gesture.
                    ScreenStateV2.ERROR -> {
                        LoadFailureAndReload(
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .fillMaxSize(),
                            errorMessage = data.errorMessage,
                            maxLines = 20,
                            onReload = onRefresh
                        )
                    }

                    // Sections get fixed slots: the current-subscription card uses 0 to 2, and the
                    // data supplies indices for the offers, button, terms and contact blocks so
                    // that they appear in order.
                    ScreenStateV2.SUCCESS -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                        ) {
                            // Top gap between the bar and the first section.
                            Spacer(modifier = Modifier.height(16.dp))
                            // The card always gets the same animation value source as every later
                            // section, so the stagger comes only from the indices.
                            CurrentSubscription(
                                data = data.data.currentSubscription,
                                isDarkTheme = isDarkMode,
                                currentAnimValue = { alphaAnim.value }
                            )
                            // The offers block draws nothing when there is neither an error nor
                            // any offer. Its retry action goes to onOffersShown.
                            SubscriptionOffers(
                                offers = data.data.subscriptionOffers,
                                errorMessage = data.data.offerErrorMessage,
                                isDarkMode = isDarkMode,
                                animValue = { alphaAnim.value },
                                startAnimIndex = data.data.offerStartAnimIndex,
                                reloadOffers = onOffersShown,
                                onItemPressed = { offerItem ->
                                    // Free users buy the offer; paid users are routed by the store they subscribed from
                                    val subscriptionType = data.data.currentSubscription.subscriptionType
                                    when {
                                        // Free users buy the tapped product directly by its
                                        // product id.
                                        subscriptionType == SubscriptionType.FREE -> {
                                            onPurchase(offerItem.productId)
                                        }

                                        // A paid Android subscription is changed in place, which
                                        // needs the current subscription id, the target product id
                                        // and the offer token.
                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.ANDROID -> {
                                            onUpgrade(
                                                data.data.currentSubscription.subId,
                                                offerItem.productId,
                                                offerItem.offerToken
                                            )
                                        }

                                        // Subscriptions bought on iOS or on the web cannot be
                                        // changed here, so the tap opens that store's own
                                        // management flow.
                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.IOS -> {
                                            onManageIos()
                                        }

                                        // The web flow is identified by the user's uuid, not by a
                                        // subscription id.
                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.WEB -> {
                                            onManageWeb(data.data.uuid)
                                        }

                                        else -> {
                                            // Any other type or store combination, for example a
                                            // non-FREE type other than PREMIUM, ends here with a
                                            // generic error; the second argument is passed as
                                            // true.
                                            onShowError(
                                                resources.getString(R.string.something_went_wrong_please_refresh_and_try_again),
                                                true
                                            )
                                        }
                                    }
                                },
                            )
                            // The button only checks FREE against non-FREE; for paid users the
                            // store alone decides the route.
                            SubscriptionButton(
                                type = data.data.button,
                                animIndex = data.data.buttonAnimIndex,
                                animValue = { alphaAnim.value },
                                onPressed = {
                                    if (data.data.currentSubscription.subscriptionType == SubscriptionType.FREE) {
                                        // For free users the button runs the more-button callback
                                        // from the outer screen.
                                        onFreeClick()
                                    } else if (data.data.subFrom == SubscribeFrom.IOS) {
                                        onManageIos()
                                    } else if (data.data.subFrom == SubscribeFrom.WEB) {
                                        onManageWeb(data.data.uuid)
                                    } else if (data.data.subFrom == SubscribeFrom.ANDROID) {
                                        // Android management is keyed by the current subscription
                                        // id, while web management uses the uuid.
                                        onManageAndroid(data.data.currentSubscription.subId)
                                    } else {
                                        // Reached when the user is not FREE and the store matches
                                        // none of the three known sources.
                                        onShowError(
                                            resources.getString(R.string.something_went_wrong_please_refresh_and_try_again),
                                            true
                                        )
                                    }

                                }
                            )
                            // When hidden, the terms block takes no space, and its animation slots
                            // are skipped without shifting the later sections.
                            if (data.data.isTermsAndConditionVisible) {
                                TermsAndCondition(
                                    isDarkMode = isDarkMode,
                                    animIndex = data.data.termsAnimIndex,
                                    animValue = { alphaAnim.value },
                                )
                            }
                            // Last section; its two slots set the target of the outer screen's
                            // animation.
                            ContactSupport(
                                animIndex = data.data.contactAnimIndex,
                                animValue = { alphaAnim.value }
                            )
                        }
                    }
                }

            }
        )

    }
}

// Current-subscription card: title, the subscription item and the end-date line.
@Composable
private fun CurrentSubscription(
    data: CurrentSubscriptionUiData,
    isDarkTheme: Boolean,
    currentAnimValue: () -> Float
) {
    // Three theme sources are read: the settings theme, the Material colour scheme and the app's
    // own scheme. SubscriptionItem needs all three.
    val theme = LocalSettingsTheme.current
    val colorScheme = DraneliaTheme.colorScheme
    val dranelia = DraneliaTheme.draneliaColorScheme
    // Fixed colour passed as the price text colour of the current plan row.
    val backgroundColor = Color(0xFF545458)

    val title = stringResource(R.string.current_subscription)

    // The title takes animation slot 0, the card slot 1 and the end-date line slot 2.
    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fadeInSlideUp(currentAnimValue(), 0),
        style = TextStyle(
            color = dranelia.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = 0.6.sp
        )
    )
    // Gap between the section title and the card.
    Spacer(modifier = Modifier.height(16.dp))

    // The single item is both first and last in its group, so isFirstItem and isLastItem are both true.
    SubscriptionItem(
        modifier = Modifier.fadeInSlideUp(currentAnimValue(), 1),
        isOnlyItem = true,
        isFirstItem = true,
        isLastItem = true,
        draneliaColorScheme = dranelia,
        colorScheme = colorScheme,
        settingsScheme = theme,
        iconType = data.subIconType,
        subscriptionType = data.subscriptionType,
        priceText = data.priceText,
        priceTextColor = backgroundColor,
        isDarkMode = isDarkTheme
    )

    // The first matching branch wins: a blank end date hides the line entirely, and a trial wins
    // over challenge access. Example: isTrial=true with CHALLENGE_ACCESS shows the trial-end text.
    val endsOnText = when {
        // Blank date, so an empty string that the check below turns into no Text at all.
        data.endAtText.isBlank() -> ""

        // The end date is inserted into a localized trial-end sentence.
        data.isTrial -> stringResource(
            R.string.seven_days_trial_ends_on,
            data.endAtText
        )

        // Challenge-access plans end rather than renew, so they get their own sentence.
        data.subscriptionType == SubscriptionType.CHALLENGE_ACCESS -> stringResource(
            R.string.your_challenge_access_plan_ends_on,
            data.endAtText
        )

        else -> stringResource(
            R.string.your_next_payment_is_scheduled_for,
            data.endAtText
        )
    }

    // Skipping the Text also skips its 8dp top padding, so a plan with no date leaves no gap.
    if (endsOnText.isNotBlank()) {
        // The fade modifier comes before the padding, so the padded area fades and slides as one
        // layer.
        Text(
            text = endsOnText,
            modifier = Modifier
                .fadeInSlideUp(currentAnimValue(), 2)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            style = TextStyle(
                color = if (isDarkTheme) Color.White else Color(0xFF8E8E93),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.6.sp
            )
        )
    }

    // Gap before the offers section.
    Spacer(modifier = Modifier.height(16.dp))
}

// Lays out the title, the error message with its support and retry actions,
// and the list of offer items.
@Composable
private fun ColumnScope.SubscriptionOffers(
    offers: ImmutableList<SubscriptionOfferUiData>,
    errorMessage: String?,
    isDarkMode: Boolean,
    startAnimIndex: Int,
    animValue: () -> Float,
    reloadOffers: () -> Unit = {},
    onItemPressed: (SubscriptionOfferUiData) -> Unit = {}
) {
    // Early exit also drops the trailing spacer, so an empty offers section leaves no gap.
    if (errorMessage.isNullOrBlank() && offers.isEmpty()) return
    // Here `data` is the settings theme, not screen data.
    val data = LocalSettingsTheme.current
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // Colour for the price text in offer rows; it depends on dark mode.
    val itemBackgroundColor = if (isDarkMode) Color.White else Color(0xA6545458)
    // The whole block, including the title, fades in as one slot. animateContentSize tweens height
    // changes over 400 ms, such as switching between the error row and the offer list.
    Column(
        modifier = Modifier
            .fadeInSlideUp(animValue(), startAnimIndex)
            .animateContentSize(animationSpec = tween(400)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section heading shown above either the error or the list.
        Text(
            text = stringResource(R.string.subscription_offers),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = data.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.6.sp
            )
        )

        // Gap between the heading and the error message or offer rows.
        Spacer(Modifier.height(16.dp))

        // A non-blank error wins: the offers are not drawn even if the list is non-empty.
        if (!errorMessage.isNullOrBlank()) {
            // Error text spans the full width, padded like the other rows.
            Text(
                errorMessage,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = draneliaColorScheme.error,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.6.sp
                )
            )

            // Gap between the error message and its two action pills.
            Spacer(Modifier.height(16.dp))

            // Align comes from the enclosing ColumnScope receiver, which centers this row of
            // pills.
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Support pill: clipped to a capsule before its background and ripple, so both
                // follow the rounded shape.
                Text(
                    stringResource(R.string.contact_support).uppercase(),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colorScheme.primary)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = {
                                contactSupport()
                            }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.6.sp
                    )
                )

                // Retry pill, styled with the error colour and calling reloadOffers.
                Text(
                    stringResource(R.string.retry).uppercase(),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(draneliaColorScheme.error)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = { reloadOffers() }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.6.sp
                    )
                )
            }
        } else {
            // Position flags decide each row's corner shape and divider. Example with 3 offers:
            // row 0 has rounded top corners, row 1 is square, row 2 has rounded bottom corners,
            // and dividers follow rows 0 and 1.
            offers.forEachIndexed { index, item ->
                val isOnly = offers.size == 1
                val isFirst = index == 0
                val isLast = index == offers.lastIndex
                // Each row passes its own item to the shared handler, so routing happens once in
                // the content view.
                SubscriptionItem(
                    isOnlyItem = isOnly,
                    isFirstItem = isFirst,
                    isLastItem = isLast,
                    draneliaColorScheme = draneliaColorScheme,
                    colorScheme = colorScheme,
                    settingsScheme = data,
                    iconType = item.subIconType,
                    subscriptionType = item.subscriptionType,
                    priceText = item.priceText,
                    priceTextColor = itemBackgroundColor,
                    isLoading = item.isLoading,
                    isDarkMode = isDarkMode,
                    onItemPressed = { onItemPressed(item) }
                )
            }
        }
    }

    // This spacer sits outside the animated column, so it does not fade and is not part of its
    // size animation.
    Spacer(Modifier.height(16.dp))
}

// Draws a single subscription row with its icon, label, price or loading state.
@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    isOnlyItem: Boolean,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    draneliaColorScheme: DraneliaColorScheme,
    colorScheme: ColorScheme,
    settingsScheme: SettingsThemeData,
    iconType: SubscriptionIconType,
    subscriptionType: SubscriptionType,
    priceText: String,
    priceTextColor: Color,
    isLoading: Boolean = false,
    isDarkMode: Boolean,
    onItemPressed: () -> Unit = {}
) {

    // Fixed row background colours for dark and light mode.
    val backgroundColor = if (isDarkMode) {
        Color(0xFF2C2C2E)
    } else {
        Color(0xFFF2F2F7)
    }

    // Branches are checked in order, so isOnlyItem must come before isFirstItem; a single row has
    // both flags true and would otherwise get rounded top corners only.
    val shape = when {
        isOnlyItem -> RoundedCornerShape(16.dp)
        isFirstItem -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        isLastItem -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
        else -> RoundedCornerShape(0.dp)
    }

    // Padding comes before clip and background, so the rounded card is inset 16dp from the screen
    // edges and the ripple stays within it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp)
            .clip(shape)
            .background(backgroundColor)
            .singleClick(
                indication = ripple(
                    color = draneliaColorScheme.clickEffect,
                ),
                onClick = {
                    onItemPressed()
                }
            ),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {

        // The icon enum maps to exactly two drawables, each drawn on a primary-coloured circle
        // with 2.5dp inner padding.
        Icon(
            painter = painterResource(
                when (iconType) {
                    SubscriptionIconType.FREE -> R.drawable.text_free
                    SubscriptionIconType.PRO -> R.drawable.text_pro
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(horizontal = 18.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(colorScheme.primary)
                .padding(2.5.dp),
            tint = settingsScheme.itemIconTint,
        )

        // Types without their own label, including challenge access, fall to the else branch.
        val subscriptionTypeText = when (subscriptionType) {
            SubscriptionType.FREE -> stringResource(id = R.string.free_access)
            SubscriptionType.MONTHLY -> stringResource(id = R.string.monthly)
            SubscriptionType.YEARLY -> stringResource(id = R.string.yearly)
            SubscriptionType.LIFETIME -> stringResource(id = R.string.lifetime)
            else -> stringResource(id = R.string.challenge_access)
        }

        // The 58dp start padding places the label after the icon: 18dp inset, 24dp icon, then a
        // 16dp gap.
        Text(
            text = subscriptionTypeText,
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(horizontal = 58.dp),
            style = TextStyle(
                color = settingsScheme.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            )
        )

        // A non-blank price always wins over the spinner, whatever isLoading is.
        if (priceText.isNotBlank()) {
            Text(
                text = priceText,
                modifier = Modifier
                    .align(alignment = Alignment.CenterEnd)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = priceTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                ),
            )
        } else {
            // With no price and no loading, the right side stays empty.
            if (isLoading) {
                // The spinner colour comes from the app's fixed dark or light scheme, not from the
                // current theme.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(horizontal = 16.dp)
                        .size(24.dp),
                    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round
                )
            }
        }

    }

    // The divider goes under every row except the last, so the group's rounded bottom edge is left
    // clean.
    if (!isOnlyItem && !isLastItem) {
        HorizontalDivider(
            modifier = modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 16.dp),
            color = draneliaColorScheme.divider
        )
    }

}

/**
 * Full-width capsule action button whose label depends on the button type. The whole capsule is
 * tappable in every type, including LOADING.
 */
@Composable
private fun SubscriptionButton(
    type: ManageSubscriptionButtonType?, // 버튼 타입 (CANCEL_SUBSCRIPTION, MORE_INFORMATION, LOADING)
    animIndex: Int, // 애니메이션 순서
    animValue: () -> Float, // 애니메이션 값
    onPressed: () -> Unit = {}, // 클릭 이벤트
) {
    // 버튼 타입이 null이면 버튼을 그리지 않음
    if (type == null) return
    // Both schemes are read here: the error colour is for cancel and the primary colour is for the
    // other labels.
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val colorScheme = DraneliaTheme.colorScheme
    // 버튼 텍스트 스타일
    val textStyle = TextStyle(
        fontSize = 17.sp, // 폰트 크기
        fontWeight = FontWeight.SemiBold, // 폰트 굵기
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, // 폰트 패밀리
        letterSpacing = (-0.41).sp, // 자간
        lineHeight = 22.sp, // 줄 간격
    )
    // The fade comes first so the whole button animates. The capsule clip comes before the click
    // so the ripple stays inside the shape.
    Box(
        Modifier
            .fadeInSlideUp(animValue(), animIndex) // 등장 애니메이션
            .padding(horizontal = 16.dp) // 좌우 패딩
            .fillMaxWidth() // 최대 너비
            .height(50.dp) // 높이 50dp
            .clip(CircleShape) // 양끝이 둥근 모양
            .animateSingleClick(indication = ripple(color = draneliaColorScheme.clickEffect), onClick = { onPressed() }),
    ) {
        // The type is known to be non-null here, so the when only covers the three enum cases.
        when (type) {
            ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION -> {
                Text(
                    text = stringResource(R.string.cancel_subscription), // 자동 갱신 구독 해지 텍스트
                    modifier = Modifier.align(Alignment.Center), // 중앙 정렬
                    color = draneliaColorScheme.error, // 텍스트 색상
                    style = textStyle, // 텍스트 스타일
                )
            }

            ManageSubscriptionButtonType.MORE_INFORMATION -> {
                val text = stringResource(R.string.more_information) // 자세히 보기 텍스트
                Text(
                    text = text, // 텍스트 내용
                    modifier = Modifier.align(Alignment.Center), // 중앙 정렬
                    color = colorScheme.primary, // 텍스트 색상
                    style = textStyle, // 텍스트 스타일
                )
            }

            ManageSubscriptionButtonType.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center) // 중앙 정렬
                        .size(24.dp), // 크기 24dp
                    color = colorScheme.primary, // 색상
                    strokeWidth = 2.dp, // 선 두께
                    strokeCap = StrokeCap.Round, // 선끝을 둥글게 처리
                )
            }
        }
    }
    // A null type skips this spacer as well, because the function has already returned.
    Spacer(Modifier.height(16.dp)) // 하단 여백
}

/**
 * Two-paragraph terms block: a cancel-anytime line, then the full terms text. It uses slots
 * animIndex and animIndex+1.
 */
@Composable
private fun TermsAndCondition(
    isDarkMode: Boolean, // 다크모드 여부
    animIndex: Int, // 애니메이션 순서
    animValue: () -> Float, // 애니메이션 값
) {
    // Only the error-free primary text colour comes from the theme; the terms colour is fixed per
    // mode.
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // 전체 약관 텍스트 색상 (다크모드 --> 흰색, 라이트 모드 --> 회색)
    val termsColor = if (isDarkMode) Color.White else Color(0xFF8E8E93)
    // 구독 해지 안내 텍스트 출력
    Text(
        // 구독 해지 안내 텍스트
        text = stringResource(R.string.cancel_your_subscription_at_any_time),
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex) // 등장 애니메이션
            .padding(horizontal = 16.dp), // 좌우 패딩
        style = TextStyle(
            color = draneliaColorScheme.primaryTextColor, // 텍스트 색상
            fontSize = 15.sp, // 폰트 크기
            fontWeight = FontWeight.Medium, // 폰트 굵기
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // 폰트 패밀리
            letterSpacing = 0.6f.sp, // 자간
        ),
    )
    // The second paragraph starts one slot later, 100 units after the first.
    Spacer(Modifier.height(16.dp)) // 간격
    // 전체 약관 텍스트 출력
    Text(
        // 전체 약관 텍스트
        text = stringResource(R.string.manage_subscription_terms),
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex + 1) // 등장 애니메이션
            .padding(horizontal = 16.dp), // 좌우 패딩
        style = TextStyle(
            color = termsColor, // 텍스트 색상 (다크모드 여부에 따라)
            fontSize = 13.sp, // 폰트 크기
            fontWeight = FontWeight.Normal, // 폰트 굵기
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // 폰트 패밀리
            letterSpacing = 0.6.sp, // 자간
        ),
    )
    // Gap before the contact section.
    Spacer(Modifier.height(16.dp)) // 간격
}

// Contact support block of the subscription screen: a faded-in message with a
// tappable support email address.
@Composable
private fun ContactSupport(animIndex: Int, animValue: () -> Float) {
    // Two texts: a prompt line at animIndex, then a sentence with a clickable email at
    // animIndex+1.
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val context = LocalContext.current
    val resources = LocalResources.current
    // Read once and remembered with no key, for use while building the annotated string.
    val contactUsAt = remember { resources.getString(R.string.contact_us_at) }
    val supportEmail = "support@app.example"
    // This prompt is read through stringResource, unlike the prefix above.
    val haveIssuesText = stringResource(R.string.having_issues_with_your_subscription)

    // One span style is shared by the plain text, the link base style and the Text itself.
    val draneliaStyle = TextStyle(
        color = draneliaColorScheme.primaryTextColor, fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        letterSpacing = 0.6.sp
    )

    // Prompt text above the link sentence.
    Text(
        text = haveIssuesText,
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex)
            .padding(horizontal = 16.dp),
        style = draneliaStyle
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = run {
            // The link style is the base style plus an underline, so the only visual cue for the
            // link is the underline.
            val linkStyle = TextLinkStyles(
                style = draneliaStyle
                    .copy(textDecoration = TextDecoration.Underline)
                    .toSpanStyle()
            )
            // The listener is rebuilt only when the context changes. It opens the email app
            // addressed to the support address.
            val link = remember(context) {
                LinkInteractionListener {
                    ShareUtil.openEmailApp(context, supportEmail, "Dranelia Support", null)
                }
            }
            // The string is built as prefix, a space, then the address.
            val builder = AnnotatedString.Builder()
            builder.pushStyle(draneliaStyle.toSpanStyle())
            builder.append(contactUsAt)
            builder.append(" ")
            // The link starts after the prefix and its single space. Example: a 13-character
            // prefix puts the link from offset 14 to 14 plus the address length.
            val linkStart = contactUsAt.length + 1
            builder.append(supportEmail)
            // The annotation covers only the address, so tapping the prefix does nothing.
            builder.addLink(
                LinkAnnotation.Clickable(supportEmail, linkStyle, link),
                linkStart,
                linkStart + supportEmail.length
            )
            // The pushed style is never popped; it simply applies to the whole built string.
            builder.toAnnotatedString()
        },
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex + 1)
            .padding(horizontal = 16.dp),
        style = draneliaStyle
    )

    Spacer(Modifier.height(16.dp))
}

// The top bar composable draws a back button and a title above a divider; the modifier
// extension below fades and slides content in.
@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
) {
    // All colours and the ripple colour come from the settings theme.
    val clickTheme = LocalSettingsTheme.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 48dp row holds the back icon at the start and the title centred on top of it.
        Box(modifier = Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.TopStart) {
            // The ripple is applied before the inner padding, so the whole 43.42 by 48dp box is
            // the touch and ripple area while the glyph is drawn smaller inside it.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left_round),
                contentDescription = stringResource(R.string.back_button),
                modifier = Modifier.align(Alignment.CenterStart).size(43.42.dp, 48.dp)
                    .animateSingleClick(
                        indication = ripple(color = clickTheme.clickEffect),
                        onClick = { onBackPressed() },
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                tint = clickTheme.primary,
            )
            // The 50dp horizontal padding keeps a long centered title clear of the back icon.
            Text(
                text = stringResource(R.string.manage_subscription),
                modifier = Modifier.align(Alignment.Center).padding(horizontal = 50.dp),
                color = clickTheme.primaryTextColor,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
        }
        // The 1dp divider brings the bar to 49dp, which the content's 50dp top padding clears.
        Spacer(
            modifier = Modifier.fillMaxWidth().height(1.dp)
                .background(color = clickTheme.divider),
        )
    }
}

/**
 * Entrance effect for one slot. The slot's progress is the value minus index*100, clamped to
 * 0..200 and divided by 200. It is drawn in a graphics layer, so only alpha and offset change and
 * layout does not. Example: value 350 at index 2 gives (350-200)/200 = 0.75 alpha and a 3dp drop;
 * at index 4 the result is negative, so the slot is clamped to invisible.
 */
private fun Modifier.fadeInSlideUp(animValue: Float, animIndex: Int): Modifier = graphicsLayer {
    // 100 units between slots and a 200-unit ramp mean neighbouring slots overlap by half their
    // fade.
    val alphaValue = (animValue - animIndex * 100f).coerceIn(0f, 200f) / 200f
    alpha = alphaValue
    // Starts 12dp below its final place and rises as alpha grows, for example 6dp down at half
    // opacity.
    translationY = (1f - alphaValue) * 12.dp.toPx()
}


