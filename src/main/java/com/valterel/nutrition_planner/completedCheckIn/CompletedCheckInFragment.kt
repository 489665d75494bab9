/*
 * Runs the completed check-in screen. It inflates the layout, then creates a
 * CompletedCheckInProvider from this fragment and its view model once the view exists, and
 * collects the view model's delete state. Loading asks the provider to show loading. Error hides
 * it and shows a message. Success hides it, posts a reload notification and navigates back. The
 * provider is disposed and cleared when the view is destroyed, so every view instance gets a fresh
 * one.
 */
package com.valterel.nutrition_planner.completedCheckIn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.completedCheckIn.model.DeleteCheckInUiState
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CompletedCheckInFragment : Hilt_CompletedCheckInFragment() {
    private val viewModel: CompletedCheckInViewModel by viewModels()
    private var provider: CompletedCheckInProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_completed_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created in onViewCreated, not in onCreateView, so the inflated view already exists when
        // the provider is built from this fragment.
        provider = CompletedCheckInProvider(this, viewModel)

        collectDeleteCheckInState()
    }

    private fun collectDeleteCheckInState() {
        collectFlowWithinLifeCycleSafe(viewModel.deleteCheckInUiState) {
            if (it is DeleteCheckInUiState.Loading) {
                provider?.showLoading()
            } else if (it is DeleteCheckInUiState.Error) {
                provider?.hideLoading()

                getSafeActivityV2()?.let { activity ->
                    with(Extension) {
                        activity.showInfoMessage(
                            "Error",
                            it.message.ifBlank {
                                activity.getString(R.string.error_common_something_went_wrong)
                            })
                    }
                }
            } else if (it is DeleteCheckInUiState.Success) {
                provider?.hideLoading()

                // If defaultCenter returns null, no notification is posted, but the screen still
                // navigates back.
                NotificationCenter.defaultCenter()
                    ?.postNotification("reloadDietCheckIns")

                // If the fragment is no longer attached, activity is null and no back navigation
                // happens.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        provider?.dispose()
        // Clearing the reference drops the disposed provider. The safe calls in the collector then
        // do nothing for this view.
        provider = null
    }
}
