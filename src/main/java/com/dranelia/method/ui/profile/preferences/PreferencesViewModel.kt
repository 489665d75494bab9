/*
 * Sends a new workout rest timer value to the server and exposes loading and error state for the
 * screen to observe. The request flow from GeneralUseCase is wrapped by ApiHandlerUseCaseV2, and
 * its ApiState emissions drive the two StateFlows. Only after a Success is the value copied into
 * the locally cached current user through DataManager. Blank or null error messages fall back to a
 * generic string resource.
 */
package com.dranelia.method.ui.profile.preferences

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.GeneralUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PreferencesViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val generalUseCase: GeneralUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Null means there is no error to show. The screen should call resetState after showing a
     * message, because StateFlow skips a value equal to the current one, so an identical second
     * error would not be emitted again.
     */
    private val _errorMessageState: MutableStateFlow<String?> = MutableStateFlow(null)
    val errorMessageState = _errorMessageState.asStateFlow()

    private val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState.asStateFlow()

    fun updatePreferences(workoutRestTimer: Int) {
        // MutableStateFlow.value may be set from this IO thread, so the state updates below need
        // no switch to the main dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val flow = generalUseCase.invoke(workoutRestTimer = workoutRestTimer)
            apiHandler.handleRequest(flow)
                .catchExceptionV2 {
                    _loadingState.value = false
                    _errorMessageState.value  =
                        it.message.ifNullOrBlank { appContext.getString(R.string.something_went_wrong) }
                }.collect {
                    when (it) {
                        is ApiState.Loading -> _loadingState.value = true
                        is ApiState.Error -> {
                            _loadingState.value = false
                            _errorMessageState.value =
                                it.message.ifNullOrBlank { appContext.getString(R.string.something_went_wrong) }
                        }

                        is ApiState.Success -> {
                            _loadingState.value = false
                            // The local copy changes only after the server accepts the value, so a
                            // failed request leaves the cached user as it was.
                            updateUserPreferences(workoutRestTimer)
                        }
                    }
                }
        }
    }

    fun resetState() {
        _errorMessageState.value = null
    }

    private fun updateUserPreferences(timerChecked: Int) {
        val user = DataManager.getInstance().currentUser
        // With no cached user nothing is stored; with null preferences the user is saved again
        // unchanged.
        if (user != null) {
            user.preferences?.workoutRestTimer = timerChecked
            DataManager.getInstance().saveCurrentUser(user)
        }
    }
}
