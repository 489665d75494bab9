/*
 * Ends a paywall sale when its countdown expires. When the timer finishes, it strips the offer
 * wording from the view model's subscription entries, rebuilds the subscription data and feature
 * list as not in a sale, and asks for product details again.
 */
package com.dranelia.method.ui.subscription

import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.PayWallScreenConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * millisInFuture and countDownInterval go straight to CountDownTimer, which only counts down after
 * start() is called.
 */
internal class FeatureListCountDownTimer(
    private val viewModel: PayWallViewModel,
    private val offerDetailsData: OfferDetailsData?,
    private val screenConfigDomainData: PayWallScreenConfigData,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Ticks are ignored; only expiry matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // Runs on the main dispatcher inside viewModelScope, so the work is dropped if the view
        // model is cleared first.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // A blank discount and sale description remove the offer wording from every
            // subscription entry.
            val newSubsList = viewModel.paywallData.subscriptionConfigData.map { item ->
                item.copy(
                    discount = "",
                    saleDescription = ""
                )
            }
            viewModel.setupSubscriptionDataFrom(newSubsList, isInSaleEvent = false)
            // isInSaleEvent = false keeps the rebuilt feature list from starting another countdown.
            viewModel.setupFeatureListFromRemoteConfig(offerDetailsData ?: return@launch, screenConfigDomainData, isInSaleEvent = false)
            // Reached only when offerDetailsData is non-null. A null offer skips both the rebuild
            // and this request, after the subscription entries were already reset.
            viewModel.prepareRequestProductDetails()
        }
    }
}
