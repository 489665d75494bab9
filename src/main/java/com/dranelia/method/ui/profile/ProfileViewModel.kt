/*
 * Keeps profile-screen state for the life of this view model: the last selected tab, a close flag
 * exposed as a StateFlow, and logout flags written to the saved-state handle. closeScreen clears
 * the temp folder and then raises the flag. onScreenClosed lowers it, so an observer that has
 * acted on it can reset it.
 */
package com.dranelia.method.ui.profile

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.utils.FileUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(@ApplicationContext private val appContext: Context,
                                           @Named("SavedStateHandle") private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Only this class changes the state. Outside code observes it read-only through uiState.
     */
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * A plain field, not kept in savedStateHandle, so it lasts only as long as this view model.
     * ProfileProvider's tab listener writes it.
     */
    var currentTabPos: Int = 0
    fun onLogoutBtnClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both keys are only ever set to true here, and nothing in this class resets them.
            savedStateHandle["user-clicked-logout-button"] = true
            savedStateHandle["event-app-log-out"] = true
        }
    }

    fun closeScreen() {
        viewModelScope.launch {
            // The folder is cleared before the flag is raised in the same coroutine, so observers
            // see the close request only after clearing returns.
            FileUtil.clearTempFolder(appContext)
            _uiState.update {
                it.copy(
                    isCloseScreen = true
                )
            }
        }
    }

    fun onScreenClosed() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isCloseScreen = false
                )
            }
        }
    }

}
