/*
 * Holds the state for the learn/explore screen: a StateFlow of UI flags, plus LiveData for the
 * category list and error messages. On creation it follows the floating workout controller and
 * mirrors whether that workout is minimized. fetchData restores a JSON backup of the categories
 * when none are loaded yet. loadAPI runs one of two network loaders; on success each sets the
 * categories and calls saveData to rewrite that backup, and on failure each writes to
 * errorMessage.
 */
package com.dranelia.method.ui.learn

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.data.AppDataManager
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.remote.repository.explore.ExploreRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.LearnCategory
import com.dranelia.method.model.LearnSubcategory
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.learn.model.ExploreUiModel
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExploreViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataManager: AppDataManager,
    private val gson: Gson,
    private val repository: ExploreRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>
) : ViewModel() {

    private val _uiState = MutableStateFlow(ExploreUiModel())
    internal var learnCategories =  MutableLiveData<ArrayList<LearnCategory>?>()
    internal var learnSubcategory =  MutableLiveData<ArrayList<LearnSubcategory>?>()
    val errorMessage = MutableLiveData<String?>()

    init {
        // Lazy.get() runs inside the coroutine, so the controller is obtained off the main thread;
        // collection lasts until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            lazyFloatWorkoutController.get().state.collect {data->
                val isMinimized = (data.workoutViewState== FloatWorkoutState.MINIMIZED)
                // update applies the copy atomically, so this flag and showGoProBtn set from
                // checkStates do not overwrite each other.
                _uiState.update {cur-> cur.copy(isFloatWorkoutMinimized = isMinimized) }
            }
        }
    }

    // UI states
    val uiState: StateFlow<ExploreUiModel> = _uiState.asStateFlow()

    fun checkStates(){
        viewModelScope.launch(Dispatchers.IO) {
            checkIfShowGoPro()
        }
    }

    private fun checkIfShowGoPro(){
        // showGoProBtn is true exactly when the current user is a lite member.
        val isLite = dataManager.getCurrentUser(appContext).isLiteMember()
        _uiState.update {cur-> cur.copy(showGoProBtn = isLite) }
    }

    fun saveData(){
        viewModelScope.launch(Dispatchers.IO) {
            // Stored under the "learnCategories" key, the same key fetchData reads back.
            DataManager.getInstance().saveJson(gson.toJson(learnCategories.value),"learnCategories")
        }
    }

    /**
     * Uses setValue directly, so this must be called on the main thread; it does nothing once a
     * list is already present.
     */
    fun fetchData(){
        ///  Get backed-up category list
        if (learnCategories.value == null){
            // Any read or parse error is only logged and leaves the list null.
            try {
                val jsonStr = DataManager.getInstance().getJson("learnCategories")
                if(jsonStr != null) {
                    val array = gson.fromJson(jsonStr, Array<LearnCategory>::class.java)
                    learnCategories.value = ArrayList<LearnCategory>(array.toList())
                }
            } catch (e: Exception){
                e.printDebugStackTrace()
            }
        }
    }

    /// region API
    fun loadAPI(){
        // ApiSwitcher decides which loader runs; both feed the same LiveData fields.
        ApiSwitcher.selectApi(
            newApi = { getLearnDotNet() },
            oldApi = { getLearnPhp() }
        )
    }

    private fun getLearnPhp(){
        ApiClient.learnData(object : ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                try {
                    // A null response or non-array data throws here and drops to the outer catch,
                    // so the list keeps its old value and the message is reported instead.
                    val array = Gson().fromJson(response?.data?.asJsonArray,Array<LearnCategory>::class.java).toList()
                    val newCats = ArrayList<LearnCategory>(array)
                    // setValue throws when called off the main thread, so the catch falls back to
                    // postValue, which is safe from any thread.
                    try {  learnCategories.value = newCats }catch (e:Exception){
                        e.printDebugStackTrace()
                        learnCategories.postValue(newCats) // maybe call from another thread,
                    }
                    saveData() // backup fetched data
                }catch (e:Exception){
                    e.printDebugStackTrace()
                    try {  errorMessage.value = e.message }catch (e:Exception){
                        e.printDebugStackTrace()
                        errorMessage.postValue(e.message) // maybe call from another thread,
                    }
                }
            }
            // The status and error codes are ignored; only the message reaches the UI.
            override fun onFailure(
                code: Int?,
                errCode: Int?,
                message: String?,
                response: ApiResponse?
            ) {
                try {
                    errorMessage.value = message
                }catch (e:Exception){
                    e.printDebugStackTrace()
                    errorMessage.postValue(message) // maybe call from another thread,
                }
            }
        })
    }

    private fun getLearnDotNet(){
        viewModelScope.launch(Dispatchers.IO) {
            // handleRequest wraps the repository call into a flow of ApiState values collected
            // below.
            val flow = apiHandler.handleRequest(repository.getLearn())
            // Errors thrown by the flow are routed here and reported through errorMessage rather
            // than crashing the coroutine.
            flow.catchExceptionV2 {
                try {  errorMessage.value = it.message }catch (e:Exception){
                    e.printDebugStackTrace()
                    errorMessage.postValue(it.message) // maybe call from another thread,
                }
            }.collect { result ->
                when (result) {
                    is ApiState.Loading -> { /* show loader if needed */ }
                    is ApiState.Success -> {
                        // Collection runs on Dispatchers.IO, where setValue throws, so the
                        // postValue line below delivers the list. Null entries are dropped and
                        // null data becomes an empty list, e.g. [a, null, b] gives [a, b].
                        try {  learnCategories.value = ArrayList(result.data?.filterNotNull() ?: emptyList()) }catch (e:Exception){
                            e.printDebugStackTrace()
                            learnCategories.postValue(ArrayList(result.data?.filterNotNull() ?: emptyList())) // maybe call from another thread,
                        }
                        saveData() // backup fetched data
                    }
                    is ApiState.Error -> {
                        // An Error result leaves the current categories unchanged and only sets
                        // errorMessage.
                        try {  errorMessage.value = result.message }catch (e:Exception){
                            e.printDebugStackTrace()
                            errorMessage.postValue(result.message) // maybe call from another thread,
                        }
                    }
                }
            }
        }
    }
}
