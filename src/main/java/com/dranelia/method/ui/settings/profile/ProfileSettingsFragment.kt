package com.dranelia.method.ui.settings.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ProfileSettingsFragment : Hilt_ProfileSettingsFragment() {

    private val viewModel: ProfileSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context, so no view is created in that case.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal to the fragment's view lifecycle rather than to window detachment,
                // so the composition lives until the view is destroyed.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // The theme follows the system dark mode setting; the dialog below sits inside
                    // the same provider so it gets the same theme.
                    CompositionLocalProvider(
                        LocalSettingsTheme provides if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                    ) {
                        // State is passed as a lambda so it is read where the screen invokes it,
                        // not captured once here.
                        ProfileSettingsScreen(
                            uiStateProvider = { viewModel.uiState },
                            navController = findNavControllerOrNull(),
                            onLoadProfile = { viewModel.loadProfile() },
                            onSubmitProfile = { viewModel.submitProfile() },
                            onNewAvatarSelected = { viewModel.onNewAvatarSelected(it) },
                            showBottomMessage = { message ->
                                viewModel.showBottomMessage(
                                    message
                                )
                            },
                            onNameChanged = { viewModel.onNameChanged(it) },
                            onDisplayNameChanged = { viewModel.onDisplayNameChanged(it) },
                            onWebsiteChanged = { viewModel.onWebSiteChanged(it) },
                            onBioChanged = { viewModel.onBioChanged(it) },
                            onNewPasswordChanged = { viewModel.onNewPasswordChanged(it) },
                        )
                        ProfileSettingsDialog(
                            dialogStateProvider = { viewModel.dialogState },
                            viewModel::dismissDialog
                        )
                    }
                }
            }
        }
    }
}
