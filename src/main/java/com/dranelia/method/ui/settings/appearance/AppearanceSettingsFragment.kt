package com.dranelia.method.ui.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.darkSettingsTheme
import com.dranelia.method.ui.settings.components.lightSettingsTheme
import com.dranelia.method.ui.settings.components.localSettingsTheme

class AppearanceSettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no context, since ComposeView cannot be built
        // without one.
        return ComposeView(context ?: return null).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The theme follows the system dark-mode setting only; ThemeAppearanceMode is not
                // read here.
                val theme = if (isSystemInDarkTheme()) darkSettingsTheme else lightSettingsTheme
                // Everything inside this block reads the chosen theme through localSettingsTheme.
                CompositionLocalProvider(localSettingsTheme provides theme) {
                    // The NavController may be null; the screen receives it as is.
                    AppearanceSettingsScreen(navController = findNavControllerOrNull())
                }
            }
        }
    }
}
