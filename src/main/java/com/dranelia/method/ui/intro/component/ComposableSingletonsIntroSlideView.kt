/*
 * Holds a composable that builds the step 41 intro data and shows it with an empty callback.
 */
package com.dranelia.method.ui.intro.component

import androidx.compose.runtime.Composable
import com.dranelia.method.ui.intro.helper.IntroHelper

internal val introStep41SlideContent: @Composable () -> Unit = {
    val uiData = IntroHelper.createIntroStep41UiData()
    IntroSlideView(uiData) { }
}
