package com.dranelia.method.ui.settings.notification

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
import com.dranelia.method.ui.settings.components.darkSettingsTheme
import com.dranelia.method.ui.settings.components.lightSettingsTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_ base class, which is why the class extends it instead of Fragment
 * directly.
 */
@AndroidEntryPoint(Fragment::class)
class NotificationSettingsFragmentV2 : Hilt_NotificationSettingsFragmentV2() {

  private val viewModel by viewModels<NotificationSettingsViewModelV2>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Returns null when the fragment has no context, so no view is created.
    return context?.let { context ->
      ComposeView(context).apply {
        // Disposes the composition with the fragment's view lifecycle rather than on window
        // detach, so it follows view recreation.
        setViewCompositionStrategy(
          ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
          // Theme follows the system dark-mode setting and is read during composition.
          val theme = if (isSystemInDarkTheme()) darkSettingsTheme else lightSettingsTheme
          CompositionLocalProvider(LocalSettingsTheme provides theme) {
            // uiData is passed as a lambda, so the screen reads the view model's value when it
            // calls it, not once here.
            NotificationSettingsScreen(
              uiData = { viewModel.uiData },
              navController = (this@NotificationSettingsFragmentV2 as Fragment).findNavControllerOrNull(),
              updateSettings = { sectionName, settingName, isChecked ->
                viewModel.updateSettings(sectionName, settingName, isChecked)
              }
            )
          }
        }
      }
    }
  }
}
