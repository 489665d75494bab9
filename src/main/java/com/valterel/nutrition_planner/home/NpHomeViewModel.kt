/*
 * Holds the nutrition home screen's state: a state flow of the UI model and a subscription
 * navigation id read from the fragment's arguments. handleArguments launches one coroutine on the
 * IO dispatcher that first stores the id and then loads the current user to decide whether the
 * go-pro button shows.
 */
package com.valterel.nutrition_planner.home

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.home.model.NutritionUiModel
import com.dranelia.method.common.dataHelper.data.AppDataManager
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NpHomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val appDataManager: AppDataManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(NutritionUiModel())
    val uiState = _uiState.asStateFlow()

    /**
     * -1 means no id has been stored yet.
     */
    private var _subscriptionNavId: Int = -1

    val subscriptionNavId get() = _subscriptionNavId

    fun handleArguments(args: Bundle?) {
        viewModelScope.launch(Dispatchers.IO) {
            retrieveSubscriptionNavId(args)
            checkIfShowGoPro()
        }
    }

    private fun retrieveSubscriptionNavId(args: Bundle?) {
        // Once an id of 0 or more is stored, later bundles cannot replace it; e.g. after storing
        // 5, a second call keeps 5.
        if (_subscriptionNavId > -1) return
        // Only a null bundle leaves -1 here; a bundle without the key makes getInt return 0.
        _subscriptionNavId = args?.getInt(NutritionHomeFragment.KEY_BUNDLE_NAV_ID_SUBSCRIPTION) ?: -1
    }

    private fun checkIfShowGoPro() {
        val user = appDataManager.getCurrentUser(appContext)
        val isLiteMember = user.isLiteMember()
        // The go-pro button is shown exactly when the current user is a lite member.
        _uiState.update { it.copy(showGoProBtn = isLiteMember) }
    }
}
