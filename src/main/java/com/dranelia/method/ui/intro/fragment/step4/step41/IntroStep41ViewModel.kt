/*
 * Holds the slide data for this intro step in a state flow that starts as null. It is filled once,
 * at construction, by a coroutine in viewModelScope, so the work is cancelled if the view model is
 * cleared first.
 */
package com.dranelia.method.ui.intro.fragment.step4.step41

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
import kotlinx.coroutines.flow.update

@HiltViewModel
class IntroStep41ViewModel @Inject constructor() : ViewModel() {

    /**
     * Null means the data has not been published yet.
     */
    private val _uiState = MutableStateFlow<IntroStep4UiModel?>(null)
    val uiState: StateFlow<IntroStep4UiModel?> = _uiState.asStateFlow()

    init {
        updateIntroData()
    }

    private fun updateIntroData() {
        viewModelScope.launchOnDefault {
            val firstIntro = IntroHelper.createIntroStep41UiData()
            // The previous value is ignored and replaced outright.
            _uiState.update { firstIntro }
        }
    }
}
