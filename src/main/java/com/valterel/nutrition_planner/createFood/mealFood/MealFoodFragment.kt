/*
 * Runs the meal-food screen, using JSON strings from the arguments of the fragment two levels up.
 * If those arguments hold "currentFood", it goes to the add-food screen and drops that key.
 * Otherwise it decodes the meal and macro data and builds a MealFoodProvider around this fragment
 * and the view model. In both cases it then collects the view model's uiState and turns each state
 * into calls on the provider. The provider exists only from onViewCreated to onDestroyView.
 */
package com.valterel.nutrition_planner.createFood.mealFood

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import unnamed.Macros
import unnamed.MealDataX

@AndroidEntryPoint(Fragment::class)
class MealFoodFragment: Hilt_MealFoodFragment() {
    private val viewModel: MealFoodViewModel by viewModels()
    private val gson = Gson()
    /**
     * This stays null in the redirect branch and after onDestroyView; every state handler uses
     * provider?, so emissions are ignored while it is null.
     */
    private var provider: MealFoodProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_meal_food, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If either ancestor fragment is missing, this is null, so the redirect is skipped and
        // every value read in the else branch is null.
        val grandParentFragment = parentFragment?.parentFragment

        // A pending food selection redirects straight to the add-food screen
        if (grandParentFragment?.arguments?.containsKey("currentFood") == true) {
            val bundle = Bundle().apply {
                putString("arguments", "arguments")
                // The bundle copies all of the grandparent's arguments, so "currentFood" and the
                // rest go along to the add-food screen; the copy is taken before the key is
                // removed below.
                putAll(Bundle(grandParentFragment.arguments))
            }

            with(Extension) {
                navigateTo(
                    R.id.AddFoodFragment,
                    R.id.MealFoodFragment,
                    bundle
                )
            }
            // Removing the key after navigating means a later onViewCreated takes the else branch
            // instead of redirecting again.
            grandParentFragment.arguments?.remove("currentFood")
        } else {
            val arg = grandParentFragment?.arguments
            val nutritionInfo = arg?.getString("nutritionInfo")
            val mealData = arg?.getString("mealData")
            val goalId = arg?.getString("goalId")
            val date = arg?.getString("date")

            // A single decoded MealDataX supplies both consumedMacros and meal, so when mealData
            // is absent both are null.
            val mealDataX = mealData?.let { gson.fromJsonOrNull<MealDataX>(it) }
            provider = MealFoodProvider(
                controller = this,
                nutritionData = nutritionInfo?.let { gson.fromJsonOrNull<Macros>(it) },
                consumedMacros = mealDataX?.mealConsumedMacro,
                meal = mealDataX,
                goalId = goalId,
                selectedDate = date,
                viewModel = viewModel
            )
        }

        // Collection also starts after a redirect, but with provider null none of its states has
        // any effect.
        collectSearchFoodState()
    }

    private fun collectSearchFoodState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { uiState: SearchFoodUiState ->
            when (uiState) {
                SearchFoodUiState.Loading -> {
                    provider?.run {
                        showLoading()
                        hideFoodList()
                    }
                }

                SearchFoodUiState.StandBy -> Unit
                is SearchFoodUiState.Error -> {
                    provider?.run {
                        hideLoading()
                        showFoodList()
                        // A blank message falls back to the string resource, and then to a literal
                        // when the fragment has no context.
                        showErrorMessage(
                            uiState.message.ifBlank { this@MealFoodFragment.context?.getString(R.string.error_common_something_went_wrong) ?: "Something went wrong" }
                        )
                    }
                }
                is SearchFoodUiState.Success -> {
                    provider?.run {
                        hideLoading()
                        // Results are appended to the list rather than replacing it, and only the
                        // Error branch calls showFoodList.
                        appendNewSearchedFoodItems(uiState.data)
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        // Dispose runs before the reference is cleared and before super, so the provider can
        // release its view work while the view still exists.
        provider?.dispose()
        provider = null
        super.onDestroyView()
    }
}
