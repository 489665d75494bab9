/*
 * Supplies the step 3 intro items as a read-only StateFlow that starts empty. Construction
 * launches one load that publishes the base list and then the same list repeated 1000 times, so
 * collectors can see empty, base, then repeated.
 */
package com.dranelia.method.ui.intro.fragment.step3

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.intro.helper.IntroHelper
import com.dranelia.method.ui.intro.uimodel.IntroStep3ItemUiModel

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class IntroStep3ViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker,
) {
    /**
     * Written only by updateIntroItems; the UI reads it through introItemsState.
     */
    private val _introItemsState = MutableStateFlow<List<IntroStep3ItemUiModel>>(emptyList())
    val introItemsState: StateFlow<List<IntroStep3ItemUiModel>> = _introItemsState.asStateFlow()

    init {
        updateIntroItems()
    }

    private fun updateIntroItems() {
        viewModelScope.launchOnDefault {
            val data = IntroHelper.createIntroStep3UiData()
            // StateFlow drops a value equal to the current one, so an empty base list produces no
            // new emission here.
            _introItemsState.update { data }
            // Publishes the items again, repeated 1000 times
            val manyData = mutableListOf<IntroStep3ItemUiModel>()
            // A base list of 6 items yields 6000 entries, the same order in every round.
            repeat(1000) {
                manyData.addAll(data)
            }
            _introItemsState.update { manyData }
        }
    }
}
