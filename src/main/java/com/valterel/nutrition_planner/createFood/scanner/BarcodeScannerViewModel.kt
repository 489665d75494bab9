/*
 * Searches foods by keyword and page in two separate ways. searchFoods hands a request to the
 * inherited callFlowApi and relays each outcome to caller-supplied lambdas through viewModelScope.
 * searchFoodsDotNet builds a ListFoodRequest, passes the repository result through apiHandler and
 * copies each resulting ApiState into uiState. The two paths share no state, and only the second
 * writes uiState.
 */
package com.valterel.nutrition_planner.createFood.scanner

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.viewModelScope

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.base.NPBaseViewModel
import com.valterel.nutrition_planner.createFood.mealFood.SearchFoodUiState
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.model.PreviousMeal
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.launchOnMain

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BarcodeScannerViewModel @Inject constructor(
    private val foodUseCase: FoodUseCase,
    internal val repository: FoodRepository,
    internal val apiHandler: ApiHandlerUseCaseV2
) : NPBaseViewModel() {

    /**
     * Starts at StandBy and is written only by searchFoodsDotNet; searchFoods never changes it.
     */
    private val _uiState = MutableStateFlow<SearchFoodUiState>(SearchFoodUiState.StandBy)
    val uiState: StateFlow<SearchFoodUiState> = _uiState.asStateFlow()

    /**
     * Results and errors reach the caller only through the lambdas; context is optional and used
     * only to look up localized error text.
     */
    fun searchFoods(
        searchKeyword: String,
        page: Int,
        onShowLoading: () -> Unit,
        onHideLoading: () -> Unit,
        onSuccess: (PreviousMeal) -> Unit,
        onFail: (String) -> Unit,
        context: Context?
    ) {
        callFlowApi(
            //-- 01) onRequest
            onRequest = {
                foodUseCase.fetchFoods(searchKeyword, page)
            },

            //-- 02) onSuccess
            onSuccess = { response ->
                viewModelScope.launchOnMain {
                    onSuccess(response)
                }
            },

            //-- 03) onFail
            onFail = { exception ->
                viewModelScope.launchOnMain {
                    // Uses the first non-null of the exception message, the localized generic
                    // error (when context is given) and a fixed English text; a message-less
                    // exception with a null context yields "Something went wrong".
                    onFail(
                        exception.message
                            ?: context?.getString(R.string.error_common_something_went_wrong)
                            ?: "Something went wrong"
                    )
                }
            },

            //-- 04) onShowLoading
            onShowLoading = {
                viewModelScope.launchOnMain {
                    onShowLoading()
                }
            },

            //-- 05) onHideLoading
            onHideLoading = {
                viewModelScope.launchOnMain {
                    onHideLoading()
                }
            },

            //-- 06) onNoInternetConnection
            onNoInternetConnection = {
                viewModelScope.launchOnMain {
                    // A missing connection goes through the same onFail lambda, so the caller can
                    // tell it apart only by the text.
                    onFail(
                        context?.getString(R.string.no_internet_connection) ?: "No internet connection"
                    )
                }
            },
        )
    }

    fun searchFoodsDotNet(searchText: String, page: Int) {
        // The repository call and the collection both run on Dispatchers.IO;
        // MutableStateFlow.update is atomic, so writing uiState from here is allowed.
        viewModelScope.launch(context = Dispatchers.IO) {
            val requestBody = ListFoodRequest(page, searchText)

            val searchFoodResponse = repository.searchFood(requestBody)

            // collect below suspends this coroutine until the flow of ApiState values completes.
            val flow = apiHandler.handleRequest(searchFoodResponse)

            // Errors caught here carry no searchText, unlike ApiState.Error below.
            flow.catchExceptionV2 { exception ->
                _uiState.update { SearchFoodUiState.Error(exception.message) }
            }.collect {
                // Each emission replaces the whole state without reading the previous one, so a
                // Loading after a Success drops the shown data.
                when (it) {
                    is ApiState.Loading ->
                        _uiState.update { _ -> SearchFoodUiState.Loading }

                    is ApiState.Error ->
                        _uiState.update { _ ->
                            SearchFoodUiState.Error(
                                message = it.message,
                                searchText = searchText)
                        }

                    is ApiState.Success ->
                        _uiState.update { _ ->
                            SearchFoodUiState.Success(
                                data = it.data,
                                searchText = searchText
                            )
                        }
                }
            }
        }
    }
}
