/*
 * Shows the appearance settings screen in Compose and lets the user choose a light, dark or system
 * theme. The fragment picks a settings palette and provides it through LocalSettingsTheme, which
 * the screen and every row read. The selected row is held in a remembered state that starts from
 * AppCompat's default night mode. A row tap first applies the mode through one of the set*Theme
 * functions, then updates that state so the check icon moves to the tapped row.
 */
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
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.image.AnimCheckedIcon
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme

/**
 * Hosts the screen in a ComposeView and provides the settings palette to it; the fragment keeps no
 * state of its own.
 */
class AppearanceSettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no context, since ComposeView needs one to be
        // built.
        return ComposeView(context ?: return null).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The palette comes from isSystemInDarkTheme each time this content composes, not
                // from the themeMode state inside the screen.
                val theme = if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                // Everything inside this block reads the chosen theme through LocalSettingsTheme.
                CompositionLocalProvider(LocalSettingsTheme provides theme) {
                    // navController may be null, and then the back icon's click does nothing.
                    AppearanceSettingsScreen(navController = findNavControllerOrNull())
                }
            }
        }
    }
}

@Composable
fun AppearanceSettingsScreen(navController: NavController? = null) {
    val settingsTheme = LocalSettingsTheme.current

    // The theme background is captured on first composition, and remember keeps that value across
    // recompositions.
    val screenBgColor by remember { mutableStateOf(settingsTheme.background) }
    // The container colour animates over 1000 ms toward screenBgColor whenever that target differs
    // from the colour currently shown.
    val screenBgColorAnim: Color by animateColorAsState(
        targetValue = screenBgColor, animationSpec = tween(1000),
        label = "animScreenBgColor"
    )

    // The initial selection comes from the app-wide night mode. MODE_NIGHT_NO gives LIGHT and
    // MODE_NIGHT_YES gives DARK. Any other value, such as follow-system or unspecified, gives
    // SYSTEM. remember reads this only once, so later changes come only from the row taps below.
    val themeMode = remember {
        mutableStateOf(
            when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_NO -> ThemeAppearanceMode.LIGHT
                AppCompatDelegate.MODE_NIGHT_YES -> ThemeAppearanceMode.DARK
                else -> ThemeAppearanceMode.SYSTEM
            }
        )
    }

    // safeDrawing insets make paddingValues keep the content clear of the system bars and cutouts.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = screenBgColorAnim,
        contentColor = screenBgColorAnim,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { paddingValues ->
        Column(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            ) {
                // The click modifier comes before padding, so the touch area covers the whole icon
                // size while the drawable is inset by the padding.
                Icon(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .size(width = 43.42.dp, height = 48.dp)
                        .animateSingleClick(
                            indication = ripple(
                                color = DraneliaTheme.draneliaColorScheme.clickEffect
                            ),
                        ) { navController?.popBackStackSafe() }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    painter = painterResource(R.drawable.ic_arrow_left_round),
                    tint = settingsTheme.primary,
                    contentDescription = stringResource(R.string.back_button),
                )
                // The title is centred in the 48 dp bar whatever the back icon's width.
                Text(modifier = Modifier.align(Alignment.Center), text = stringResource(id = R.string.appearance), style = settingsTheme.screenTitleStyle)
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = settingsTheme.divider
            )
            // Only the rows scroll; the header bar and the divider above stay fixed.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The first row clips only its top corners and the last row only its bottom ones.
                // The middle row stays square, so the three rows and their dividers read as one
                // rounded group.
                SettingsItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(settingsTheme.itemHeight)
                        .clip(RoundedCornerShape(topStart = settingsTheme.itemCornerRadius, topEnd = settingsTheme.itemCornerRadius))
                        .background(settingsTheme.itemBg)
                        .singleClick(indication = ripple(color = settingsTheme.clickEffect, bounded = true)) {
                            // The mode is applied before the state changes; the setter skips the
                            // call when the default mode is already light.
                            setLightTheme()
                            themeMode.value = ThemeAppearanceMode.LIGHT
                        },
                    text = stringResource(R.string.light),
                    isSelected = themeMode.value == ThemeAppearanceMode.LIGHT
                )
                // Dividers are drawn through background on a 1 dp height and inset by the same 16
                // dp as the rows.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(settingsTheme.divider)
                )
                SettingsItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(settingsTheme.itemHeight)
                        .background(settingsTheme.itemBg)
                        .singleClick(indication = ripple(color = settingsTheme.clickEffect, bounded = true)) {
                            setDarkTheme()
                            themeMode.value = ThemeAppearanceMode.DARK
                        },
                    text = stringResource(R.string.dark),
                    isSelected = themeMode.value == ThemeAppearanceMode.DARK
                )
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(settingsTheme.divider)
                )
                SettingsItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(settingsTheme.itemHeight)
                        .clip(RoundedCornerShape(bottomStart = settingsTheme.itemCornerRadius, bottomEnd = settingsTheme.itemCornerRadius))
                        .background(settingsTheme.itemBg)
                        .singleClick(indication = ripple(color = settingsTheme.clickEffect, bounded = true)) {
                            setThemeFollowSystem()
                            themeMode.value = ThemeAppearanceMode.SYSTEM
                        },
                    text = stringResource(R.string.system),
                    isSelected = themeMode.value == ThemeAppearanceMode.SYSTEM
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

@Composable
private fun SettingsItem(modifier: Modifier = Modifier, text: String, isSelected: Boolean) {
    val settingsTheme = LocalSettingsTheme.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the text take all remaining width, which pushes the check icon to the
        // end of the row.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
            text = text,
            style = settingsTheme.itemTextStyle,
        )
        if (isSelected) {
            AnimCheckedIcon(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(20.dp),
            )
        }
    }
}

/**
 * Each setter compares against the current default night mode first, so tapping the row that is
 * already chosen makes no setDefaultNightMode call. AppCompat applies a changed mode to the app's
 * activities.
 */
fun setLightTheme() {
    if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}

fun setDarkTheme() {
    val nightMode = AppCompatDelegate.getDefaultNightMode()
    if (nightMode != AppCompatDelegate.MODE_NIGHT_YES) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }
}

fun setThemeFollowSystem() {
    if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
