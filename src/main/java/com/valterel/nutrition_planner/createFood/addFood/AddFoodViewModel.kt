/*
 * Runs the "report food" action and exposes its progress as a state flow. reportFood launches a
 * coroutine that gets the repository result for a food id and passes it through the API handler.
 * Each ApiState it emits is mapped to a ReportFoodUiState in one private mutable flow, and
 * observers read it only through the read-only reportFoodUiState.
 */
package com.valterel.nutrition_planner.createFood.addFood

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.createFood.addFood.model.ReportFoodUiState
import com.valterel.nutrition_planner.data.repository.food.AddFoodRepository
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddFoodViewModel @Inject constructor(
    private val repository: AddFoodRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
) : ViewModel() {
    /**
     * Starts at StandBy, so observers see an idle state until the first report.
     */
    private val _reportFoodUiState =
        MutableStateFlow<ReportFoodUiState>(ReportFoodUiState.StandBy)

    val reportFoodUiState: StateFlow<ReportFoodUiState> = _reportFoodUiState.asStateFlow()

    fun reportFood(foodId: String) {
        // viewModelScope cancels this work when the ViewModel is cleared, and each call starts its
        // own job with no guard against overlap.
        viewModelScope.launch(Dispatchers.IO) {
            val res = repository.reportFood(foodId)
            apiHandler.handleRequest(res).catchExceptionV2 {
                _reportFoodUiState.update { _ -> ReportFoodUiState.Error(it.message) }
            }.collect {
                // Maps each ApiState to the matching UI state one to one, carrying the error
                // message over unchanged.
                when (it) {
                    is ApiState.Loading -> _reportFoodUiState.update { ReportFoodUiState.Loading }
                    is ApiState.Error -> _reportFoodUiState.update { _ -> ReportFoodUiState.Error(it.message) }
                    is ApiState.Success -> _reportFoodUiState.update { ReportFoodUiState.Success }
                }
            }
        }
    }
}
