/*
 * Supplies the second intro step's card list. The list starts empty. From the init block, a
 * coroutine in viewModelScope builds the items once through IntroHelper and replaces the state.
 * The screen therefore first renders with no cards and recomposes when the list arrives.
 */
package com.dranelia.method.ui.intro.fragment.step2

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.intro.helper.IntroHelper
import com.dranelia.method.ui.intro.uimodel.IntroStep2ItemUiModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class IntroStep2ViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    private val _introItemsState: MutableStateFlow<List<IntroStep2ItemUiModel>> =
        MutableStateFlow(emptyList())
    val introItemsState = _introItemsState.asStateFlow()

    init {
        updateIntroItems()
    }

    private fun updateIntroItems() {
        viewModelScope.launchOnDefault {

            val introItems = IntroHelper.createIntroStep2UiData()
            // update ignores the previous value and replaces it whole. Collectors see the empty
            // list and then this one, unless state-flow conflation skips the empty list.
            _introItemsState.update { introItems }

        }
    }

}
