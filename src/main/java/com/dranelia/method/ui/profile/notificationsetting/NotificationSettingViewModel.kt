/*
 * Loads the user's notification preferences when the ViewModel is created, sends edited preference
 * lists back to the server, and exposes the results as three read-only state flows. Each request
 * is wrapped in apiHandler.handleRequest and collected on the IO dispatcher. The ApiState values
 * are mapped onto the loading flag, the error message and the preference list. Exceptions caught
 * by catchExceptionV2 clear the loading flag and set an error, just as an Error state does.
 */
package com.dranelia.method.ui.profile.notificationsetting

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.notification.NotificationUseCase
import com.dranelia.method.model.NotificationPreferenceResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationSettingViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val notificationUseCase: NotificationUseCase,
    private val resourceHelper: ResourceHelper,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Starts empty and stays empty until the first Success. Each Success replaces the whole list
     * rather than merging into it.
     */
    private val _notificationPreferenceState =
        MutableStateFlow<List<NotificationPreferenceResponse>>(
            emptyList()
        )
    val notificationPreferenceState = _notificationPreferenceState.asStateFlow()

    /**
     * Null means no error is pending. A blank message is never stored, because it is swapped for
     * the generic localized string.
     */
    private val _errorMessageState = MutableStateFlow<String?>(null)
    val errorMessageState = _errorMessageState.asStateFlow()

    /**
     * Shared by both the fetch and the update requests, so whichever request finishes first sets
     * it back to false.
     */
    private val _loadingState = MutableStateFlow<Boolean>(false)
    val loadingState = _loadingState.asStateFlow()

    init {
        // Runs as soon as the ViewModel is created. Because a StateFlow keeps its latest value, a
        // UI that subscribes later still receives the loaded list.
        fetchNotificationPreferences()
    }

    private fun fetchNotificationPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(notificationUseCase.fetchNotificationPreferences())
                .catchExceptionV2 { e ->
                    hideLoading()
                    // A blank or whitespace-only message such as " " falls back to
                    // R.string.something_went_wrong.
                    _errorMessageState.update { (e.message).ifBlank { resourceHelper.getString((R.string.something_went_wrong)) } }
                }.collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            showLoading()
                        }

                        is ApiState.Error -> {
                            hideLoading()
                            _errorMessageState.update { (state.message).ifBlank { resourceHelper.getString((R.string.something_went_wrong)) } }
                        }

                        is ApiState.Success -> {
                            hideLoading()
                            // The list shown is exactly what the server returned.
                            _notificationPreferenceState.update { state.data }
                        }
                    }
                }
        }
    }

    /**
     * Sends the whole list, not only the changed entries. On Success, the list state takes the
     * server's response instead of the list that was passed in.
     */
    fun updateNotificationPreference(list: List<NotificationPreferenceResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                notificationUseCase.updateNotificationPreferences(
                    list
                )
            )
                .catchExceptionV2 { e ->
                    hideLoading()
                    _errorMessageState.update { e.message.ifBlank { resourceHelper.getString((R.string.something_went_wrong)) } }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            showLoading()
                        }

                        is ApiState.Error -> {
                            hideLoading()
                            _errorMessageState.update { (state.message).ifBlank { resourceHelper.getString((R.string.something_went_wrong)) } }
                        }

                        is ApiState.Success -> {
                            hideLoading()
                            _notificationPreferenceState.update { state.data }
                        }
                    }
                }
        }
    }

    private fun showLoading() {
        _loadingState.update { true }
    }

    private fun hideLoading() {
        _loadingState.update { false }
    }

    /**
     * StateFlow ignores values equal to the current one. Without this reset, the same error
     * message set twice in a row would emit only once.
     */
    fun resetState() {
        _errorMessageState.update { null }
    }
}
