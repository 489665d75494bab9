/*
 * Draws the step 4.3 slide from the view model's state and shows nothing until that state is
 * non-null. The preview builds the same data directly from IntroHelper.
 */
@file:JvmName("IntroStep43FragmentKt")

package com.dranelia.method.ui.intro.fragment.step4.step43

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.ui.intro.component.IntroSlideView
import com.dranelia.method.ui.intro.helper.IntroHelper

@Composable
fun IntroStep43Screen(
    model: IntroStep43ViewModel,
    onSignUp: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    uiState?.let { data ->
        IntroSlideView(data, isStep43 = true, onClick = onSignUp)
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        // The preview leaves out isStep43, so IntroSlideView's own default applies, and its click
        // does nothing.
        IntroSlideView(IntroHelper.createIntroStep43UiData()) {}
    }
}
