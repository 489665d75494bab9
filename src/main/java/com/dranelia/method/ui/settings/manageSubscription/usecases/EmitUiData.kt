/*
 * Builds the manage-subscription screen data from one user and emits a refined copy for every
 * combined update. It works out the plan type, the icon, the trial flag and, for plans that end, a
 * formatted end date. It then gives each visible section an animation index in display order:
 * expiry row, offer items, button, terms header, then contact. These values form an initial
 * ManageSubscriptionData. Each pair of offer state and primary-button result passes that data
 * through handleOffersState and then replaces its button and subId. primaryButtonCheckFlow chooses
 * where the button comes from, based on the plan's origin and type.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.models.data.SubscribeFrom
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.ui.settings.manageSubscription.CurrentSubscriptionUiData
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

import java.util.TimeZone

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<ManageSubscriptionData>.emitUiData(
    userResponse: User,
    useCase: SubscriptionInformationUseCaseImpl,
) {
    val from = SubscribeFrom.from(userResponse.isWebsite)
    val subscriptionType = SubscriptionType.from(userResponse.userMembership)
    val iconType = if (subscriptionType == SubscriptionType.FREE) SubscriptionIconType.FREE else SubscriptionIconType.PRO
    val isTrial = userResponse.isTrial()
    // Running slot counter that starts at 1: each visible section takes the current value and then
    // advances it, so later sections animate after earlier ones.
    var countIndexSubLabel = 1
    var expiredDate = ""

    // Free and lifetime plans have no expiry row
    when (subscriptionType) {
        SubscriptionType.FREE, SubscriptionType.LIFETIME -> Unit
        else -> {
            // subEndAt is multiplied by 1000 as seconds to milliseconds and formatted in the
            // device's time zone; orZero stands in when the value is missing.
            expiredDate = useCase.lazyDateTimeConverter.get().convertIntervalToDateTimeString(
                userResponse.subEndAt.orZero() * 1000L,
                outputPattern = "MMM dd, yyyy",
                outputTimeZone = TimeZone.getDefault(),
            )
            countIndexSubLabel++
        }
    }
    // For a monthly plan the expiry row takes slot 1, so the offers start at 2; for a free plan
    // there is no expiry row and the offers start at 1.
    val proFeatureLabelIndex = countIndexSubLabel

    val proFeatureList = useCase.getLoadingOfferUiItems(subscriptionType)
    // Example: a monthly plan with 3 offer items moves the counter from 2 to 5, so buttonAnimIndex
    // is 5, the terms header is 6 and contact is 7.
    countIndexSubLabel += proFeatureList.size

    val buttonUiType = when (subscriptionType) {
        SubscriptionType.FREE -> ManageSubscriptionButtonType.MORE_INFORMATION
        SubscriptionType.MONTHLY, SubscriptionType.YEARLY -> ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION
        else -> null
    }
    val buttonAnimIndex = countIndexSubLabel
    // Lifetime and other types get no button and do not advance the counter, so the terms index
    // equals the button index.
    buttonUiType?.let { countIndexSubLabel += 1 }
    val subscribeHeaderIndex = countIndexSubLabel

    val showSubscribeHeader = subscriptionType in listOf(SubscriptionType.FREE, SubscriptionType.MONTHLY, SubscriptionType.YEARLY)
    if (showSubscribeHeader) countIndexSubLabel++

    val initialUiData = ManageSubscriptionData(
        currentSubscription = CurrentSubscriptionUiData(
            subIconType = iconType,
            subscriptionType = subscriptionType,
            isTrial = isTrial,
            endAtText = expiredDate,
        ),
        offerStartAnimIndex = proFeatureLabelIndex,
        termsAnimIndex = subscribeHeaderIndex,
        buttonAnimIndex = buttonAnimIndex,
        button = buttonUiType,
        subFrom = from,
        isTermsAndConditionVisible = showSubscribeHeader,
        contactAnimIndex = countIndexSubLabel,
        uuid = userResponse.uuid.orEmpty(),
    )

    // combine waits until both flows have emitted once, then re-emits on every later value from
    // either. While the offers load, the placeholder list stands in for them.
    useCase.getSubscriptionOffers(subscriptionType).catchSimply()
        .combine(primaryButtonCheckFlow(from, subscriptionType, useCase)) { subscriptionOffers, primaryButtonData ->
            subscriptionOffers to primaryButtonData
        }
        .collect { (subscriptionOffers, primaryButtonData) ->
            val offerUiData = useCase.handleOffersState(subscriptionOffers, initialUiData, proFeatureList)
            // The button type (first) and subId (second) from the primary-button flow override
            // what handleOffersState produced.
            emit(
                offerUiData.copy(
                    currentSubscription = offerUiData.currentSubscription.copy(subId = primaryButtonData.second),
                    button = primaryButtonData.first,
                ),
            )
        }
}

/**
 * Only Android-origin monthly or yearly plans query button info. Every other case emits one fixed
 * button so that combine is not left waiting.
 */
private fun primaryButtonCheckFlow(from: SubscribeFrom, type: SubscriptionType, useCase: SubscriptionInformationUseCaseImpl): Flow<Pair<ManageSubscriptionButtonType?, String>> = when {
    // These plans emit no button and an empty subId.
    type in listOf(SubscriptionType.LIFETIME, SubscriptionType.CHALLENGE_ACCESS) -> flow { emit(null to "") }
    from == SubscribeFrom.ANDROID && type in listOf(SubscriptionType.MONTHLY, SubscriptionType.YEARLY) -> flow {
        primaryButtonCheckFlowBuilder(useCase, type)
    }
    // Monthly or yearly plans that did not come from Android use the cancel-subscription emitter;
    // FREE and any remaining type fall through to more-information.
    type in listOf(SubscriptionType.MONTHLY, SubscriptionType.YEARLY) -> flow {
        cancelSubscriptionEmitter()
    }
    else -> flow { moreInformationEmitter() }
}
