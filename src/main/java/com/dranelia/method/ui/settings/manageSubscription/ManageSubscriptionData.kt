/*
 * Gathers the whole manage-subscription screen state in one immutable value: current subscription,
 * offers or an offer error, the button, terms visibility, animation indexes and a uuid.
 */
package com.dranelia.method.ui.settings.manageSubscription

import com.dranelia.method.common.dataHelper.models.data.SubscribeFrom
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Offers default to an empty persistent list, so copies of this state cannot change it; button is
 * nullable, so null is a separate case from its MORE_INFORMATION default.
 */
data class ManageSubscriptionData(
   val currentSubscription: CurrentSubscriptionUiData = CurrentSubscriptionUiData(),
  val offerStartAnimIndex: Int = 0,
   val offerErrorMessage: String?  = null,
   val subscriptionOffers: ImmutableList<SubscriptionOfferUiData> = persistentListOf(),
   val buttonAnimIndex: Int = 0,
   val button: ManageSubscriptionButtonType? = ManageSubscriptionButtonType.MORE_INFORMATION,
   val subFrom: SubscribeFrom = SubscribeFrom.ANDROID,
   val isTermsAndConditionVisible: Boolean = true,
   val termsAnimIndex: Int = 0,
   val contactAnimIndex: Int = 0,
   val uuid: String = ""
)
