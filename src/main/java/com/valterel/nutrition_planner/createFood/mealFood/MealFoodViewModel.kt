/*
 * Offers two ways to search foods. searchFoods sends a request through the inherited callFlowApi
 * and hands each outcome back through caller callbacks. searchFoodsDotNet instead publishes
 * results as SearchFoodUiState on uiState. It tracks the last requested page so stale page
 * requests are dropped, and cancels any earlier search job so only the newest search writes state.
 * logout only sets a flag in the injected SavedStateHandle.
 */
package com.valterel.nutrition_planner.createFood.mealFood

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.base.NPBaseViewModel
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.model.PreviousMeal
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.launchOnMain
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MealFoodViewModel @Inject constructor(
    @Named("SavedStateHandle") private val savedStateHandle: SavedStateHandle,
    private val foodUseCase: FoodUseCase,
    internal val repository: FoodRepository,
    internal val apiHandler: ApiHandlerUseCaseV2,
) : NPBaseViewModel() {
    // region - call default api
    fun searchFoods(
        searchKeyword: String,
        page: Int,
        onShowLoading: () -> Unit,
        onHideLoading: () -> Unit,
        onSuccess: (PreviousMeal) -> Unit,
        onFail: (String) -> Unit,
        context: Context?,
    ) {
        // Each callback is wrapped in viewModelScope.launchOnMain, so the caller's lambdas are not
        // invoked directly from whatever context callFlowApi uses.
        callFlowApi(
            onRequest = { foodUseCase.fetchFoods(searchKeyword, page) },
            onSuccess = {
                viewModelScope.launchOnMain {
                    onSuccess(it)
                }
            },
            onFail = {
                viewModelScope.launchOnMain {
                    // The message falls back in order: the exception's message, then the localized
                    // string if a context was given, then the literal text.
                    onFail(
                        it.message ?: context?.getString(R.string.error_common_something_went_wrong)
                        ?: "Something went wrong"
                    )
                }
            },
            onShowLoading = {
                viewModelScope.launchOnMain {
                    onShowLoading()
                }
            },
            onHideLoading = {
                viewModelScope.launchOnMain {
                    onHideLoading()
                }
            },
            onNoInternetConnection = {
                viewModelScope.launchOnMain {
                    onFail(context?.getString(R.string.no_internet_connection) ?: "No internet connection")
                }
            }
        )
    }
    // endregion

    // region - call api using clean architecture
    private var searchFoodJob: Job? = null
    /**
     * Holds StandBy until the first searchFoodsDotNet emission; outside callers read it through
     * the read-only uiState.
     */
    internal val _uiState =
        MutableStateFlow<SearchFoodUiState>(SearchFoodUiState.StandBy)
    val uiState: StateFlow<SearchFoodUiState> = _uiState.asStateFlow()
    /**
     * Starts at -1 so the first call with page 0 or higher passes the guard below.
     */
    private val currentPage = AtomicInteger(-1)
    fun searchFoodsDotNet(
        searchText: String,
        isRefresh: Boolean,
        page: Int,
        isDelayed: Boolean,
    ) {
        // A non-refresh call is dropped unless it asks for a later page than the last one
        // requested. For example, with currentPage at 2, page 2 is ignored and page 3 proceeds; a
        // refresh always proceeds.
        if (!isRefresh && currentPage.get() >= page) {
            return
        }
        // The page is recorded before the request runs, so a repeated non-refresh call for this
        // page returns early even if this request later fails.
        currentPage.set(page)
        // Cancelling the previous job means only the latest search updates state. With isDelayed,
        // a new call within the one-second wait restarts the wait.
        searchFoodJob?.cancelSafeIfRunning()
        searchFoodJob = viewModelScope.launch(Dispatchers.IO) {
            if (isDelayed) delay(1000)
            val flowPost = repository.searchFood(ListFoodRequest(page, searchText)).run {
                apiHandler.handleRequest(this).run {
                    // Errors caught here set Error with the exception's message.
                    catchExceptionV2 { error ->
                        _uiState.update { SearchFoodUiState.Error(error.message) }
                    }
                }
            }
            flowPost.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // Loading is shown only for the first page. A later page, such as page 3,
                        // keeps the current state visible while it loads.
                        if (page <= 1) _uiState.update { SearchFoodUiState.Loading }
                    }
                    is ApiState.Error ->
                        _uiState.update { SearchFoodUiState.Error(state.message) }
                    is ApiState.Success -> {
                        // The state is replaced with this page's data alone; pages are not merged
                        // here.
                        _uiState.update { SearchFoodUiState.Success(state.data) }
                    }
                }
            }
        }
    }
    // endregion

    fun logout() {
        // Logout here only writes this flag as true; nothing else is cleared in this method.
        savedStateHandle["event-app-log-out"] = true
    }
}
