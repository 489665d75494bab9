/*
 * Hosts the barcode scanner screen: it collects the view model's search state and passes each
 * state to a provider that owns the camera scanner, the dialogs and navigation. The provider is
 * built on the first resume, so states collected before then fall through the null-safe calls and
 * are not shown. The scanner is started on every resume and its resources are released on every
 * pause.
 */
package com.valterel.nutrition_planner.createFood.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.createFood.mealFood.SearchFoodUiState
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class BarcodeScannerFragment : Hilt_BarcodeScannerFragment() {

    /**
     * Null until the first onResume, then kept so that later resumes reuse the same provider and
     * scanner.
     */
    private var provider: BarcodeScannerProvider? = null
    private val viewModel: BarcodeScannerViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_barcode_scanner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectSearchFoodState()
    }

    private fun collectSearchFoodState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { uiState ->
            when (uiState) {
                is SearchFoodUiState.Loading -> {
                    provider?.showLoading()
                }

                is SearchFoodUiState.Success -> {
                    provider?.hideLoading()
                    provider?.showSearchFoodData(uiState.data.food, uiState.searchText)
                }

                is SearchFoodUiState.Error -> {
                    provider?.hideLoading()
                    // A blank message is replaced by the common error string, or by fixed English
                    // text when there is no context. A null search text is passed on as an empty
                    // string.
                    provider?.onFailed(uiState.message.ifBlank { context?.getString(R.string.error_common_something_went_wrong) ?: "Something went wrong" }, uiState.searchText ?: "")
                }

                is SearchFoodUiState.StandBy -> {
                    // No action needed
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is created here and not earlier because its presenter looks up the scanner view in
        // the fragment's view, which exists only after onCreateView.
        if (provider == null) {
            provider = BarcodeScannerProvider(this, viewModel)
        }
        provider?.startScanner()
    }

    override fun onPause() {
        provider?.stopScanner()
        super.onPause()
    }
}
