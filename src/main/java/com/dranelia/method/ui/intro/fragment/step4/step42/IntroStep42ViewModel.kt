/*
 * Holds the slide state for this intro step in a StateFlow that starts as null. Construction
 * launches one job through launchOnDefault that fills it with data from IntroHelper.
 */
package com.dranelia.method.ui.intro.fragment.step4.step42

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.ui.intro.helper.IntroHelper
import com.dranelia.method.ui.intro.uimodel.IntroStep4UiModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class IntroStep42ViewModel @Inject constructor() : ViewModel() {


    /**
     * Null means the data is not loaded yet, and the screen draws nothing in that case.
     */
    private val _uiState = MutableStateFlow<IntroStep4UiModel?>(null)
    val uiState: StateFlow<IntroStep4UiModel?> = _uiState.asStateFlow()

    init {
        updateIntroData()
    }


    private fun updateIntroData() {

        // Runs in viewModelScope, so the job is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launchOnDefault {
            _uiState.value = IntroHelper.createIntroStep42UiData()
        }
    }

}
