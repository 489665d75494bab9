package com.dranelia.method.ui.settings.weightUnit

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.darkSettingsTheme
import com.dranelia.method.ui.settings.components.lightSettingsTheme
import com.dranelia.method.ui.settings.components.localSettingsTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WeightUnitSettingsFragment : Hilt_WeightUnitSettingsFragment() {
    private val viewModel: WeightUnitViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Yields no view while the fragment has no context.
        return context?.let { context ->
            ComposeView(context).apply {
                // Disposes the composition with the fragment's view lifecycle rather than on
                // window detach, so it lives exactly as long as the view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    val settingsTheme = if (isSystemInDarkTheme()) {
                        darkSettingsTheme
                    } else {
                        lightSettingsTheme
                    }
                    CompositionLocalProvider(
                        localSettingsTheme provides settingsTheme,
                    ) {
                        // screenState is passed as a lambda so the screen reads the current value
                        // each time it calls it, not a copy taken here.
                        WeightUnitSettingsScreen(
                            navigation = findNavControllerOrNull(),
                            screenState = { viewModel.screenState },
                            onItemPressed = { viewModel.onItemPressed(it) }
                        )
                    }
                }
            }
        }
    }
}
