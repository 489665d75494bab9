package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.models.data.SubscribeFrom
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

/**
 * This renders the manage-subscription screen for the current load state. The caller owns all
 * navigation, purchase and store calls through the callbacks.
 */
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
) {
    // Resources are read here because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val resources = LocalContext.current.resources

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
                    onBack = onBack
                )
                when (data.loadState) {
                    // REFRESHING also shows the shimmer, so the loaded content is replaced while a
                    // pull refresh runs. The cached current subscription lets the shimmer show the
                    // last known plan instead of a blank card.
                    ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> {
                        // The top padding of 50.dp keeps each state's content below the TopBar,
                        // which is drawn over the same area.
                        ScreenShimmer(
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .fillMaxSize(),
                            cacheData = data.cacheCurrentSubscription,
                        )
                    }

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

                    ScreenStateV2.SUCCESS -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                        ) {
                            Spacer(modifier = Modifier.height(16.dp))
                            // Alpha is passed as a lambda so the animated value is read inside the
                            // child. That way the animation does not recompose this whole screen.
                            CurrentSubscription(
                                data = data.data.currentSubscription,
                                isLoading = isLoading,
                                alpha = { alphaAnim.value }
                            )
                            // Offers and the button both decide from the same currentSubscription
                            // and subFrom. Keep their routing in step when adding a store or
                            // subscription type.
                            SubscriptionOffers(
                                data = data.data.subscriptionOffers,
                                errorMessage = data.data.offerErrorMessage,
                                isLoading = isLoading,
                                alpha = { alphaAnim.value },
                                itemAnimIndex = data.data.offerStartAnimIndex,
                                onOffersShown = onOffersShown,
                                onGetOffers = { offerItem ->
                                    // Free users buy the offer; paid users are routed by the store they subscribed from
                                    val subscriptionType = data.data.currentSubscription.subscriptionType
                                    when {
                                        subscriptionType == SubscriptionType.FREE -> {
                                            // Free users buy the offer by product id alone. No
                                            // existing subscription id or offer token is passed.
                                            onPurchase(offerItem.productId)
                                        }

                                        // Only Play Store subscriptions upgrade in place. This
                                        // needs the existing subscription id plus the new product
                                        // id and its offer token.
                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.ANDROID -> {
                                            onUpgrade(
                                                data.data.currentSubscription.subId,
                                                offerItem.productId,
                                                offerItem.offerToken
                                            )
                                        }

                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.IOS -> {
                                            onManageIos()
                                        }

                                        subscriptionType == SubscriptionType.PREMIUM && data.data.subFrom == SubscribeFrom.WEB -> {
                                            // Web subscriptions are managed by user uuid, not by
                                            // subscription id.
                                            onManageWeb(data.data.uuid)
                                        }

                                        else -> {
                                            // This is reached for a subscription type other than
                                            // FREE or PREMIUM, or for a premium plan whose store
                                            // is not Android, iOS or web.
                                            onShowError(
                                                resources.getString(R.string.something_went_wrong_please_refresh_and_try_again),
                                                true
                                            )
                                        }
                                    }
                                },
                            )
                            // Unlike the offer handler, this checks only FREE and then routes by
                            // store for every other type. So any non-free subscription with a
                            // known store opens that store's management path rather than an error.
                            SubscriptionButton(
                                type = data.data.button,
                                itemAnimIndex = data.data.buttonAnimIndex,
                                alpha = { alphaAnim.value },
                                onButtonClick = {
                                    if (data.data.currentSubscription.subscriptionType == SubscriptionType.FREE) {
                                        onFreeClick()
                                    } else if (data.data.subFrom == SubscribeFrom.IOS) {
                                        onManageIos()
                                    } else if (data.data.subFrom == SubscribeFrom.WEB) {
                                        onManageWeb(data.data.uuid)
                                    } else if (data.data.subFrom == SubscribeFrom.ANDROID) {
                                        onManageAndroid(data.data.currentSubscription.subId)
                                    } else {
                                        onShowError(
                                            resources.getString(R.string.something_went_wrong_please_refresh_and_try_again),
                                            true
                                        )
                                    }

                                }
                            )
                            // Terms are shown only when the UI data asks for them, so they are not
                            // tied to the subscription type here.
                            if (data.data.isTermsAndConditionVisible) {
                                TermsAndCondition(
                                    isLoading = isLoading,
                                    itemAnimIndex = data.data.termsAnimIndex,
                                    alpha = { alphaAnim.value },
                                )
                            }
                            ContactSupport(
                                itemAnimIndex = data.data.contactAnimIndex,
                                alpha = { alphaAnim.value }
                            )
                        }
                    }
                }

            }
        )

    }
}
