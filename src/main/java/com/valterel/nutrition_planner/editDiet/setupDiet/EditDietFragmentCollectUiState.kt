/*
 * Collects the view model's UI state flow and turns each state into a fragment action: rendering
 * data, moving between tabs, writing preferences, opening dialogs, showing toasts or toggling the
 * loading indicator. Every one-shot state is followed by viewModel.resetUiState(), while Success,
 * Loading and StandBy are left as they are.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import android.content.Context
import android.view.View
import android.widget.Toast
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.EditDietNavigator
import com.valterel.nutrition_planner.editDiet.setupDiet.uiState.EditDietUiState
import com.valterel.nutrition_planner.faqs.FAQsContent
import com.valterel.nutrition_planner.faqs.FAQsFragment
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NotificationCenter

internal suspend fun EditDietFragment.collectUiState() {
    // States are handled one at a time on the collecting coroutine, and this function returns only
    // when the flow completes or the coroutine is cancelled.
    viewModel.uiState.collect { uiState ->
        when (uiState) {
            is EditDietUiState.Success -> renderUiData(uiState.uiData)
            is EditDietUiState.NavigateToPreviousTab -> {
                (activity as? EditDietNavigator)?.navigateToTab(1, true)
                // Resetting after the one-shot navigation keeps the same event from being handled
                // again if the state is collected a second time.
                viewModel.resetUiState()
            }
            is EditDietUiState.NavigateToResultTab -> {
                // If context is null, the safe calls skip the whole preference write, but
                // navigation still runs.
                context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)
                    ?.edit()?.putInt("meal_plan_preference", 0)?.apply()
                (activity as? EditDietNavigator)?.navigateToTab(3, true)
                viewModel.resetUiState()
            }
            is EditDietUiState.FinishActivity -> {
                // Both preferences are written and the reload notification is posted before the
                // back press, so they happen before the screen is left.
                context?.getSharedPreferences("SHARED_NutritionHomeProvider", Context.MODE_PRIVATE)
                    ?.edit()?.putInt("isShowFirstOpenAlert", 1)?.apply()
                context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)
                    ?.edit()?.putInt("meal_plan_preference", 1)?.apply()
                NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                // Going back through the dispatcher lets any registered back callbacks run, rather
                // than finishing the activity directly.
                activity?.onBackPressedDispatcher?.onBackPressed()
                viewModel.resetUiState()
            }
            is EditDietUiState.ShowAlert -> {
                showGoalAlert(getString(uiState.messageResId))
                viewModel.resetUiState()
            }
            is EditDietUiState.ShowInfoDialog -> {
                // with(Extension) puts Extension in scope so its member extension showInfoMessage
                // can be called on the activity.
                activity?.let { with(Extension) { it.showInfoMessage(message = uiState.message) } }
                viewModel.resetUiState()
            }
            is EditDietUiState.ShowFatCalculator -> {
                EditFatCalculatorFragment.show(parentFragmentManager)
                viewModel.resetUiState()
            }
            is EditDietUiState.ShowFAQs -> {
                FAQsFragment.show(FAQsContent.dietSetupFAQ, parentFragmentManager)
                viewModel.resetUiState()
            }
            is EditDietUiState.Error -> {
                // Data is rendered even on error, so the screen shows the error state's data
                // whether or not a toast appears.
                renderUiData(uiState.uiData)
                // A null message shows no toast, and a blank message such as "  " is replaced by
                // the generic error string.
                uiState.message?.let { msg ->
                    val resolved = if (msg.isBlank()) getString(R.string.error_common_something_went_wrong) else msg
                    Toast.makeText(context, resolved, Toast.LENGTH_LONG).show()
                }
                viewModel.resetUiState()
            }
            is EditDietUiState.Loading -> {
                // Loading and StandBy are not reset, so the button and progress view keep that
                // state until the view model emits another one.
                binding.nextButton.isEnabled = false
                binding.progressView.visibility = View.VISIBLE
            }
            is EditDietUiState.StandBy -> {
                binding.nextButton.isEnabled = true
                binding.progressView.visibility = View.GONE
            }
        }
    }
}
