package com.dranelia.method.ui.settings.workoutLog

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
class WorkoutLogSettingsFragmentV2 : Hilt_WorkoutLogSettingsFragmentV2() {

    private val viewModel: WorkoutLogSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Yields null while the fragment has no context, so no view is created in that case.
        return context?.let { ctx ->
            ComposeView(ctx).apply {
                // Ties disposal to the view tree's lifecycle rather than window detach, so the
                // composition lives exactly as long as the fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Light or dark settings theme follows the system setting, supplied to
                    // everything below.
                    CompositionLocalProvider(
                        localSettingsTheme provides if (isSystemInDarkTheme()) darkSettingsTheme else lightSettingsTheme
                    ) {
                        // uiData is a lambda, so viewModel.uiState is read when the screen calls
                        // it, not once here.
                        WorkoutLogSettingsScreen(
                            navController = findNavControllerOrNull(),
                            uiData = { viewModel.uiState },
                            setPreferenceStoreState = { viewModel.updatePreferences(it) },
                            onShowErrorMessageEvent = { viewModel.onShownErrorMessage() }
                        )
                    }
                }
            }
        }
    }
}
