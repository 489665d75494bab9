/*
 * Shows the add-food screen and turns report-food states from its view model into user feedback.
 * Once the view exists it builds an AddFoodProvider from itself, an origin flag and the shared
 * view model. It then collects reportFoodUiState within the view's lifecycle, toggling a
 * non-cancelable loading dialog, toasting errors and handing success to the provider.
 */
package com.valterel.nutrition_planner.createFood.addFood

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.createFood.addFood.model.ReportFoodUiState
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AddFoodFragment : Hilt_AddFoodFragment() {

    private val viewModel: AddFoodViewModel by viewModels()
    private var provider: AddFoodProvider? = null

    companion object {
        const val IS_FROM_CREATE_FOOD_SCREEN_KEY = "is_from_create_food_screen_key"
        const val IS_EDIT_FOOD_KEY = "IS_EDIT_FOOD_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_addfood, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only when the bundle holds a non-null string under the "arguments" key; a missing
        // bundle or key gives false.
        val isFromCreateFoodScreen =
            arguments?.getString("arguments", null) != null

        // Assigned before collection starts, so the Success branch finds the provider already set.
        provider = AddFoodProvider(this, isFromCreateFoodScreen, viewModel)

        collectReportFoodState()

    }

    private fun collectReportFoodState() {
        collectFlowWithinLifeCycleSafe(viewModel.reportFoodUiState, collector = {
            when (it) {
                is ReportFoodUiState.Error -> {
                    // Errors whose message contains "information not found", ignoring case, show
                    // no toast; a blank message falls back to a generic text.
                    if (it.message.contains("information not found", true).not()) {
                        context?.let { context ->
                            Toast.makeText(
                                context,
                                it.message.ifBlank { "Something went wrong" },
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // Dismissed for every error, whether or not a toast appeared, so the
                    // non-cancelable loader does not stay up after a failure.
                    CircleLoadingDialog.dismiss()
                }
                is ReportFoodUiState.Loading -> {
                    context?.let { context -> CircleLoadingDialog.showNotCancelable(context) }
                }
                is ReportFoodUiState.Success -> {
                    provider?.showSuccessReportFoodDialog()
                    CircleLoadingDialog.dismiss()
                }
                is ReportFoodUiState.StandBy -> Unit
            }
        })
    }
}
