/*
 * Renders the manage-subscription screen in fixed states for the Compose preview pane, with one
 * private function per state: loading, error, and a successful load for free, trial monthly,
 * monthly, yearly and lifetime users. Each function hands ManageSubscriptionScreen a lambda that
 * wraps a hand-built ManageSubscriptionUiData in a MutableStateFlow, so no view model or network
 * is involved and the value never changes after creation. PreviewLightDark draws each state in
 * both a light and a dark theme. The success previews pair a current subscription with its offers,
 * if any, and the button type for that state.
 */
package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.manageSubscription.CurrentSubscriptionUiData
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Only loadState is set here, so every other field of ManageSubscriptionUiData keeps its default
 * while the loading state renders.
 */
@PreviewLightDark
@Composable
private fun PreviewLoadingScreen() {
    // The lambda builds a new MutableStateFlow each time it runs, and nothing here emits a second
    // value, so the preview shows one frozen state.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.LOADING
                )
            )
        }
    )
}

/**
 * Shows the error state with a two-line message, and the embedded newline lets the layout be
 * checked with wrapped error text.
 */
@PreviewLightDark
@Composable
private fun PreviewErrorScreen() {
    // Only loadState and errorMessage are passed, so the error layout is drawn with data and
    // subscriptionType left at their defaults.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.ERROR,
                    errorMessage = "Unable to load your profile data!\nPlease try again or contact support for help!"
                )
            )
        }
    )
}

/**
 * In the free user case the top-level subscriptionType is left at its default while
 * currentSubscription says FREE, unlike the paid previews, which set both to the same value.
 */
@PreviewLightDark
@Composable
private fun PreviewFreeUser() {
    // Both monthly and yearly offers are listed and the button is MORE_INFORMATION, so this
    // preview has the longest offer list. The leading Boolean passed positionally to
    // SubscriptionOfferUiData is false in every offer in this file, so no preview covers the true
    // case.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.SUCCESS,
                    data = ManageSubscriptionData(
                        currentSubscription = CurrentSubscriptionUiData(
                            subIconType = SubscriptionIconType.FREE,
                            subscriptionType = SubscriptionType.FREE
                        ),
                        subscriptionOffers = persistentListOf(
                            SubscriptionOfferUiData(
                                false,
                                SubscriptionIconType.PRO,
                                SubscriptionType.MONTHLY,
                                priceText = "30$/Month"
                            ),
                            SubscriptionOfferUiData(
                                false,
                                SubscriptionIconType.PRO,
                                SubscriptionType.YEARLY,
                                priceText = "200$/Year"
                            )
                        ),
                        button = ManageSubscriptionButtonType.MORE_INFORMATION,
                    )
                )
            )
        }
    )
}

/**
 * Trial monthly user. It differs from PreviewMonthlyUser only in isTrial, so comparing the two
 * shows exactly what the trial flag changes on screen.
 */
@PreviewLightDark
@Composable
private fun PreviewTrialMonthlyUser() {
    // Only the yearly offer is listed for a monthly subscriber, and the button switches to
    // CANCEL_SUBSCRIPTION.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.SUCCESS,
                    subscriptionType = SubscriptionType.MONTHLY,
                    data = ManageSubscriptionData(
                        currentSubscription = CurrentSubscriptionUiData(
                            subIconType = SubscriptionIconType.PRO,
                            subscriptionType = SubscriptionType.MONTHLY,
                            isTrial = true,
                            endAtText = "Dec 30, 2026"
                        ),
                        subscriptionOffers = persistentListOf(
                            SubscriptionOfferUiData(
                                false,
                                SubscriptionIconType.PRO,
                                SubscriptionType.YEARLY,
                                priceText = "200$/Year"
                            )
                        ),
                        button = ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION,
                    )
                )
            )
        }
    )
}

/**
 * Paid monthly user, the non-trial half of the pair with PreviewTrialMonthlyUser.
 */
@PreviewLightDark
@Composable
private fun PreviewMonthlyUser() {
    // subscriptionType is MONTHLY both at the top level and inside currentSubscription. The two
    // fields are set independently, so keep them in step when editing.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.SUCCESS,
                    subscriptionType = SubscriptionType.MONTHLY,
                    data = ManageSubscriptionData(
                        currentSubscription = CurrentSubscriptionUiData(
                            subIconType = SubscriptionIconType.PRO,
                            subscriptionType = SubscriptionType.MONTHLY,
                            isTrial = false,
                            endAtText = "Dec 30, 2026"
                        ),
                        subscriptionOffers = persistentListOf(
                            SubscriptionOfferUiData(
                                false,
                                SubscriptionIconType.PRO,
                                SubscriptionType.YEARLY,
                                priceText = "200$/Year"
                            )
                        ),
                        button = ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION,
                    )
                )
            )
        }
    )
}

/**
 * Yearly user with an empty offer list, showing the screen with nothing else offered while a
 * cancel button is still present.
 */
@PreviewLightDark
@Composable
private fun PreviewYearlyUser() {
    // persistentListOf() with no arguments gives an empty immutable list, which is the value used
    // for the no-offers case here and in the lifetime preview.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.SUCCESS,
                    subscriptionType = SubscriptionType.YEARLY,
                    data = ManageSubscriptionData(
                        currentSubscription = CurrentSubscriptionUiData(
                            subIconType = SubscriptionIconType.PRO,
                            subscriptionType = SubscriptionType.YEARLY,
                            isTrial = false,
                            endAtText = "Dec 30, 2026"
                        ),
                        subscriptionOffers = persistentListOf(),
                        button = ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION,
                    )
                )
            )
        }
    )
}

/**
 * Lifetime is the only preview that passes a null button, so it is the one to check that the
 * screen lays out with no action button at all.
 */
@PreviewLightDark
@Composable
private fun PreviewLifetimeUser() {
    // Lifetime is the only paid preview that leaves endAtText unset, and it also has an empty
    // offer list.
    ManageSubscriptionScreen(
        uiStateProvider = {
            MutableStateFlow(
                ManageSubscriptionUiData(
                    loadState = ScreenStateV2.SUCCESS,
                    subscriptionType = SubscriptionType.LIFETIME,
                    data = ManageSubscriptionData(
                        currentSubscription = CurrentSubscriptionUiData(
                            subIconType = SubscriptionIconType.PRO,
                            subscriptionType = SubscriptionType.LIFETIME,
                            isTrial = false,
                        ),
                        subscriptionOffers = persistentListOf(),
                        button = null,
                    )
                )
            )
        }
    )
}
