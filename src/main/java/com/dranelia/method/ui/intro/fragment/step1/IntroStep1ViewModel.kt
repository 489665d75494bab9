/*
 * Holds the intro step's background image and rotates it on a timer. The resource list is built
 * once, and the first image is published during construction. A coroutine in viewModelScope then
 * advances a shared index every two seconds and republishes the image through the read-only state
 * flow. The loop ends only when the scope is cancelled along with the view model.
 */
package com.dranelia.method.ui.intro.fragment.step1

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.intro.helper.IntroHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class IntroStep1ViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    private val backgroundImageResources = IntroHelper.createIntroBackgroundImageResourceStep1()

    private var currentBackgroundImageIndex = 0

    /**
     * Starts as null, so collectors see null until the init block publishes the first image.
     */
    private val _currentBackgroundImageState: MutableStateFlow<Int?> = MutableStateFlow(null)
    val currentBackgroundImageState = _currentBackgroundImageState.asStateFlow()

    init {
        updateBackgroundImage()
        autoChangeBackgroundImage()
    }

    private fun updateBackgroundImage() {
        // getOrNull returns null instead of throwing when the index is outside the list.
        val currentImage = backgroundImageResources.getOrNull(currentBackgroundImageIndex)
        _currentBackgroundImageState.update { currentImage }
    }

    // Cycles through the background images every two seconds.
    private fun autoChangeBackgroundImage() {
        viewModelScope.launchOnDefault {
            delay(2000L)
            while (true) {
                // The modulo wraps the index: with three images it runs 0, 1, 2, 0, changing 2 s,
                // 4 s and 6 s after launch.
                currentBackgroundImageIndex =
                    (currentBackgroundImageIndex + 1) % backgroundImageResources.size
                updateBackgroundImage()
                delay(2000L)
            }
        }
    }

}
