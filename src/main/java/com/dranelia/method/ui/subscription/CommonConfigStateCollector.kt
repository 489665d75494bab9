/*
 * Turns remote-config load states into paywall setup on PayWallViewModel. Loading fills
 * placeholders only while no one-time products are held; error and success both clear the shimmer
 * state and end by preparing product-detail requests, so detail fetching follows either outcome.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.config.RemoteConfigData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CommonConfigStateCollector(
    private val viewModel: PayWallViewModel
) : FlowCollector<ApiState<RemoteConfigData>> {
    override suspend fun emit(state: ApiState<RemoteConfigData>) {
        when (state) {
            is ApiState.Loading -> {
                // Skipped once one-time products exist, so a reload keeps showing them instead of
                // placeholders.
                if (viewModel._oneTimeProductsUiState.value.isEmpty()) {
                    viewModel._shimmerProductUiState.update {
                        2
                    }

                    // Empty data sets up the subscription section blank, so the feature list and
                    // submit button refreshed below reflect that state.
                    viewModel.setupSubscriptionDataFrom(
                        emptyList(),
                        false
                    )
                    viewModel.updateFeatureListUi()
                    viewModel.updateSubmitBtnState()
                }
            }

            is ApiState.Error -> {
                viewModel._shimmerProductUiState.update {
                    0
                }
                viewModel.onGetConfigFailedOrSaleEventEnd()
                viewModel.prepareRequestProductDetails()
            }

            is ApiState.Success -> {
                viewModel._shimmerProductUiState.update {
                    0
                }
                viewModel.readAndSetupSubscriptionFromRemoteConfig(state.data)
                viewModel.prepareRequestProductDetails()
            }
        }
    }
}
