/*
 * Holds the step 4.3 slide data in a StateFlow that starts as null. It is filled once, in a
 * coroutine, when the view model is created. No other method writes it.
 */
package com.dranelia.method.ui.intro.fragment.step4.step43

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
class IntroStep43ViewModel @Inject constructor(
) : ViewModel() {

    private val _uiState: MutableStateFlow<IntroStep4UiModel?> = MutableStateFlow(null)
    val uiState: StateFlow<IntroStep4UiModel?> = _uiState.asStateFlow()

    init {
        // Runs during construction, so collectors first see null and then the built model.
        updateIntroData()
    }

    private fun updateIntroData() {
        // The coroutine is cancelled with viewModelScope if the view model is cleared before it
        // finishes.
        viewModelScope.launchOnDefault {
            _uiState.value = IntroHelper.createIntroStep43UiData()
        }
    }
}
